package com.fenralia.app.newsmodule.service;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.RequestParams;
import com.fenralia.app.assembly.common.MD5Encoder;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.newsmodule.drama.DramaVideoHelper;
import com.fenralia.app.newsmodule.model.DownLoad;
import com.fenralia.app.newsmodule.model.OnDownloadProcessListener;
import com.fenralia.app.newsmodule.utils.DownloadDB;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.HTTPClient;
import com.fenralia.app.reslib.util.RequestParamsX;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class DownloadManager {
	Context mContext;
	HttpUtils http;
	private static DownloadManager mDownloadManager;
	ArrayList<DownLoad> mQueue=new ArrayList<>();
	DownloadDB mDownloadDB;
	/**
	 * Lazily creates the single shared instance, which has no Context until onStartCommand sets
	 * it.
	 */
	public static DownloadManager getInstace() {
		if (mDownloadManager == null){
			mDownloadManager = new DownloadManager();
		}
		return mDownloadManager;
	}

	OnDownloadProcessListener mOnDownloadProcessListener;

	public void setOnDownloadProcessListener(OnDownloadProcessListener onDownloadProcessListener) {
		this.mOnDownloadProcessListener = onDownloadProcessListener;
	}

	/**
	 * 创建任务队列管理数据
	 * @param context
	 */
	public void onStartCommand(Context context){
		mContext=context;
		 mDownloadDB=new DownloadDB(mContext);
		http=new HttpUtils();
		http.configRequestThreadPoolSize(5);
		// A later call while entries are queued neither reloads them nor starts the head again.
		if (!mQueue.isEmpty()) return;
		// Entries still filed as "downloading" are put back in the queue and the head is
		// restarted.
		ArrayList<DownLoad> downLoadData=mDownloadDB.getDownLoadData("downloading");
		if (downLoadData != null)mQueue.addAll(downLoadData);
		toDownLoad();
	}

	public void toDownLoad(){
		if (null!=handler)
			Log.i("test","onProcess:handler.isPase?"+handler.isPaused()+"   handler.isCancel:"+handler.isCancelled());
		if (mQueue.size()>0) {
			// 类型 "0" 表示尚未获取到视频下载地址
			if (mQueue.get(0).getTypes().equals("0"))
				getViedeoInfo(mQueue.get(0).getUrl(), mQueue.get(0).getTagId());
			else
				dowloadQueue(mQueue.get(0));
		}
	}

	/**
	 * 获取视频下载地址
	 */
	private void getViedeoInfo(final String articleId,String catalog_id) {
		RequestParams params=new RequestParamsX();
		params.put("article_id",articleId);
		params.put("catalog_id",catalog_id);
		HTTPClient client = new HTTPClient();
		client.getNetData(new LoadNetworkBack<DramaVideoHelper>() {
							  @Override
							  public void Suceess(DramaVideoHelper result) {
								  if (null != result.mUrls && result.state) {
									  Log.i("test","result.mUrls.mp4Address.size():"+result.mUrls.mp4Address.size());
									  if (0 != result.mUrls.mp4Address.size() && 0 != mQueue.size()) {
										  // The stored rate picks an index into mp4Address, but
										  // only when the list has more than rate+1 entries;
										  // otherwise the last address is taken. With 3 addresses,
										  // rate 1 gives index 1 (3 > 2), while rate 2 gives the
										  // last one, index 2 (3 > 3 is false). With 1 address,
										  // rate 0 also falls back to index 0.
										  int rate = Integer.parseInt(mQueue.get(0).getRate());
										  if (result.mUrls.mp4Address.size() > (rate + 1) && mQueue.size() > 0) {

											  mQueue.get(0).setUrl(result.mUrls.mp4Address.get(rate).url);
											  mQueue.get(0).setTypes("1");
											  // Deleting before saving replaces the stored
											  // "downloading" record with the one that now has the
											  // real url and type "1", so a reload after restart
											  // goes straight to the download.
											  mDownloadDB.deleteData(mQueue.get(0),"downloading");
											  mDownloadDB.saveData(mQueue.get(0),"downloading");
											  dowloadQueue(mQueue.get(0));
										  } else {

											  mQueue.get(0).setUrl(result.mUrls.mp4Address.get(result.mUrls.mp4Address.size() - 1).url);
											  mQueue.get(0).setTypes("1");
											  mDownloadDB.deleteData(mQueue.get(0),"downloading");
											  mDownloadDB.saveData(mQueue.get(0),"downloading");
											  dowloadQueue(mQueue.get(0));
										  }
									  } else {
										  if (mQueue.size() > 0) {
											  // An empty address list marks the entry "-1" and
											  // files it as complete without downloading, then
											  // moves on.
											  mQueue.get(0).setTagId("-1");
											  mDownloadDB.deleteData(mQueue.get(0),"downloading");
											  mDownloadDB.saveData(mQueue.get(0),"downloadcomplete");
											  mQueue.remove(0);
										  }
										  // The fixed call onProcess("-1", 111, 111, null) is sent
										  // whenever the head leaves the queue this way. It is
										  // separate from the progress calls, which carry an entry
										  // id.
										  if (null!=mOnDownloadProcessListener)
											  mOnDownloadProcessListener.onProcess("-1", 111, 111, null);
										  toDownLoad();
									  }

								  } else {
									  skipFailedHead(articleId);
								  }
							  }

							  @Override
							  public void Failure(Object obj) {
								  skipFailedHead(articleId);
							  }

							  @Override
							  public void otherData(String data) {
							  }
						  },
				DataInvokeUtil.ServerURL + "api/content/drama-info", new DramaVideoHelper(), params);
	}

	/**
	 * 加入下载队列，
	 * @param item
	 * 保存到本地库
	 */
	public void addQueue(DownLoad item){
		Log.i("test","mDownloadDB:"+mDownloadDB);
		Log.i("test","item:"+item);
		if (null==mDownloadDB)mDownloadDB=new DownloadDB(mContext);
		mDownloadDB.saveData(item,"downloading");
		mQueue.add(item);
		// The transfer starts only when this item is the sole entry; otherwise the item waits
		// behind the current head.
		if (mQueue.size()==1)toDownLoad();
	}

	public void addQueues(ArrayList<DownLoad> data){
		if (null==mDownloadDB)mDownloadDB=new DownloadDB(mContext);
		for (int i=0;i<data.size();i++)mDownloadDB.saveData(data.get(i),"downloading");
		mQueue.addAll(data);
		// Starts only when the queue was empty before adding.
		if (mQueue.size()==data.size())toDownLoad();
	}
	/**
	 * The address lookup for articleId failed. This acts only while the head is still the entry
	 * whose address was requested: it is marked "-1", filed as complete, and the next one starts.
	 */
	private void skipFailedHead(String articleId){
		// Comparing with the head's url works because the url is still the article id until the
		// lookup succeeds. If the head was removed or replaced in the meantime, the stale result
		// is ignored.
		if (mQueue.size() > 0 && articleId.equals(mQueue.get(0).getUrl())) {
			mQueue.get(0).setTagId("-1");
			mDownloadDB.deleteData(mQueue.get(0),"downloading");
			mDownloadDB.saveData(mQueue.get(0),"downloadcomplete");
			mQueue.remove(0);
			if (null!=mOnDownloadProcessListener)
				mOnDownloadProcessListener.onProcess("-1", 111, 111, null);
			toDownLoad();
		}
	}
/**
 * Handle of the transfer most recently started by dowloadQueue, used by the progress callback,
 * cancelDownload and deleteIngDown to stop it.
 */
public  HttpHandler handler;
	private void dowloadQueue(final DownLoad item){
		// The file name is the MD5 of the download url, so the same url always maps to the same
		// file in this folder.
		String filePath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/appfactory/videocach/"+ MD5Encoder.encode(item.getUrl())+".mp4";
		if (null==http){
			http=new HttpUtils();
			http.configRequestThreadPoolSize(5);
		}
		http.configSSLSocketFactory(SSLSocketFactory.getSocketFactory());
		// With the third argument true, xUtils resumes into an existing partial file instead of
		// starting over, and the false argument keeps the file name as given.
		handler=http.download(item.getUrl(),filePath ,true,false, new RequestCallBack<File>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				try {
					// Progress is reported only while a listener is set and the queue is not
					// empty; otherwise the transfer is cancelled and both handler and http are
					// cleared, so a new HttpUtils is created for the next download.
					if (null != mOnDownloadProcessListener && mQueue.size() > 0) {
						mOnDownloadProcessListener.onProcess(mQueue.get(0).getId(), total, current, null);
					} else {
						handler.cancel();
						handler=null;
						http=null;
					}
				}catch (Exception e){e.printStackTrace();}
			}
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// The callbacks act on whatever entry is at the head when they fire, not on the
				// captured item. On success the head is filed as complete with its tag id
				// unchanged, which tells it apart from the "-1" and "-2" entries.
				if (mQueue.size()>0) {
					mDownloadDB.deleteData(mQueue.get(0), "downloading");
					mDownloadDB.saveData(mQueue.get(0),"downloadcomplete");
					mQueue.remove(0);
					if (null!=mOnDownloadProcessListener)
						mOnDownloadProcessListener.onProcess("-1", 111, 111, null);
					toDownLoad();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				if (mQueue.size()>0) {
					// Any failure (an HTTP error, a timeout, a lost connection) drops the entry,
					// marking it with tag id "-2", and the next one starts.
					mQueue.get(0).setTagId("-2");
					mDownloadDB.deleteData(mQueue.get(0),"downloading");
					mDownloadDB.saveData(mQueue.get(0),"downloadcomplete");
					mQueue.remove(0);
					if (null!=mOnDownloadProcessListener)
						mOnDownloadProcessListener.onProcess("-1", 111, 111, null);
					toDownLoad();
				}else{
					// With an empty queue there is nothing to retire, so the transfer and client
					// are simply dropped.
					handler.cancel();
					handler=null;
					http=null;
				}
			}
		});
	}

	public void cancelDownload(){
		// Does nothing to the transfer if no download has been started, because handler is null then.
		if (null!=handler) handler.cancel();
		handler=null;
		http=null;
	}
	public void deleteIngDown(int position){
		Log.i("test","onProcess:ing:position==>"+position+"   mQueue  size: "+mQueue.size());
		// The entry is removed from "downloading" without being filed as complete. A position
		// outside the queue throws from ArrayList.get before anything changes.
		mDownloadDB.deleteData(mQueue.get(position),"downloading");
		// Only the head has a running transfer, so only removing position 0 cancels it and starts
		// the next entry.
		if (position==0&&null!=handler) {handler.cancel();}
		mQueue.remove(position);
		if (position==0) toDownLoad();
	}
	private void checkQuenIsNull(){
		// Refills an empty queue from the "downloading" list without starting a download.
		if (mQueue.size()<1){
			mQueue.addAll( mDownloadDB.getDownLoadData("downloading"));
		}
	}
}

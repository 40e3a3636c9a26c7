/*
 * Downloads a queue of DownLoad entries one after another in a started, bindable service, using
 * the xUtils HttpUtils downloader. When the head entry has type "0", it is first resolved through
 * the drama-info endpoint; it is then fetched to a file named by the MD5 of its URL. Each head
 * ends up in DownloadDB under "downloadcomplete" before the next entry starts. It is tagged "-1"
 * when no address came back and "-2" when the lookup or transfer failed, and otherwise keeps its
 * tag. onStartCommand creates the DownloadDB, so it has to run before addQueue or addQueues are
 * called.
 */
package com.fenralia.app.newsmodule.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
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

public class DownloadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return serviceBinder;
	}

	public class DownLoadServiceBinder extends Binder 
    {  
        public DownloadService getService() 
        {   
            return DownloadService.this;  
        }  
    }
    
    DownloadDB mDownloadDB;
    /**
     * Index 0 is the entry being resolved or downloaded; the callbacks below work on it.
     */
    ArrayList<DownLoad> mQueue = new ArrayList<DownLoad>();
    private Binder serviceBinder = new DownLoadServiceBinder(); 
   
    OnDownloadProcessListener mOnDownloadProcessListener ;
    public void setOnDownloadProcessListener(OnDownloadProcessListener onDownloadProcessListener){
    	this.mOnDownloadProcessListener = onDownloadProcessListener;
    }
	private HttpHandler handler;
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Creates the DownloadDB used by addQueue, addQueues and the callbacks; it is rebuilt on
		// each start command.
		mDownloadDB = new DownloadDB(getApplicationContext());
		ArrayList<DownLoad> temps = mDownloadDB.getDownLoadData("downloading");
		if(mQueue.isEmpty()){
			// Loads the stored entries only when nothing is queued yet.
			if(temps != null){
				mQueue.addAll(temps);
			}
			toDownLoad();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	public void toDownLoad(){
		if(mQueue.size() >0){
			// Type "0" means the direct address is still unknown and must be looked up first.
			if(mQueue.get(0).getTypes().equals("0")){
				getViedeoInfo(mQueue.get(0).getUrl(),mQueue.get(0).getTagId());
			}else{
				dowloadQueue(mQueue.get(0));
			}
		}
	}
	private void getViedeoInfo(String url,String pgcArticeId){
		 RequestParams params = new RequestParamsX();
		 params.put("article_id",url);
		 params.put("catalog_id",pgcArticeId);
	     HTTPClient client = new HTTPClient();
	     client.getNetData(new LoadNetworkBack<DramaVideoHelper>() {
				@Override
				public void otherData(String str) {}
				@Override
				public void Suceess(final DramaVideoHelper result) {
					if(result.mUrls == null){
						fileHeadAsComplete("-1");
						return;
					}
					Log.i("test", "result.mUrls.mp4Address.size():"+result.mUrls.mp4Address.size());
					if(result.mUrls.mp4Address.size() ==0){
						fileHeadAsComplete("-1");
					}else{
						int index =Integer.parseInt(mQueue.get(0).getRate());
						// Strict comparison: with rate "1", three addresses give index 1, while
						// two addresses take the last one, which is also index 1.
						if(result.mUrls.mp4Address.size() > index+1){
							mQueue.get(0).setUrl(result.mUrls.mp4Address.get(index).url);
							mQueue.get(0).setTypes("1");
							// The resolved URL and type "1" are set only on the in-memory entry;
							// storage is not written again until the download ends.
							dowloadQueue(mQueue.get(0));
						}else{
							mQueue.get(0).setUrl(result.mUrls.mp4Address.get(result.mUrls.mp4Address.size() - 1).url);
							mQueue.get(0).setTypes("1");
							dowloadQueue(mQueue.get(0));
						}
					}
					
				}
				@Override
				public void Failure(Object obj) {
					// A failed lookup is tagged "-2", which sets it apart from the "-1" of an
					// answer with no addresses.
					fileHeadAsComplete("-2");
				}
			}, DataInvokeUtil.ServerURL+"api/content/drama-info", new DramaVideoHelper(), params);
	}
	
	public void addQueue(DownLoad down){
		mDownloadDB.saveData(down, "downloading");
		mQueue.add(down);
		if(mQueue.size() == 1){
			toDownLoad();
		}
	}
	public void addQueues(ArrayList<DownLoad> downLoads){
		for (int i = 0; i < downLoads.size(); i++) {
			mDownloadDB.saveData(downLoads.get(i), "downloading");
		}
		mQueue.addAll(downLoads);
		// Only starts when the queue was empty before these items were added.
		if(mQueue.size() == downLoads.size()){
			toDownLoad();
		}
	}
	
	private void dowloadQueue(DownLoad down) {
		HttpUtils httpUtils = new HttpUtils();
		// Named by the MD5 of the URL alone, so two entries with the same URL share one file.
		String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/appfactory/videocach/" + MD5Encoder.encode(down.getUrl()) + ".mp4";
		// The two flags ask HttpUtils.download to resume a partial file and not to rename the
		// target.
		handler = httpUtils.download(down.getUrl(), savePath, true, false, new RequestCallBack<File>() {
			
			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				if(mOnDownloadProcessListener!=null){
					// Progress is reported under the current head's id.
					mOnDownloadProcessListener.onProcess(mQueue.get(0).getId(), total, current,null);
				}
			}
			
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// Success moves the head's stored row to "downloadcomplete" without changing its
				// tag, then starts the next entry.
				mDownloadDB.deleteData(mQueue.get(0), "downloading");
				mDownloadDB.saveData(mQueue.get(0), "downloadcomplete");
				mQueue.remove(0);
				toDownLoad();
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				fileHeadAsComplete("-2");
			}
		});
	}

	/**
	 * The head is stored as complete with the given tag ("-1" no address, "-2" failed) and
	 * skipped, and the next entry starts.
	 */
	private void fileHeadAsComplete(String tagId){
		mQueue.get(0).setTagId(tagId);
		mDownloadDB.deleteData(mQueue.get(0), "downloading");
		mDownloadDB.saveData(mQueue.get(0), "downloadcomplete");
		mQueue.remove(0);
		toDownLoad();
	}
	
}

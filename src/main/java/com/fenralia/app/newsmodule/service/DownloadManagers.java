package com.fenralia.app.newsmodule.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fenralia.app.assembly.common.MD5Encoder;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.drama.DramaVideoHelper;
import com.fenralia.app.newsmodule.model.DownLoad;
import com.fenralia.app.newsmodule.model.OnDownloadProcessListener;
import com.fenralia.app.newsmodule.utils.DownloadDB;
import com.fenralia.app.newsmodule.utils.MathTool;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.HTTPClient;
import com.fenralia.app.reslib.util.RequestParamsX;
import com.fenralia.app.user.net.SSLSocketClient;

import java.io.File;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.x;

public class DownloadManagers extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		// Used when addQueue or addQueues have to create the DownloadDB themselves.
		mContext = this;
		mConfiguRation = new ConfiguRation(this);
		Log.i("test", "onProcess:onCreate");
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		Log.i("test", "onProcess:onCreate");
		return serviceBinder;
	}

	Context mContext;
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("test", "onProcess:onDestroy");
		// handler is null when no transfer was ever started; the exception is caught so
		// destruction still completes, and "isPause" is then not written.
		try {
			handler.cancel();
			mConfiguRation.shardBoolean("isPause", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public class DownLoadServiceBinder extends Binder 
    {  
        public DownloadManagers getService() 
        {   
            return DownloadManagers.this;  
        }  
    }
	/**
	 * Cancelable of the most recent transfer started by downLoad; pause, resume, delete and
	 * destroy all act through it.
	 */
	public Callback.Cancelable handler;
    /**
     * Pending entries; index 0 is the one being resolved or downloaded, and the callbacks below
     * read or remove index 0.
     */
    ArrayList<DownLoad> mQueue = new ArrayList<DownLoad>();
    private Binder serviceBinder = new DownLoadServiceBinder(); 
    OnDownloadProcessListener mOnDownloadProcessListener ;
    ConfiguRation mConfiguRation;
    /**
     * Holds the access-failure message after a transfer error and is cleared when the next
     * transfer starts.
     */
    public String  errInfo ="";
    public boolean isInit = false;
    public void setOnDownloadProcessListener(OnDownloadProcessListener onDownloadProcessListener){
    	Log.i("test", " onProcess ?setOnDownloadProcessListener");
    	this.mOnDownloadProcessListener = onDownloadProcessListener;
    }
    /**
     * Id of the entry last passed to downLoad, so deleteIngDown cancels the transfer only when it
     * removes that entry.
     */
    String currentDown="";
    public void toDownLoad(){
    	Log.i("test", " onProcess ?toDownLoad");
    	isInit = true;
    	try {
    		// Nothing happens on an empty queue. Type "0" marks an entry whose direct address is
    		// not known yet; the lookup rewrites it to type "1".
    		if(mQueue.size() >0){
    			if(mQueue.get(0).getTypes().equals("0")){
    				getViedeoInfo(mQueue.get(0).getUrl(),mQueue.get(0).getTagId());//获取URL
    			}else{
    				downLoad(mQueue.get(0));//已经获取URL则直接下载
    			}
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    private void getViedeoInfo(String url,String pgcArticeId){
    	Log.i("test", " onProcess ?getDramaVideoInfo");
    	 RequestParams params = new RequestParamsX();
		 params.put("article_id",url);
		 params.put("catalog_id",pgcArticeId);
	     HTTPClient client = new HTTPClient();
	     client.getNetData(new LoadNetworkBack<DramaVideoHelper>() {
				@Override
				public void otherData(String str) {}
				@Override
				public void Suceess(final DramaVideoHelper result) {
					// A response without addresses or with a false state skips the head instead of
					// downloading it.
					if(result.mUrls == null || !result.state){
						skipFailedHead();
						return;
					}
					Log.i("test", "result.mUrls.mp4Address.size():"+result.mUrls.mp4Address.size());
					if(result.mUrls.mp4Address.size() ==0 || mQueue.size() == 0){
						skipFailedHead();
						return;
					}
					// Rate picks the address index: with rate "1" and three addresses, index 1 is
					// taken; with a single address, the else branch takes the last one, index 0.
					int index =Integer.parseInt(mQueue.get(0).getRate());
					if(result.mUrls.mp4Address.size() >= index+1 && mQueue.size() > 0){
						mQueue.get(0).setUrl(result.mUrls.mp4Address.get(index).url);
						mQueue.get(0).setTypes("1");
						// Deleting and then saving rewrites the stored row, so it carries the
						// resolved URL and type "1".
						mDownloadDB.deleteData(mQueue.get(0), "downloading");
						mDownloadDB.saveData(mQueue.get(0), "downloading");
						downLoad(mQueue.get(0));
					}else{
						mQueue.get(0).setUrl(result.mUrls.mp4Address.get(result.mUrls.mp4Address.size()-1).url);
						mQueue.get(0).setTypes("1");
						mDownloadDB.deleteData(mQueue.get(0), "downloading");
						mDownloadDB.saveData(mQueue.get(0), "downloading");
						downLoad(mQueue.get(0));
					}
					
				}
				@Override
				public void Failure(Object obj) {
					skipFailedHead();
				}
			}, DataInvokeUtil.ServerURL+"api/content/drama-info", new DramaVideoHelper(), params);
    }
	/**
	 * The head's address could not be had: it is marked failed ("-1") and filed as complete, and
	 * the next entry starts.
	 */
	private void skipFailedHead(){
		if(mQueue.size() > 0){
			mQueue.get(0).setTagId("-1");
			mDownloadDB.deleteData(mQueue.get(0), "downloading");
			mDownloadDB.saveData(mQueue.get(0), "downloadcomplete");
			mQueue.remove(0);
		}
		if(mOnDownloadProcessListener!=null){
			mOnDownloadProcessListener.onProcess("-1", 111, 111,null);
		}
		toDownLoad();
	}
    public void addQueue(DownLoad down){
    	// Checked first so that a pending start flag restarts an existing queue before the new
    	// entry is counted.
    	checkIsDownLoad();
    	Log.i("test", " onProcess ?addQueue");
    	if(mDownloadDB ==null){
    		mDownloadDB = new DownloadDB(mContext);
    	}
    	mDownloadDB.saveData(down, "downloading");
		mQueue.add(down);
		// Starts only a queue that has just become non-empty; otherwise the entry waits for the
		// current head to finish.
		if(mQueue.size() == 1){
			toDownLoad();
		}
    }
    public ArrayList<DownLoad> getQueues(){
    	return mQueue;
    }
    
	boolean isHaveDown ;
	public void addQueues(ArrayList<DownLoad> downLoads){
		Log.i("test", " onProcess ?addQueues");
		checkIsDownLoad();
		isHaveDown = false;
		// Records whether the queue was empty before adding, because only then is nothing already
		// running.
		if(mQueue ==null || mQueue.size()==0){
			isHaveDown = true;
		}
		if(mDownloadDB ==null){
			mDownloadDB = new DownloadDB(mContext);
		}
		for (int i = 0; i < downLoads.size(); i++) {
			mDownloadDB.saveData(downLoads.get(i), "downloading");
		}
		mQueue.addAll(downLoads);
		if(mQueue.size() > 0 && isHaveDown){
			toDownLoad();
		}
	}
    boolean isDownload=false;
	public boolean onDownloadPause(){
		Log.i("test", " onProcess ?onDownloadPause");
		if(handler != null && !handler.isCancelled()){
			handler.cancel();
			return true;
		}
		return false;
	}
	
	public boolean onDownloadResum(){
		Log.i("test", " onProcess ?onDownloadResum");
		// Resume applies only after a cancel; with a running transfer or none at all it returns
		// false.
		if(handler != null && handler.isCancelled()){
			toDownLoad();
			return true;
		}
		return false;
	}
	public void checkIsDownLoad(){
		// MathTool.isStart acts once: it triggers at most one restart here and is cleared even
		// when the queue is empty.
		if(MathTool.isStart && mQueue.size() >0 ){
			toDownLoad();
		}
		MathTool.isStart = false;
	}
	OnPauseListner mOnPauseListner;
	public void setOnPauseListner(OnPauseListner listner){
		this.mOnPauseListner = listner;
	}
	
	public interface OnPauseListner {
		public void OnPause();
		public void OnResum();
	}
	int mStartId = -1;
	/**
	 * Shared executor for every transfer, built with pool size 2 and FIFO order.
	 */
	private final PriorityExecutor mExecutor = new PriorityExecutor(2, true);
	private void downLoad(DownLoad down){
		currentDown  = down.getId();
		Log.i("test", " onProcess ?download downLoad exe");
		org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(down.getUrl());
		params.setSslSocketFactory(SSLSocketClient.getSSLSocketFactory());
        params.setAutoRename(true); // 设置自动命名
        // The file name is the MD5 of URL, name and id, the same formula deleteIngDown uses to
        // locate the partial file.
        params.setSaveFilePath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/appfactory/videocach/" + MD5Encoder.encode(down.getUrl()+down.getNames()+down.getId()) + ".mp4");
        params.setExecutor(mExecutor); // 自定义线程池
        params.setCancelFast(true);
        params.setSslSocketFactory(SSLSocketClient.getSSLSocketFactory());
		handler = x.http().get(params,new Callback.ProgressCallback<File>() {
		     @Override
		     public void onSuccess(File result) {
		      Log.i("test", "xutils:onSuccessfile is null?:"+result.length());
		      // Guarded because the queue may already be empty when this callback arrives. Tag "1"
		      // marks a completed download in the stored row.
		      if(mQueue.size() >0){
				  mQueue.get(0).setTagId("1");
				  mDownloadDB.deleteData(mQueue.get(0), "downloading");
				  mDownloadDB.saveData(mQueue.get(0), "downloadcomplete");
				  mQueue.remove(0);
				  if(mOnDownloadProcessListener!=null){
				      mOnDownloadProcessListener.onProcess("-1", 111, 111,null);
				  }
				  toDownLoad();
		      }
		      isDownload = false;
		     }
		     
		     @Override
		     public void onError(Throwable ex, boolean isOnCallback) {
		      Log.i("test", "xutils:onError--onError?:"+ex.toString());
		      isDownload = false;
		      // An error does not skip the head: the transfer is cancelled and "isPause" is set,
		      // so the entry waits for onDownloadResum or a new start.
		      errInfo = getResources().getString(R.string.access_resource_failed);
		      handler.cancel();
		      mConfiguRation.shardBoolean("isPause", true);
		      if(mOnPauseListner !=null){
				  mOnPauseListner.OnPause();
			}
		     }
		     
		     @Override
		     public void onCancelled(CancelledException cex) {
		      isDownload = false;
		      if(mOnPauseListner !=null){
				  mOnPauseListner.OnPause();
		      }
		     }
		 
		     @Override
		     public void onFinished() {
				isDownload = false;
				isInit = false;
		     }
		 
		     @Override
		     public void onWaiting() {
		     }
		     @Override
		     public void onStarted() {
				isInit = false;
		      Log.i("test", " onProcess ?download onStart");
		      errInfo = "";
		      if(mOnPauseListner !=null){
				  mOnPauseListner.OnResum();
		      }
		      mConfiguRation.shardBoolean("isPause", false);
		      if(mOnDownloadProcessListener!=null){
				  mOnDownloadProcessListener.onProcess("-2", 0, 0,null);
		      }
		     }
		 
		     @Override
		     public void onLoading(long total, long current, boolean isUploading) {
		      Log.i("test", "onLoading ?l?="+total+"  l1?="+current);
		      isDownload = true;
				try {
					// Progress that arrives with no listener or no queued entry cancels the
					// transfer, so a listener must be set before a download can run to completion.
					if(mOnDownloadProcessListener !=null &&  mQueue.size()>0){
						mOnDownloadProcessListener.onProcess( mQueue.get(0).getId(),total,current,null);
					}else {
						handler.cancel();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		     }
		    });
	}
	public void deleteIngDown(final DownLoad down){
		// Only the active transfer is cancelled; other entries are simply dropped from storage and
		// from the queue.
		if(down.getId().equals(currentDown) && handler !=null){
			handler.cancel();
		}
		// Removes the partial file: the save path from downLoad with ".tmp" appended.
		Boolean result = FileUtil.delFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/appfactory/videocach/" + MD5Encoder.encode(down.getUrl()+down.getNames()+down.getId()) + ".mp4"+".tmp");
		if(result){
			Log.i("test", "onProcess:ing:position==>delete sucess"+ down + "   mQueue  size: " + mQueue.size());
		}
		// mDownloadDB must already exist here, from onStartCommand or an earlier addQueue.
		mDownloadDB.deleteData(down, "downloading");
		mQueue.remove(down);
	}
	DownloadDB mDownloadDB;
	
	private void checkQuenIsNull(){
		// Refills from the stored "downloading" rows only when the queue is empty.
		if(mQueue.size() < 1){
			mQueue.addAll(mDownloadDB.getDownLoadData("downloading"));
		}
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		Log.i("test", "onProcess:onStartCommand:flags?"+flags+" startId?"+startId);
		mDownloadDB = new DownloadDB(getApplicationContext());
		ArrayList<DownLoad> temps = mDownloadDB.getDownLoadData("downloading");
		// Each start command replaces the in-memory queue with the stored "downloading" rows,
		// which addQueue and addQueues save before queueing.
		if(temps != null){
			mQueue.clear();
			mQueue.addAll(temps);
		}
		// Only the first start command begins downloading; later ones just reload the queue.
		if(mStartId == -1){
			mStartId = startId;
			toDownLoad();
		}
		return super.onStartCommand(intent, flags, startId);
	}

}

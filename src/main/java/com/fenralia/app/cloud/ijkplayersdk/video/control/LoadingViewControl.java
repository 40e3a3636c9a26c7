/*
 * Drives a loading overlay made of a container view, volume and seek-bar tip images, a text line
 * and a logo. Each public show or hide method only posts a Msg code to a Handler bound to the main
 * looper, and that handler changes the views. Callers may therefore be on any thread, and updates
 * apply in the order they were posted. canShowLoadingView blocks the plain show and percent
 * methods at posting time, while hideLoadingView and showBufferTextImage are never blocked. A logo
 * given as a URL is downloaded off the UI thread by an AsyncTask.
 */
package com.fenralia.app.cloud.ijkplayersdk.video.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.cloud.ijkplayer.R;

import java.io.InputStream;
import java.net.URL;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.fenralia.app.cloud.ijkplayersdk.obj.Msg.HIDE_LOADING_VIEW;
import static com.fenralia.app.cloud.ijkplayersdk.obj.Msg.SHOW_BUFFER_PERCENT;
import static com.fenralia.app.cloud.ijkplayersdk.obj.Msg.SHOW_BUFFER_TEXT_IMAGE;
import static com.fenralia.app.cloud.ijkplayersdk.obj.Msg.SHOW_LIADING_VIEW_WITHOUT_TIPS;
import static com.fenralia.app.cloud.ijkplayersdk.obj.Msg.SHOW_LOADING_VIEW;

public class LoadingViewControl {
    private Context context;

    private View loadingView;
    private ImageView volume_info;
    private ImageView seekbar_info;
    private TextView playtvNameInfo;
    private ImageView bufferTVLogo;


    /**
     * Checked only when a message is posted, so a show message already in the queue still runs
     * after this flag is turned off.
     */
    private boolean canShowLoadingView = true;

    private MessageHandle handler = new MessageHandle();

    public LoadingViewControl( Context context, View loadingView){

        this.context=context;
        this.loadingView = loadingView;

        // The overlay starts hidden until a show message is handled.
        this.loadingView.setVisibility(GONE);
        volume_info = (ImageView) findViewById(R.id.volume_info);
        seekbar_info = (ImageView) findViewById(R.id.seekbar_info);
        bufferTVLogo = (ImageView) findViewById(R.id.bufferTVLogo);

        playtvNameInfo = (TextView) findViewById(R.id.playtvNameInfo);
    }

    /**
     * Lookups are scoped to the overlay, so these ids must exist inside loadingView; otherwise the
     * fields stay null and the handler throws.
     */
    private View findViewById(int id){
        return loadingView.findViewById(id);
    }

    public void canShowLoadingView(boolean canShowLoadingView) {
        this.canShowLoadingView = canShowLoadingView;
    }

    /**
     * 显示加载中控件
     * @param showTips 是否显示tips
     */
    public void showLoadingView(boolean showTips){
        if(!canShowLoadingView) return;
        Message msg = handler.obtainMessage();
        msg.what = SHOW_LOADING_VIEW;
        // Stored as a boxed Boolean, which the handler casts back.
        msg.obj = showTips;
        handler.sendMessage(msg);
    }


    public void showLoadingView() {
        if(!canShowLoadingView) return;
        Message msg = handler.obtainMessage();
        msg.what = SHOW_LIADING_VIEW_WITHOUT_TIPS;
        handler.sendMessage(msg);
    }

    public void hideLoadingView(){
        handler.sendEmptyMessage(HIDE_LOADING_VIEW);
    }

    /**
     * 显示加载中图片以及动态文本
     * @param logoUrl
     */
    public void showBufferTextImage(String logoUrl,String tips) {
        Message msg = handler.obtainMessage();
        msg.what = SHOW_BUFFER_TEXT_IMAGE;
        // The bundle carries either "logo" or "logoID" along with "tips", and the handler prefers
        // a non-empty logo URL.
        Bundle bundle = new Bundle();
        bundle.putString("logo", logoUrl);
        bundle.putString("tips", tips);
        msg.obj = bundle;
        handler.sendMessage(msg);
    }
    public void showBufferTextImage( int drawableID,String tips) {
        Message msg = handler.obtainMessage();
        msg.what = SHOW_BUFFER_TEXT_IMAGE;
        Bundle bundle = new Bundle();
        bundle.putInt("logoID", drawableID);
        bundle.putString("tips", tips);
        msg.obj = bundle;
        handler.sendMessage(msg);
    }

    private void loadBufferLogo(final String url) {
        new AsyncTask<Void, Void, Bitmap>() {
            // Runs on a background thread. Any failure, including a missing or unreachable URL, is
            // printed and yields a null bitmap.
            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap logoImage = null;
                InputStream in = null;
                try{
                    in = new URL(url).openStream();
                    logoImage = BitmapFactory.decodeStream(in);
                }
                catch(Exception e){
                    e.printStackTrace();
                }
                finally {
                    if (in != null) {
                        try { in.close(); } catch (Exception ignored) { }
                    }
                }
                return logoImage;
            }

            // Runs on the UI thread. A null bitmap from a failed download is still set, which
            // leaves the logo view visible but empty.
            @Override
            protected void onPostExecute(Bitmap logoImage) {
                //设置缓冲LOGO
                bufferTVLogo.setVisibility(VISIBLE);
                bufferTVLogo.setImageBitmap(logoImage);
                super.onPostExecute(logoImage);
            }
        }.execute();

    }

    public void showBufferPercent(int percent) {
        if(!canShowLoadingView) return;
        Message msg = handler.obtainMessage();
        msg.arg1 = percent;
        msg.what = SHOW_BUFFER_PERCENT;
        handler.sendMessage(msg);
    }

    public boolean isShowLoadingView(){
        // Reads the view directly, so a show or hide message still waiting in the queue is not yet
        // reflected.
        return loadingView.getVisibility() == VISIBLE;
    }



    private class MessageHandle extends Handler {
        public MessageHandle(){
            // Binding to the main looper keeps every view change on the UI thread, whichever
            // thread created this object.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;

            switch (what) {
                case SHOW_LOADING_VIEW:
                    // msg.obj must be a Boolean; in this class only showLoadingView(boolean) posts
                    // this code.
                    boolean showTips = (boolean) msg.obj;

                    if(showTips){
                        volume_info.setVisibility(View.VISIBLE);
                        seekbar_info.setVisibility(View.VISIBLE);
                    } else {
                        volume_info.setVisibility(View.GONE);
                        seekbar_info.setVisibility(View.GONE);
                    }
                    loadingView.setVisibility(View.VISIBLE);

                    break;

                case SHOW_LIADING_VIEW_WITHOUT_TIPS:
                    loadingView.setVisibility(View.VISIBLE);
                    volume_info.setVisibility(View.GONE);
                    seekbar_info.setVisibility(View.GONE);
                    break;

                //显示缓冲图片，以及动态文本
                case SHOW_BUFFER_TEXT_IMAGE:
                    Bundle data = (Bundle)msg.obj;
                    String logo = (String)data.get("logo");
                    String tips = (String)data.get("tips");
                    // getInt returns 0 when the key is absent, so a URL bundle never passes the
                    // logoID test. With neither a logo nor a positive id, the previous image stays
                    // and is shown.
                    int logoID = data.getInt("logoID");

                    bufferTVLogo.setVisibility(View.VISIBLE);

                    if(!TextUtils.isEmpty(logo)){
                        loadBufferLogo(logo);
                    } else if(logoID > 0){
                        bufferTVLogo.setImageResource(logoID);
                    }

                    loadingView.setVisibility(View.VISIBLE);

                    playtvNameInfo.setText(tips);
                    playtvNameInfo.setVisibility(View.VISIBLE);
                    volume_info.setVisibility(View.GONE);
                    seekbar_info.setVisibility(View.GONE);
                    break;

                // The logo view is not hidden here, so it keeps its visibility and image for the
                // next time the overlay appears.
                case HIDE_LOADING_VIEW:
                    volume_info.setVisibility(View.GONE);
                    seekbar_info.setVisibility(View.GONE);
                    playtvNameInfo.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);

                    break;

                case SHOW_BUFFER_PERCENT:
                    // Unlike the hide case, only the tip images are hidden and the text is
                    // replaced, e.g. arg1 of 45 shows "45%".
                    loadingView.setVisibility(View.VISIBLE);
                    playtvNameInfo.setText(msg.arg1+"%");
                    playtvNameInfo.setVisibility(View.VISIBLE);
                    volume_info.setVisibility(View.GONE);
                    seekbar_info.setVisibility(View.GONE);
                    break;

                default:break;
            }
        }
    }
}

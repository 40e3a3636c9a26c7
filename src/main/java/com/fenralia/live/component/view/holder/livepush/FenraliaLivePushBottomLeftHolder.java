/*
 * Drives the bottom-left control strip of the broadcaster screen, which is built from a ViewStub
 * on inflate. Each child of the inflated root reports clicks to onClick, which dispatches by view
 * id to sharing, the beauty slider popup, the flash toggle, camera switching or the message
 * editor. Camera and beauty actions go through the ILivePublishWrapper given at construction.
 * Slider moves come back through onSeekProgressChanged and are passed on to setBeautyFilter.
 * Sharing needs setShareData to have been called first, and dispose detaches the item view from
 * its parent.
 */
package com.fenralia.live.component.view.holder.livepush;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.live.component.R;
import com.fenralia.live.component.fragment.dialogfragment.edit.EditMsgDialog;
import com.fenralia.live.component.interfaces.ILiveMsgSendCall;
import com.fenralia.live.component.interfaces.ILivePublishWrapper;
import com.fenralia.live.component.interfaces.ILiveShareListener;
import com.fenralia.live.component.utils.ViewUtils;
import com.fenralia.live.component.view.popwin.FenraliaBeautifulPop;
import com.fenralia.live.sdk.interfaces.ILivePushResultData;

public class FenraliaLivePushBottomLeftHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        , FenraliaBeautifulPop.SeekProgressChanged{

    //顶级容器
    public ViewGroup rootView;
    //更多（打开分享）
    View mediacloudlive_publish_btl_more;
    //美颜
    View mediacloudlive_publish_btl_beautiful;
    //闪光灯
    View mediacloudlive_publish_btl_cameralight;
    //摄像头切换
    View mediacloudlive_publish_btl_cameraswitch;
    //写入评论按钮
    View mediacloudlive_publish_btl_writemsg;

    //==================参数================
    //监听分享
    ILiveShareListener shareListener;
    //监听消息发送事件
    ILiveMsgSendCall msgSendCall;
    //推流
    ILivePublishWrapper livePublishWrapper;
    //分享数据
    ILivePushResultData shareData;

    /**
     * The collaborators are stored as given and any of them may be null; onClick then skips the
     * matching action, except the message dialog, which receives msgSendCall as it is.
     */
    public FenraliaLivePushBottomLeftHolder(@NonNull View itemView
            , ILivePublishWrapper livePublishWrapper, ILiveMsgSendCall msgSendCall, ILiveShareListener shareListener) {
        super(itemView);
        this.livePublishWrapper=livePublishWrapper;
        this.msgSendCall=msgSendCall;
        this.shareListener=shareListener;
    }

    /**
     * Does something only when the item view is a ViewStub: the stub is replaced by its layout,
     * and rootView points to that layout.
     */
    public void inflate(){
        if(itemView instanceof ViewStub){
            rootView=(ViewGroup) ((ViewStub)itemView).inflate();
            mediacloudlive_publish_btl_more=rootView.findViewById(R.id.mediacloudlive_publish_btl_more);
            mediacloudlive_publish_btl_beautiful=rootView.findViewById(R.id.mediacloudlive_publish_btl_beautiful);
            mediacloudlive_publish_btl_cameralight=rootView.findViewById(R.id.mediacloudlive_publish_btl_cameralight);
            mediacloudlive_publish_btl_cameraswitch=rootView.findViewById(R.id.mediacloudlive_publish_btl_cameraswitch);
            mediacloudlive_publish_btl_writemsg=rootView.findViewById(R.id.mediacloudlive_publish_btl_writemsg);

            // Listeners go on every direct child rather than on the five looked-up views, so a
            // button nested deeper than one level gets no listener, and children with other ids
            // are ignored by onClick.
            for (int i = 0; i < rootView.getChildCount(); i++) {
                rootView.getChildAt(i).setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.mediacloudlive_publish_btl_more){
            //分享
            if(shareListener!=null&&shareData!=null){
                shareListener.openShare(shareData,ViewUtils.searchTintContextHostActivity(v.getContext()));
            }
        }else if(v.getId()==R.id.mediacloudlive_publish_btl_beautiful){
            //美颜
            if(livePublishWrapper!=null){
                // The popup starts at the wrapper's current beauty value and reports slider
                // changes back to this holder.
                FenraliaBeautifulPop fenraliaBeautifulPop=new FenraliaBeautifulPop(v.getContext()
                        ,livePublishWrapper.getBeautyValue());
                fenraliaBeautifulPop.setSeekProgressChanged(this);
                fenraliaBeautifulPop.show(v, FenraliaBeautifulPop.Direction.TOP);
            }
        }else if(v.getId()==R.id.mediacloudlive_publish_btl_cameralight){
            //闪光灯
            if(livePublishWrapper!=null){
                livePublishWrapper.toggleCameraLight();
            }
        }else if(v.getId()==R.id.mediacloudlive_publish_btl_cameraswitch){
            //镜头切换
            if(livePublishWrapper!=null){
                livePublishWrapper.switchCamera();
            }
        }else if(v.getId()==R.id.mediacloudlive_publish_btl_writemsg){
            EditMsgDialog editMsgDialog=new EditMsgDialog();
            editMsgDialog.show(v.getContext());
            editMsgDialog.setSendCall(msgSendCall);
        }
    }

    /**
     * Removes the item view from its parent while it is attached; any exception from the removal
     * is printed and swallowed, so dispose does not throw.
     */
    public void dispose(){
        if(itemView.getParent()!=null){
            try {
                ((ViewGroup)itemView.getParent()).removeView(itemView);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onSeekProgressChanged(int progress) {
        if(livePublishWrapper!=null){
            livePublishWrapper.setBeautyFilter(progress);
        }
    }

    public void setShareData(ILivePushResultData shareData) {
        this.shareData = shareData;
    }
}

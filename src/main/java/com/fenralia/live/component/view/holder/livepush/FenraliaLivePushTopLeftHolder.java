/*
 * Handles the top-left button row of the broadcaster screen, whose views are looked up directly in
 * the constructor. Every direct child of the item view sends its clicks to onClick, which finishes
 * the host activity on back, opens the beauty popup, switches the camera or toggles the flash. The
 * publish wrapper is held through a WeakReference, so this holder does not keep it alive, and each
 * use first checks that the wrapper is still present. dispose clears that reference and detaches
 * the item view.
 */
package com.fenralia.live.component.view.holder.livepush;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.live.component.R;
import com.fenralia.live.component.interfaces.ILivePublishWrapper;
import com.fenralia.live.component.interfaces.ILiveShareListener;
import com.fenralia.live.component.utils.ViewUtils;
import com.fenralia.live.component.view.popwin.FenraliaBeautifulPop;
import com.fenralia.live.sdk.interfaces.IDispose;

import java.lang.ref.WeakReference;

public class FenraliaLivePushTopLeftHolder extends RecyclerView.ViewHolder implements IDispose, View.OnClickListener
    , FenraliaBeautifulPop.SeekProgressChanged {

    View mediacloudlive_topleft_back;
    View mediacloudlive_topleft_beautiful;
    View mediacloudlive_topleft_cameraswitch;
    View mediacloudlive_topleft_cameralight;
    TextView mediacloudlive_topleft_quality;
    View mediacloudlive_topleft_more;

    /**
     * Cleared and then set to null by dispose.
     */
    WeakReference<ILivePublishWrapper> publishWrapperWeakReference;
    ILiveShareListener liveShareListener;

    public FenraliaLivePushTopLeftHolder(@NonNull View itemView
            , ILivePublishWrapper ilivePublishSdkMonitor
            , ILiveShareListener liveShareListener) {
        super(itemView);

        this.liveShareListener=liveShareListener;
        publishWrapperWeakReference=new WeakReference<>(ilivePublishSdkMonitor);

        mediacloudlive_topleft_back=itemView.findViewById(R.id.mediacloudlive_topleft_back);
        mediacloudlive_topleft_beautiful=itemView.findViewById(R.id.mediacloudlive_topleft_beautiful);
        mediacloudlive_topleft_cameraswitch=itemView.findViewById(R.id.mediacloudlive_topleft_cameraswitch);
        mediacloudlive_topleft_cameralight=itemView.findViewById(R.id.mediacloudlive_topleft_cameralight);
        mediacloudlive_topleft_quality=itemView.findViewById(R.id.mediacloudlive_topleft_quality);
        mediacloudlive_topleft_more=itemView.findViewById(R.id.mediacloudlive_topleft_more);

        // The cast assumes the item view is a ViewGroup, and only its direct children get the
        // click listener.
        ViewGroup viewGroup=(ViewGroup) itemView;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            viewGroup.getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The wrapper is read once up front for the camera branches; the beauty branch reads the
        // reference again by itself.
        ILivePublishWrapper iLivePublishWrapper=null;
        if(publishWrapperWeakReference!=null){
            iLivePublishWrapper=publishWrapperWeakReference.get();
        }
        if(v.getId()==R.id.mediacloudlive_topleft_back){
            // Back finishes the activity found from the view's context, which ends the screen.
            Activity activity= ViewUtils.searchTintContextHostActivity(v.getContext());
            activity.finish();
        }else if(v.getId()==R.id.mediacloudlive_topleft_beautiful){
            if(publishWrapperWeakReference.get()==null)return;
            FenraliaBeautifulPop fenraliaBeautifulPop=new FenraliaBeautifulPop(v.getContext()
                    ,publishWrapperWeakReference.get().getBeautyValue());
            // This popup opens below the button, while the bottom strip's opens above; the slider
            // listener is attached right after the popup is shown.
            fenraliaBeautifulPop.show(v, FenraliaBeautifulPop.Direction.BOTTOM);
            fenraliaBeautifulPop.setSeekProgressChanged(this);
        }else if(v.getId()==R.id.mediacloudlive_topleft_cameraswitch){
            if(iLivePublishWrapper!=null){
                iLivePublishWrapper.switchCamera();
            }
        }else if(v.getId()==R.id.mediacloudlive_topleft_cameralight){
            if(iLivePublishWrapper!=null){
                iLivePublishWrapper.toggleCameraLight();
            }
        }else if(v.getId()==R.id.mediacloudlive_topleft_quality){

        }else if(v.getId()==R.id.mediacloudlive_topleft_more){

        }
    }

    @Override
    public void dispose() {
        if(publishWrapperWeakReference!=null){
            publishWrapperWeakReference.clear();
        }
        publishWrapperWeakReference=null;
        if(itemView.getParent()!=null){
            ViewGroup parent=(ViewGroup)itemView.getParent();
            parent.removeView(itemView);
        }
    }

    @Override
    public void onSeekProgressChanged(int value) {
        //调节美颜值
        if(publishWrapperWeakReference==null||publishWrapperWeakReference.get()==null)
            return;
        publishWrapperWeakReference.get().setBeautyFilter(value);
    }
}

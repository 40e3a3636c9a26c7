/*
 * Shows the end-of-broadcast summary layer, which is built lazily from a ViewStub. inflate must
 * run before updateData, because inflate inflates the stub and finds the six text fields that
 * updateData writes into. updateData then fills those fields with the counts from an IStopPushData
 * and with the broadcast duration. The close button on the layer finishes the activity that hosts
 * the view's context.
 */
package com.fenralia.live.component.view.holder.livepush;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.live.component.R;
import com.fenralia.live.component.utils.DateUtils;
import com.fenralia.live.component.utils.FenraliaLiveModuleConst;
import com.fenralia.live.component.utils.ViewUtils;
import com.fenralia.live.sdk.interfaces.IStopPushData;

public class FenraliaEndLiveShowLayerHolder extends RecyclerView.ViewHolder{

    TextView fenraliaLiveNewAttention;
    TextView mediacloudliveLikeCount;
    TextView mediacloudliveShareCount;
    TextView fenraliaLiveGiftCount;
    TextView fenraliaWatchCount;
    TextView fenraliaLiveTotalTime;
    View fenraliaLiveCloseBtn;

    public FenraliaEndLiveShowLayerHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void inflate(){
        // Runs at most once: it does nothing unless the item view is a stub, and once the close
        // button is set it returns early, so a second call never inflates again.
        if(!(itemView instanceof ViewStub)||fenraliaLiveCloseBtn!=null)return;
        View root=((ViewStub) itemView).inflate();
        fenraliaLiveCloseBtn=root.findViewById(R.id.fenraliaLiveCloseBtn);
        // The button background is the shared button image tinted with the module theme colour.
        fenraliaLiveCloseBtn.setBackground(ViewUtils.tintDrawable(FenraliaLiveModuleConst.ThemeBgColor
                , R.mipmap.mediacloudlive_noralbtnbg,root.getContext()));
        fenraliaLiveCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity hostActivity=ViewUtils.searchTintContextHostActivity(v.getContext());
                hostActivity.finish();
            }
        });
        fenraliaLiveNewAttention=root.findViewById(R.id.fenraliaLiveNewAttention);
        mediacloudliveLikeCount=root.findViewById(R.id.mediacloudliveLikeCount);
        mediacloudliveShareCount=root.findViewById(R.id.mediacloudliveShareCount);
        fenraliaLiveGiftCount=root.findViewById(R.id.fenraliaLiveGiftCount);
        fenraliaWatchCount=root.findViewById(R.id.fenraliaWatchCount);
        fenraliaLiveTotalTime=root.findViewById(R.id.fenraliaLiveTotalTime);

    }

    public void updateData(IStopPushData stopPushData){
        // A null result leaves whatever text the fields already show.
        if(stopPushData==null)return;
        fenraliaLiveNewAttention.setText(""+stopPushData.getNew_fans());
        mediacloudliveLikeCount.setText(""+stopPushData.getThumbs_up());
        mediacloudliveShareCount.setText(""+stopPushData.getShare());
        fenraliaLiveGiftCount.setText(""+stopPushData.getGift());
        fenraliaWatchCount.setText(""+stopPushData.getVisits());
        // The duration is the end value minus the start value reported by the push data, formatted
        // by DateUtils with its flag set to true.
        long totalTime=stopPushData.getEnd_time()-stopPushData.getStart_time();
        fenraliaLiveTotalTime.setText(DateUtils.convertTimeFormat(totalTime,true));
    }

}

/*
 * Builds the broadcaster's top bar from a ViewStub: an elapsed-time clock that starts on inflate,
 * a bitrate label and a close button. Pressing close opens a confirmation dialog whose close-live
 * button calls ILivePushView.stopPush. inflate has to run before closeAction, stopTime, dispose or
 * showBirate, because they all use the views it finds.
 */
package com.fenralia.live.component.view.holder.livepush;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Chronometer;
import android.widget.TextView;

import java.util.Locale;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.live.component.R;
import com.fenralia.live.component.interfaces.ILivePushView;
import com.fenralia.live.component.view.dialog.BaseDialog;
import com.fenralia.live.component.view.dialog.MsgDialog;

/**
 * 推流顶部头部ui
 */
public class FenraliaLivePushTopHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    View fenraliaLiveCloseBtn;
    TextView fenraliaLivePushSpeed;
    Chronometer fenraliaLiveTimeCount;

    ILivePushView livePushView;

    public FenraliaLivePushTopHolder(@NonNull View itemView, ILivePushView livePushView) {
        super(itemView);
        this.livePushView=livePushView;
    }

    public void inflate(){
        // Guarded by the chronometer field, so the stub is inflated only on the first call.
        if(!(itemView instanceof ViewStub)||fenraliaLiveTimeCount!=null)return;
        ViewGroup viewGroup=(ViewGroup)((ViewStub) itemView).inflate();
        fenraliaLiveCloseBtn=viewGroup.findViewById(R.id.fenraliaLiveCloseBtn);
        fenraliaLivePushSpeed=viewGroup.findViewById(R.id.fenraliaLivePushSpeed);
        // The label shows 128 in the codec string until showBirate supplies a value.
        fenraliaLivePushSpeed.setText(viewGroup.getContext().getResources().getString(R.string.mediacloudlive_codec,128));

        fenraliaLiveTimeCount=viewGroup.findViewById(R.id.fenraliaLiveTimeCount);
        fenraliaLiveTimeCount.setBase(SystemClock.elapsedRealtime());
        // The base was set on the previous line, so minute is 0 here and the format becomes
        // "00:%s"; the tick listener below then replaces the text on every tick.
        int minute = (int) ((SystemClock.elapsedRealtime() - fenraliaLiveTimeCount.getBase()) / 1000 / 60);
        fenraliaLiveTimeCount.setFormat("0"+String.valueOf(minute)+":%s");
        fenraliaLiveTimeCount.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Elapsed seconds since the base are split into hours, minutes and seconds; for
                // example, 3725 seconds shows as 01:02:05.
                long seconds = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
                chronometer.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            }
        });
        fenraliaLiveTimeCount.start();

        fenraliaLiveCloseBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if(v==fenraliaLiveCloseBtn){
            closeAction();
        }
    }

    public void closeAction(){
        MsgDialog msgDialog=new MsgDialog(itemView.getContext());
        msgDialog.setOkayLabel(R.string.mediacloudlive_continuelive);
        msgDialog.setNoLabel(R.string.mediacloudlive_closelive);
        // Elapsed broadcast time in seconds; below 300 seconds (five minutes) the dialog uses the
        // under-five-minutes title.
        long nowTime=(SystemClock.elapsedRealtime() - fenraliaLiveTimeCount.getBase()) / 1000;
        if(nowTime<5*60){
            msgDialog.setTitle(R.string.mediacloudlive_surecloselive_unenough5);
        }else{
            msgDialog.setTitle(R.string.mediacloudlive_surecloselive);
        }
        msgDialog.setOnDialogListener(new BaseDialog.OnDialogListener() {
            @Override
            public void cancel() {
                //关闭推流
                livePushView.stopPush();
            }

            @Override
            public void confirm() {

            }

            @Override
            public void dismiss() {

            }
        });
        // The dialog cannot be cancelled, so the user has to pick one of the two buttons.
        msgDialog.setCancelable(false);
        msgDialog.show();
    }

    public void stopTime(){
        fenraliaLiveTimeCount.stop();
    }

    /**
     * Stops the clock before detaching the view; removal errors are printed rather than thrown.
     */
    public void dispose(){
        fenraliaLiveTimeCount.stop();
        if(itemView.getParent()!=null){
            try {
                ((ViewGroup)itemView.getParent()).removeView(itemView);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    public void showBirate(long bitrate){
        fenraliaLivePushSpeed.setText(fenraliaLivePushSpeed.getContext().getResources().getString(R.string.mediacloudlive_codec,bitrate));
    }
}

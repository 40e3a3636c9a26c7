/*
 * Runs a five-second countdown on the item view's message queue. start makes the view visible and
 * posts this runnable one second later. Each run decrements countDown, shows the new value and
 * reposts itself until the count reaches zero, at which point the listener is told the countdown
 * is complete. dispose cancels any pending run and detaches the view.
 */
package com.fenralia.live.component.view.holder.livepush;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.live.component.R;

public class FenraliaLivePushCountDownHolder extends RecyclerView.ViewHolder implements Runnable{
    final int delayMillis=1000;
    TextView fenraliaLiveClockTxt;
    public int countDown=5;//5秒倒计时

    CountDownCompleteListener listener;
    public FenraliaLivePushCountDownHolder(@NonNull View itemView
            , CountDownCompleteListener listener) {
        super(itemView);
        fenraliaLiveClockTxt =itemView.findViewById(R.id.fenraliaLiveClockTxt);
        this.listener=listener;
    }

    public void start(){
        itemView.setVisibility(View.VISIBLE);
        itemView.postDelayed(this,delayMillis);
    }

    public void dispose(){
        itemView.removeCallbacks(this);
        if(itemView.getParent()!=null){
            ViewGroup parent=(ViewGroup)itemView.getParent();
            parent.removeView(itemView);
        }
    }

    @Override
    public void run() {
        countDown--;
        // With countDown starting at 5, the runs show 4, 3, 2 and 1; the fifth run, about five
        // seconds after start, fires the listener and does not repost.
        if(countDown<=0){
            if(listener!=null){
                listener.onCountDownComplete();
            }
        }else{
            fenraliaLiveClockTxt.setText(""+countDown);
            start();
        }


    }

    public interface CountDownCompleteListener{
        void onCountDownComplete();
    }
}

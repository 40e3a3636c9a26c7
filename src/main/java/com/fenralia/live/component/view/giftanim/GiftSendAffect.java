/*
 * Displays a gift notification that slides into a parent view, stays briefly, then slides out.
 * setGiftMsg fills in the sender, gift image, highlighted gift name and count. show attaches the
 * view if needed and runs the zoom-in, a two-second pause and the zoom-out. The isEnd flag blocks
 * overlapping runs until the hide animation ends and the listener is told.
 */
package com.fenralia.live.component.view.giftanim;

import android.animation.Animator;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.fenralia.im.sdk.model.FenraliaIMMsgEntity;
import com.fenralia.live.component.R;
import com.fenralia.live.component.utils.GlideUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 礼物推送的动画效果
 */
public class GiftSendAffect extends FrameLayout {

    CircleImageView fenraliaLiveSendGiftUserIcon;

    TextView fenraliaLiveSendGiftUserName;

    TextView fenraliaLiveSendGiftName;

    ImageView fenraliaLiveUserSendGiftImage;

    TextView fenraliaGiftSendCount;

    /**
     * Called once per completed show cycle, after isEnd is already true, so it can start the next
     * gift straight away.
     */
    OnAffectHideListener onAffectHideListener;

    Context mContext;

    public boolean isEnd()
    {
        return isEnd;
    }

    /**
     * True while idle; show sets it to false, and only the end of the hide animation sets it back.
     */
    boolean isEnd=true;

    public GiftSendAffect(Context context) {
        super(context);
        initGiftAnimLayout(context);
    }

    public GiftSendAffect(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGiftAnimLayout(context);
    }

    /**
     * Inflates with this view as root, so the layout's views become children of this FrameLayout
     * and can be found directly.
     */
    void initGiftAnimLayout(Context context){
         this.mContext=context;
        LayoutInflater.from(context).inflate(R.layout.mediacloudlive_giftshow_layout,this);
        fenraliaLiveSendGiftUserIcon=  findViewById(R.id.fenraliaLiveSendGiftUserIcon);
        fenraliaLiveSendGiftUserName=  findViewById(R.id.fenraliaLiveSendGiftUserName);
        fenraliaLiveUserSendGiftImage=  findViewById(R.id.fenraliaLiveUserSendGiftImage);
        fenraliaLiveSendGiftName=  findViewById(R.id.fenraliaLiveSendGiftName);
        fenraliaGiftSendCount=  findViewById(R.id.fenraliaGiftSendCount);
    }

    public YoYo.YoYoString showAnimator,hideAnimator;
    public void show(ViewGroup viewGroup,ViewGroup.LayoutParams layoutParams){
       // A call during a running cycle returns at once, with nothing queued.
       if(isEnd==false){
           return;
       }
       isEnd=false;
        // Attaches only when detached, so repeated cycles keep the parent and params from the
        // first call until clear is called.
        if(this.getParent()==null){
            viewGroup.addView(this,layoutParams);
        }
        // One cycle lasts about 700 ms in, 2000 ms hold and 700 ms out, roughly 3.4 seconds before
        // isEnd returns to true.
        showAnimator=YoYo.with(Techniques.ZoomInLeft)
                .duration(700)
                .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                .interpolate(new AccelerateDecelerateInterpolator()).onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        try {
                                // The hide is posted on this view, so it runs on the UI thread
                                // after the 2000 ms delay.
                                GiftSendAffect.this.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        hideAnimator=  YoYo.with(Techniques.ZoomOutRight)
                                                .duration(700)
                                                .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                                                .interpolate(new AccelerateDecelerateInterpolator()).onEnd(new YoYo.AnimatorCallback() {
                                                    @Override
                                                    public void call(Animator animator) {
                                                        isEnd=true;
                                                        if(onAffectHideListener!=null){
                                                            onAffectHideListener.onAffectEnd();
                                                        }
                                                    }
                                                }).playOn(GiftSendAffect.this);
                                    }
                                },2000);
                        }
                         catch (Exception e){

                        }
                    }
                }).playOn(this);
    }

    public void setGiftMsg(FenraliaIMMsgEntity msgEntity){

        GlideUtils.loadUrl(msgEntity.getUserAvatar(),fenraliaLiveSendGiftUserIcon,null, ContextCompat.getDrawable(mContext,R.mipmap.fenralia_live_defaultusericon));
        fenraliaLiveSendGiftUserName.setText(msgEntity.getSendName());
        Glide.with(mContext).load(msgEntity.giftGIFImg)
                .into(fenraliaLiveUserSendGiftImage);

        String giftName=msgEntity.getGiftName();
        String showGiftname=mContext.getResources().getString(R.string.mediacloudlive_giftshow_name,giftName);
        SpannableString spannableString=  new SpannableString(showGiftname);
        // The span assumes the formatted string ends with the gift name: for a 12-character result
        // and a 4-character name, start is 8 and end is 12, which colours the last four
        // characters.
        int start=showGiftname.length()-giftName.length();
        int end=start+giftName.length();
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.fenralia_giftname_color)),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        fenraliaLiveSendGiftName.setText(spannableString);
        // The count is shown with an X prefix, so a count of 3 becomes X3.
        fenraliaGiftSendCount.setText("X"+msgEntity.getGiftCount());
    }

    /**
     * Detaching leaves isEnd unchanged; the next show re-attaches the view to the parent it is
     * given.
     */
    public void clear(){
        if(this.getParent()!=null){
            ViewGroup viewGroup= (ViewGroup) this.getParent();
            viewGroup.removeView(this);
        }
    }

    public void setOnAffectHideListener(OnAffectHideListener onAffectHideListener){
        this.onAffectHideListener=onAffectHideListener;
    }

    public static interface OnAffectHideListener{
         void onAffectEnd();

    }
}

/*
 * Shows media thumbnails with the same video tag and placeholder as JHShowImgAdapter, and adds a
 * tap action for each item. A tapped image opens in a dialog through JHDialogUtils. A tapped video
 * starts an activity found by an action built from the app's package name, passing it the item's
 * url. Fast repeat taps are ignored.
 */
package com.example.circleandburst.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.example.app.bean.AppCircleItem;
import com.example.circleandburst.R;
import com.example.circleandburst.utils.JHAppUtil;
import com.example.circleandburst.utils.JHDialogUtils;
import com.example.circleandburst.utils.JHGlideUtils;
import com.example.circleandburst.utils.JHToastUtils;
import com.example.circleandburst.utils.LoginUtils;

public class JHShowImgBigAdapter extends JHAbsBaseAdapter<AppCircleItem> {


    Context context;

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public JHShowImgBigAdapter(Context context) {
        super(context, R.layout.jh_item_show_img_normal);
        this.context=context;
    }

    @Override
    protected void onFillComponentData(ViewHolder holder, final AppCircleItem bean, int position) {
        RelativeLayout reLayout = (RelativeLayout) holder.getComponentById(R.id.re_root);
        ImageView imageView = (ImageView) holder.getComponentById(R.id.im_img);
        View videoTag = holder.getComponentById(R.id.videoTag);
        if (bean.isVideo()) {
            videoTag.setVisibility(View.VISIBLE);
            JHGlideUtils.loadNetImg(imageView, bean.getLogo(), ContextCompat.getDrawable(getContext(),R.drawable.jh_video_loading));
        } else {
            videoTag.setVisibility(View.GONE);
            JHGlideUtils.loadNetImg(imageView, bean.getLogo());
        }

        reLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JHAppUtil.isFastClick()) {
                    return;
                }

                // Audio items enter this branch but have no action of their own, so tapping an
                // audio item that is not a video does nothing.
                if (bean.isVideo()||bean.isAudio()){
                    if (bean.isVideo()){

                        // URLUtil.isNetworkUrl accepts only http and https addresses. Anything
                        // else, null included, shows a toast and stops here.
                        if (!URLUtil.isNetworkUrl(bean.getUrl())){
                            JHToastUtils.showToast(getContext(),"视频地址不正确，无法播放");
                            return;
                        }

                        Intent intent = new Intent();
                        // The action is the package name plus ".circlevideoview", so the receiving
                        // activity must declare exactly that action to be found.
                        intent.setAction(getContext().getPackageName()+".circlevideoview");
                        // The activity starts only when LoginUtils.queryIntentActivities returns
                        // true for this intent; otherwise the tap is silently dropped.
                        if (LoginUtils.queryIntentActivities(getContext(),intent)) {
                            intent.putExtra("android.intent.extra.REFERRER", true);
                            intent.putExtra("android.intent.action.ATTACH_DATA", bean.getUrl());
                            getContext().startActivity(intent);
                        }
                    }
                }else {
                    // The dialog is given the item's logo address, not the url field that videos
                    // use.
                    JHDialogUtils.showImageDialog(context,bean.getLogo());
                }
            }
        });
    }

}

/*
 * A centred, fixed-width window showing a video's thumbnail above a 0–100 progress bar and a
 * status text. showPopupWindow resets the progress to 0 before showing. Callers then feed
 * fractions to setProcess, which drives both the bar and the text. getProgress reads the value
 * back from the bar.
 */
package com.fenralia.appcloud.project.gxapp.view.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenralia.appcloud.project.gxapp.model.utils.ImageTools;

/**
 * Progress window of a video upload: the video's first frame, a progress bar and the percentage.
 */
public class UploadVideo extends PopupWindow {
    private final Activity activity;
    private final ImageView imageView;
    private final ProgressBar progressBar;
    private final TextView percent;

    public UploadVideo(Activity activity) {
        super(activity);
        this.activity = activity;
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Thumbnail box of 160 by 90 dp, a 16:9 frame that the image is cropped to fill.
        root.addView(imageView, new LinearLayout.LayoutParams((int) (160 * density), (int) (90 * density)));
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        percent = new TextView(activity);
        percent.setText("正在上传 0%");
        root.addView(percent);
        setContentView(root);
        setWidth((int) (260 * density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so key events such as back stay with the activity.
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setImage(String path) {
        ImageTools.thumbImages(activity, path, imageView);
    }

    /** @param process the part uploaded, 0..1 */
    public void setProcess(float process) {
        // Clamps to 0..1, then rounds to a percent: 0.456 gives 46, -0.2 gives 0 and 1.3 gives
        // 100.
        int p = Math.round(Math.max(0f, Math.min(1f, process)) * 100);
        progressBar.setProgress(p);
        // At 100 the text switches from the percentage to the processing message.
        percent.setText(p >= 100 ? "上传完成，正在处理" : "正在上传 " + p + "%");
    }

    public int getProgress() {
        return progressBar.getProgress();
    }

    public void showPopupWindow() {
        // Skips a second show, and never adds a window to an activity that is finishing.
        if (isShowing() || activity.isFinishing()) return;
        setProcess(0);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}

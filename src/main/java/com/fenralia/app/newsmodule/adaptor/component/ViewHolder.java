package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;
import android.widget.TextView;

import com.fenralia.app.assembly.views.NetImageView;

/**
 * Views of one cell of the equal-width image component (image, title, bottom line).
 */
public class ViewHolder {
    public NetImageView ass_image;
    public TextView ass_title;
    public View bottom_line;
}

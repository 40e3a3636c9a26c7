package com.fenralia.app.cloud.ijkplayersdk.untils;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Row holder of the player's quality, anthology and programme lists.
 */
public class ViewHold {
    public TextView content;
    public TextView tv_time;
    public ImageView img;
    public Button btn;
    public RelativeLayout layout;
}

package com.fenralia.app.reslib.enums;

import java.io.Serializable;

/**
 * Share poster template of the server configuration (share_poster / share_spider_poster): the
 * background image and the boxes ("x,y" top left and lower right) of title, content and QR code.
 */
public class PosterShareBean implements Serializable {
    public int is_poster;
    public String back_img;
    public String title_coordinate_top_left;
    public String title_coordinate_lower_right;
    public String content_coordinate_top_left;
    public String content_coordinate_lower_right;
    public String qr_coordinate_top_left;
    public String qr_coordinate_lower_right;
}

package com.brinolix.cn_eval.config;

/** HTML colour formats for the characters of a real-time result. */
public class ColorConfig {
    public static final String mGrayFormat = "<font color='#999999'>%s</font>";
    public static final String mcolor_666666_Format = "<font color='#666666'>%s</font>";
}

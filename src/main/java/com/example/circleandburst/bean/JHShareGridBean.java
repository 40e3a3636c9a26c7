package com.example.circleandburst.bean;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * One entry of the share grid: its label, icon and the share platform (KAKAO stands for "report").
 */
public class JHShareGridBean {
    private String name;
    private int resImg;
    private SHARE_MEDIA type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResImg() {
        return resImg;
    }

    public void setResImg(int resImg) {
        this.resImg = resImg;
    }

    public SHARE_MEDIA getType() {
        return type;
    }

    public void setType(SHARE_MEDIA type) {
        this.type = type;
    }
}

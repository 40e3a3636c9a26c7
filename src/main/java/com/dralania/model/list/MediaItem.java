package com.dralania.model.list;

import java.util.List;

/**
 * A video attached to a politics item or reply: cover picture and its renditions.
 */
public class MediaItem {
    private String logo;
    private List<MediaContent> contentInfoBean;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public List<MediaContent> getContentInfoBean() {
        return contentInfoBean;
    }

    public void setContentInfoBean(List<MediaContent> contentInfoBean) {
        this.contentInfoBean = contentInfoBean;
    }
}

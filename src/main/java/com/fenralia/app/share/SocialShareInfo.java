package com.fenralia.app.share;

/**
 * What to share and in which form. SHARE_TYPE picks the form (1 web page, 2 text, 3 image,
 * 4 several images, 5 video, 6 music, 7 emoji, 8 mini program); a new info shares a web page.
 */
public class SocialShareInfo {
    public int SHARE_TYPE = 1;

    public String shareUrl;
    public String shareTitle;
    public String shareContent;
    public String imageUrl;

    public String videoUrl;
    public String videoThumb;
    public String videoTitle;
    public String videoDescription;

    public String musicUrl;
    public String musicThumb;
    public String musicDescription;
    public String musicTargetUrl;

    public SocialShareInfo() {
    }

    /**
     * A web page share: link, title, summary and thumbnail image.
     */
    public SocialShareInfo(String shareUrl, String shareTitle, String shareContent, String imageUrl) {
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.imageUrl = imageUrl;
    }
}

package com.fenralia.app.newsmodule.pay;

/**
 * The paid part of an article, handed out once the server says it is bought: the HTML content and
 * the JSON text of its video and audio arrays.
 */
public class PaidMetas {
    private String content;
    private String video;
    private String audio;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }
}

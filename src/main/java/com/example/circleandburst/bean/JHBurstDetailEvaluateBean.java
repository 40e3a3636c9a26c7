/*
 * Holds the four text values of a tip-off detail comment and has no logic beyond getters and
 * setters.
 */
package com.example.circleandburst.bean;


/**
 * One comment row of the tip-off detail.
 */
public class JHBurstDetailEvaluateBean {
    private String name;
    private String img;
    /**
     * A String, unlike the long createTime of the circle post beans, so it carries the time as
     * text rather than as a value to format.
     */
    private String time;
    private String content;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}

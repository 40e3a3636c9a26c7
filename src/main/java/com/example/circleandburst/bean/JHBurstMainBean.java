/*
 * Holds one tip-off home row: an int type plus four strings, with plain getters and setters and no
 * checks.
 */
package com.example.circleandburst.bean;


/**
 * One sample row of the tip-off home lists (type 1: with picture).
 */
public class JHBurstMainBean {
    /**
     * Defaults to 0 when never set, which is not the type 1 that the class comment describes.
     */
    private int type;
    private String message;
    private String time;
    private String nomber;
    private String img;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getNomber() { return nomber; }
    public void setNomber(String nomber) { this.nomber = nomber; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
}

/*
 * One comment held as five Strings, filled through the setters when the answer is parsed. Nothing
 * is checked or converted, so addtime stays in whatever text form the answer gives it. Any key
 * missing from the answer reads back as null.
 */
package com.fenralia.appcloud.project.gxapp.model.beans;

/**
 * One comment of an article (app-factory api/comment/{id}).
 */
public class CommentBean {
    private String id;
    private String nickname;
    private String avatar;
    private String content;
    private String addtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}

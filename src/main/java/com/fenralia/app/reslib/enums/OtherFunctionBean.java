/*
 * Holds the switches for app features: login methods, sharing targets, feedback, comments,
 * downloads, attention and mobile binding. Most are int flags with plain getters and setters. The
 * one member with a side effect is Login.setPassword, which stores its value and also rewrites the
 * static ModuleReferenceConfig.LoginActivity class name, so calling it changes shared static
 * state. Login also holds a ThirdLogin with an open flag, link, client credentials and icon, and
 * Share holds per-platform flags. FeedBack is a non-static inner class whose instances belong to
 * an enclosing OtherFunctionBean.
 */
package com.fenralia.app.reslib.enums;

import com.fenralia.app.reslib.util.ModuleReferenceConfig;

public class OtherFunctionBean {
    private Login login;
    /**
     * Package-private, unlike the private flags, so classes in this package can read it directly
     * as well as through getDownload.
     */
    int download;

    private Share share;
    /**
     * Public as well as exposed through its getter and setter, so it can be changed either way.
     */
    public int voice_comment;
    public static final int ATTENTION_NUMBER_SHOW = 1;
    private int navigate_edit;
    private int support;
    int attention_im;
    int anonymous_comment;
    int attention_number;
    int bind_mobile;
    private FeedBack feedback;

    public FeedBack getFeedback() {
        return feedback;
    }

    public void setFeedback(FeedBack feedback) {
        this.feedback = feedback;
    }

    /**
     * Declared without static, so creating one needs an enclosing OtherFunctionBean instance, as
     * in outer.new FeedBack().
     */
    public class FeedBack{
        public int login;

        public int getLogin() {
            return login;
        }

        public void setLogin(int login) {
            this.login = login;
        }
    }

    public int getVoice_comment() {
        return voice_comment;
    }

    public void setVoice_comment(int voice_comment) {
        this.voice_comment = voice_comment;
    }

    public int getNavigate_edit() {
        return navigate_edit;
    }

    public void setNavigate_edit(int navigate_edit) {
        this.navigate_edit = navigate_edit;
    }

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public Login getLogin() {
        return login;
    }

    public void setLogin(Login login) {
        this.login = login;
    }

    public int getSupport() {
        return support;
    }

    public void setSupport(int support) {
        this.support = support;
    }

    public int getAttention_im() {
        return attention_im;
    }

    public void setAttention_im(int attention_im) {
        this.attention_im = attention_im;
    }

    public int getAnonymous_comment() {
        return anonymous_comment;
    }

    public void setAnonymous_comment(int anonymous_comment) {
        this.anonymous_comment = anonymous_comment;
    }

    public int getAttention_number() {
        return attention_number;
    }

    public void setAttention_number(int attention_number) {
        this.attention_number = attention_number;
    }

    public int getBind_mobile() {
        return bind_mobile;
    }

    public void setBind_mobile(int bind_mobile) {
        this.bind_mobile = bind_mobile;
    }

    public int getDownload() {
        return download;
    }

    public void setDownload(int download) {
        this.download = download;
    }

    /**
     * qq, weibo and wechat default to 0, while password starts at 1.
     */
    public static class Login {
        private int qq;
        private int weibo;
        private int wechat;
        /**
         * The initializer sets this field directly without going through setPassword, so
         * ModuleReferenceConfig.LoginActivity changes only once setPassword is called.
         */
        public int password=1;
        public ThirdLogin third_login;

        public int getQq() {
            return qq;
        }

        public void setQq(int qq) {
            this.qq = qq;
        }

        public int getWeibo() {
            return weibo;
        }

        public void setWeibo(int weibo) {
            this.weibo = weibo;
        }

        public int getWechat() {
            return wechat;
        }

        public void setWechat(int wechat) {
            this.wechat = wechat;
        }

        public int getPassword() {
            return password;
        }

        /**
         * Stores the value, then picks the login screen by class name. 1 selects the
         * password-login activity, and any other value, including 0 or a negative, selects the
         * SMS-login activity. The target is a static field, so the last call on any Login instance
         * decides it.
         */
        public void setPassword(int password) {
            this.password = password;
            if(password==1){
                ModuleReferenceConfig.LoginActivity = "com.fenralia.app.appfactory.activity.sign.LoginByPasswordActivity";
            }else{
                ModuleReferenceConfig.LoginActivity = "com.fenralia.app.appfactory.activity.sign.LoginBySMSActivity";
            }

        }

        public ThirdLogin getThird_login() {
            return third_login;
        }

        public void setThird_login(ThirdLogin third_login) {
            this.third_login = third_login;
        }
    }

    /**
     * Third-party login settings kept in public fields that the getters and setters also expose;
     * is_open is an int flag, and the other fields are strings stored as given.
     */
    public static class ThirdLogin{
        public int is_open;
        public String link;
        public String client_id;
        public String client_secret;
        public String icon;

        public int getIs_open() {
            return is_open;
        }

        public void setIs_open(int is_open) {
            this.is_open = is_open;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getClient_id() {
            return client_id;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public String getClient_secret() {
            return client_secret;
        }

        public void setClient_secret(String client_secret) {
            this.client_secret = client_secret;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    /**
     * Per-platform share flags; each stays 0 until its setter is called.
     */
    public static class Share {
        private int qq;
        private int weibo;
        private int wechat;

        public int getQq() {
            return qq;
        }

        public void setQq(int qq) {
            this.qq = qq;
        }

        public int getWeibo() {
            return weibo;
        }

        public void setWeibo(int weibo) {
            this.weibo = weibo;
        }

        public int getWechat() {
            return wechat;
        }

        public void setWechat(int wechat) {
            this.wechat = wechat;
        }
    }
}

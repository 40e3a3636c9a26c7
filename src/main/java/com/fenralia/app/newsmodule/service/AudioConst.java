/*
 * Keys and codes for the intents sent to the audio services: Action carries a command code that
 * onStartCommand switches on, and PlayMode carries SingleLoop or Normal along with ChangePlayMode.
 */
package com.fenralia.app.newsmodule.service;

public class AudioConst {
    public static final String PlayMode = "PlayMode";
    public static final int SingleLoop = 0xff01;
    /**
     * These two codes make the live service register or drop its toggle receiver.
     */
    public static final int DESTROY_ACTIVITY =0xff03;
    public static final int CREATE_ACTIVITY =0xff04;
    public static final int Normal = 0xff02;
    public static final String Action = "Action";
    public static final int PlayLive = 1;
    public static final int Pause = 2;
    public static final int Stop = 4;
    public static final int UpdateTime = 0xff00;
    public static final int OnResume=3;
    public static final int ChangeLine=5;
    public static final int StopUpdateTime = 6;
    public static final int PlayVod=7;
    public static final int ChangePlayMode=8; //切换播放模式
    public static final int DirectSeek = 9; //播放中的跳转
    public static final int ReplaySeek = 10; //回放的跳转
}

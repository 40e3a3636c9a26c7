/*
 * Builds user-behaviour log records and sends them to a backend through one shared instance.
 * initSDK stores the tenant, device, version, IP and network values, and derives a session number
 * and device details from them. Each log method checks those values with isInit, copies the common
 * ones and its own arguments into a detail map, and puts that map under logDetail beside a numeric
 * type code. It then converts the result to a request body and passes it to addUserOperateLog.
 * Each call returns at once; the request callback later writes the outcome text into the shared
 * result field and logs it under the STATISTICS_SDK tag. initSDK must run first, or every log
 * method returns false without sending anything.
 */
package com.example.sdk.statisticssdk;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.example.sdk.bean.LogBean;
import com.example.sdk.http.utils.AbsNetCallBack;
import com.example.sdk.http.utils.NetUtils;
import com.example.sdk.utils.DataUtils;
import com.example.sdk.utils.GeneraLifeObser;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Holds one set of session values that every log method reads. getInstance hands out a lazily
 * created shared object, and the constructor is public as well, so separately built objects each
 * keep their own values.
 */
public class StatisticsMethod {

    /**
     * Set by initSDK. areaId, deviceId, appVersion and ip are the four values that isInit requires
     * to be non-empty; netType is sent but never checked.
     */
    private String areaId;
    private String deviceId;
    private String appVersion;
    /**
     * Sent as channelType with every record. No method in this class changes it from 1.
     */
    private int channelType = 1;
    private String ip;
    /**
     * Session number built in initSDK. Only appStart and appStop include it, so the start and stop
     * records of one session carry the same value.
     */
    private String startNo;
    private String phoneType;
    private String systemVersion;
    private String netType;
    /**
     * One field shared by the init check and every request callback. Each log method first
     * overwrites it with the isInit outcome, then its callback replaces it with a success or
     * failure message, and onEnd logs whatever text it holds at that moment.
     */
    private String result;

    /**
     * Owner key passed both to the lifecycle call in the constructor and to every
     * addUserOperateLog request made below.
     */
    private static final String owner = "StatisticsMethod";
    public static final String TAG = "STATISTICS_SDK";

    public StatisticsMethod(){
        // Passes the owner key with state 2 to GeneraLifeObser. This runs for every new object,
        // including the one getInstance creates on its first call.
        GeneraLifeObser.changeLifeState(owner,2);
    }

    /*
     * 在需要做的地方调用getInstance()获取单例对象
     * */
    public static StatisticsMethod instance = null;
    /**
     * Creates the object on the first call and returns that same object afterwards, so values set
     * through initSDK on it are seen by every later caller of getInstance.
     */
    public static StatisticsMethod getInstance() {
        if (instance == null) {
            instance = new StatisticsMethod();
        }
        return instance;
    }

    /*
    * areaId :区县租户ID
    * deviceId ：用户设备ID
    * appVersion :APP的版本号
    * ip : 用户设备ip地址
    * netType ： 用户联网方式
    *
    * 以上为必传项
    * */
    public void initSDK(String areaId,String deviceId,String appVersion,String ip,String netType){
        // Nothing is validated here. Empty or null values are accepted and are only rejected
        // later, when isInit runs at the start of each log method.
        this.areaId = areaId;
        this.deviceId = deviceId;
        this.appVersion = appVersion;
        this.ip = ip;
        this.netType = netType;
        //会话id，统一生成  当前时间戳+‘_’+当前设备ID
        startNo = System.currentTimeMillis() + "_" + deviceId;
        // For example, deviceId dev01 at millis 1234567890123 gives session number
        // 1234567890123_dev01. Calling initSDK again replaces it, so later start and stop records
        // carry the new value. Brand and OS version are read from Build once here and reused by
        // appStart.
        phoneType = android.os.Build.BRAND;//手机品牌
        systemVersion = android.os.Build.VERSION.RELEASE; //手机系统版本号
        // This line is logged even when every argument was empty, because initSDK checks none of
        // them.
        Log.d(TAG, "---SDK初始化成功");
    }

    /*
    * 该方法为APP开启日志
    *
    * channelName ： 频道名称，若无频道请传null
    * location ： 用户所在区域
    * */
    public boolean appStart(String channelName,String location) {
        // Any non-empty text from isInit means a required value is missing. In that case the
        // method logs the text and returns false without building or sending a record.
        result = isInit();
        if (!TextUtils.isEmpty(result)) {
            Log.d(TAG, "----" + result);
            return false;
        }
        //创建两个map，一个为往后台传输的数据，一个为日志接口所需数据类型
        Map<String, Object> paramMap = new HashMap<>();
        Map<String, Object> dataMap = new HashMap<>();
        // appStart sends the fullest payload: the common fields plus session number, channel name,
        // brand, location, OS version and network type. channelName and location are stored as
        // given, null included.
        paramMap.put("areaId",areaId);
        paramMap.put("deviceId",deviceId);
        paramMap.put("appVersion", appVersion);
        paramMap.put("channelType", channelType);
        paramMap.put("startNo",startNo);
        paramMap.put("channelName",channelName);
        paramMap.put("phoneType", phoneType);
        paramMap.put("location", location);
        paramMap.put("systemVersion", systemVersion);
        paramMap.put("ip", ip);
        paramMap.put("netType", netType);

        // Type code 10 marks app start. Every log method here uses its own code, except tvPlay and
        // livePlay, which both use 6.
        dataMap.put("type",10);//日志类型
        dataMap.put("logDetail",paramMap);//日志数据
        // The outer map is what gets converted, so the body holds the type next to a nested
        // logDetail object containing the fields above.
        RequestBody requestBody = DataUtils.toRequestBody(dataMap);//转换json格式
        //发送网络请求
        NetUtils.getNetAdapter().addUserOperateLog(owner,requestBody,new AbsNetCallBack<LogBean>(LogBean.class) {
            // Replaces result with a success message. The response bean passed in is not read.
            @Override
            public void onSuc(LogBean data) {
                result = "APP启动日志发送成功";
            }

            @Override
            public void onError(Throwable throwable, String msg, int errorCode) {
                // The base class's error handling runs first. Then result takes the failure text
                // with msg appended; a msg of timeout, for example, yields the start-failure text
                // followed by ":timeout".
                super.onError(throwable, msg, errorCode);
                result = "APP启动日志发送失败:" + msg;
            }

            @Override
            public void onEnd() {
                // Runs the base class's end handling and then logs result, so the line shows
                // whichever message was last written to the shared field.
                super.onEnd();
                //打印发送结果，可在日志中过滤查看STATISTICS_SDK
                Log.d(TAG, "----" + result);
            }
        });
        // True only means the record was handed to addUserOperateLog. Whether delivery succeeded
        // shows up only in the callback's log line, never in this return value.
        return true;
    }


    /*
     * 该方法为APP退出日志
     *
     * */
    public boolean appStop() {
        // Same init gate as appStart: a missing required value logs the reason and returns false
        // before any map is built.
        result = isInit();
        if (!TextUtils.isEmpty(result)) {
            Log.d(TAG, "----" + result);
            return false;
        }
        //创建两个map，一个为往后台传输的数据，一个为日志接口所需数据类型
        Map<String, Object> paramMap = new HashMap<>();
        Map<String, Object> dataMap = new HashMap<>();
        // The stop record carries only the common fields and the session number. That number ties
        // it to the appStart sent after the same initSDK call.
        paramMap.put("areaId",areaId);
        paramMap.put("deviceId",deviceId);
        paramMap.put("appVersion", appVersion);
        paramMap.put("channelType", channelType);
        paramMap.put("startNo",startNo);
        paramMap.put("ip", ip);

        // Type code 11 marks app exit.
        dataMap.put("type",11);//日志类型
        dataMap.put("logDetail",paramMap);//日志数据
        RequestBody requestBody = DataUtils.toRequestBody(dataMap);//转换json格式
        //发送网络请求
        NetUtils.getNetAdapter().addUserOperateLog(owner,requestBody,new AbsNetCallBack<LogBean>(LogBean.class) {
            @Override
            public void onSuc(LogBean data) {
                result = "APP退出日志发送成功";
            }

            @Override
            public void onError(Throwable throwable, String msg, int errorCode) {
                super.onError(throwable, msg, errorCode);
                // The failure text keeps msg, so the logged line shows the reason given by the
                // network layer.
                result = "APP退出日志发送失败:" + msg;
            }

            @Override
            public void onEnd() {
                super.onEnd();
                //打印发送结果，可在日志中过滤查看STATISTICS_SDK
                Log.d(TAG, "----" + result);
            }
        });
        // True means handed off, not delivered, as in appStart.
        return true;
    }



    /*
     * 该方法为用户登录日志
     *
     * userId : 需要登录的用户id，若为匿名用户则传空
     * */
    public boolean appLogin(String userId) {
        // A failed init check leaves the not-initialised text in result and returns false.
        result = isInit();
        if (!TextUtils.isEmpty(result)) {
            Log.d(TAG, "----" + result);
            return false;
        }
        //创建两个map，一个为往后台传输的数据，一个为日志接口所需数据类型
        Map<String, Object> paramMap = new HashMap<>();
        Map<String, Object> dataMap = new HashMap<>();
        // No session number is sent for a login.
        paramMap.put("areaId",areaId);
        paramMap.put("deviceId",deviceId);
        paramMap.put("appVersion", appVersion);
        paramMap.put("channelType", channelType);
        paramMap.put("ip", ip);
        // Unlike the methods after it, this one stores userId as passed, so a null for an
        // anonymous user goes into the map as null rather than an empty string.
        paramMap.put("userId", userId);


        // Type code 7 marks a login.
        dataMap.put("type",7);//日志类型
        dataMap.put("logDetail",paramMap);//日志数据
        RequestBody requestBody = DataUtils.toRequestBody(dataMap);//转换json格式
        //发送网络请求
        NetUtils.getNetAdapter().addUserOperateLog(owner,requestBody,new AbsNetCallBack<LogBean>(LogBean.class) {
            @Override
            public void onSuc(LogBean data) {
                result = "APP登录日志发送成功";
            }

            @Override
            public void onError(Throwable throwable, String msg, int errorCode) {
                super.onError(throwable, msg, errorCode);
                result = "APP登录日志发送失败:" + msg;
            }

            @Override
            public void onEnd() {
                super.onEnd();
                //打印发送结果，可在日志中过滤查看STATISTICS_SDK
                Log.d(TAG, "----" + result);
            }
        });
        return true;
    }



    /*
     * 该方法为功能页面访问日志
     *
     * userId : 用户id，若为匿名用户则传空
     * sourceId ： 区域或点播视频id
     * sourceName ： 区域或点播视频名称
     * sourceTag ： 区域或点播视频标签，无标签则传空
     * action ： 操作行为，包含进入、离开、刷新、切页
     * */
    public boolean newsInfoVisit(String userId,String sourceId,String sourceName,
                                  String sourceTag,String action) {
        // Returns false before reading any argument when isInit finds a required value empty.
        result = isInit();
        if (!TextUtils.isEmpty(result)) {
            Log.d(TAG, "----" + result);
            return false;
        }
        //创建两个map，一个为往后台传输的数据，一个为日志接口所需数据类型
        Map<String, Object> paramMap = new HashMap<>();
        Map<String, Object> dataMap = new HashMap<>();
        // sourceTag and action are stored unchanged. Nothing here limits action to the listed
        // behaviours.
        paramMap.put("areaId",areaId);
        paramMap.put("deviceId",deviceId);
        paramMap.put("appVersion", appVersion);
        paramMap.put("channelType", channelType);
        paramMap.put("ip", ip);
        paramMap.put("sourceId", sourceId);
        paramMap.put("sourceName",sourceName);
        paramMap.put("sourceTag",sourceTag);
        paramMap.put("action", action);
        // Null and empty userId both become an empty string, so the key always holds a string. For
        // example, null becomes the empty string, while u42 passes through unchanged.
        if (TextUtils.isEmpty(userId)) {
            paramMap.put("userId", "");
        } else {
            paramMap.put("userId", userId);
        }

        // Type code 1 marks a page visit.
        dataMap.put("type",1);//日志类型
        dataMap.put("logDetail",paramMap);//日志数据
        RequestBody requestBody = DataUtils.toRequestBody(dataMap);//转换json格式
        //发送网络请求
        NetUtils.getNetAdapter().addUserOperateLog(owner,requestBody,new AbsNetCallBack<LogBean>(LogBean.class) {
            @Override
            public void onSuc(LogBean data) {
                result = "功能页面访问日志发送成功";
            }

            @Override
            public void onError(Throwable throwable, String msg, int errorCode) {
                super.onError(throwable, msg, errorCode);
                result = "功能页面访问日志发送失败:" + msg;
            }

            @Override
            public void onEnd() {
                super.onEnd();
                //打印发送结果，可在日志中过滤查看STATISTICS_SDK
                Log.d(TAG, "----" + result);
            }
        });
        return true;
    }



    /*
     * 该方法为新闻直播等页面收藏日志
     *
     * userId : 用户id，若为匿名用户则传空
     * sourceId ： 区域或点播视频id
     * sourceName ： 区域或点播视频名称
     * sourceType ： 页面类型
     * */
    public boolean newsInfoCollect(String userId,String sourceId,String sourceName,
                                 String sourceType) {
        // The same init gate applies: any missing required value stops the method with false.
        result = isInit();
        if (!TextUtils.isEmpty(result)) {
            Log.d(TAG, "----" + result);
            return false;
        }
        //创建两个map，一个为往后台传输的数据，一个为日志接口所需数据类型
        Map<String, Object> paramMap = new HashMap<>();
        Map<String, Object> dataMap = new HashMap<>();
        // Same common fields as the visit log, but with sourceType in place of sourceTag and
        // action.
        paramMap.put("areaId",areaId);
        paramMap.put("deviceId",deviceId);
        paramMap.put("appVersion", appVersion);
        paramMap.put("channelType", channelType);
        paramMap.put("ip", ip);
        paramMap.put("sourceId", sourceId);
        paramMap.put("sourceName",sourceName);
        paramMap.put("sourceType",sourceType);
        // userId is normalised to an empty string for anonymous users, as in newsInfoVisit.
        if (TextUtils.isEmpty(userId)) {
            paramMap.put("userId", "");
        } else {
            paramMap.put("userId", userId);
        }

        // Type code 2 marks a collect action.
        dataMap.put("type",2);//日志类型
        dataMap.put("logDetail",paramMap);//日志数据
        RequestBody requestBody = DataUtils.toRequestBody(dataMap);//转换json格式
        //发送网络请求
        NetUtils.getNetAdapter().addUserOperateLog(owner,requestBody,new AbsNetCallBack<LogBean>(LogBean.class) {
            @Override
            public void onSuc(LogBean data) {
                result = "新闻、直播等页面收藏日志发送成功";
            }

            @Override
            public void onError(Throwable throwable, String msg, int errorCode) {
                super.onError(throwable, msg, errorCode);
                // result stores the failure text with the message appended, and onEnd then logs
                // it.
                result = "新闻、直播等页面收藏日志发送失败:" + msg;
            }

            @Override
            public void onEnd() {
                super.onEnd();
                //打印发送结果，可在日志中过滤查看STATISTICS_SDK
                Log.d(TAG, "----" + result);
            }
        });
        return true;
    }



    /*
     * 该方法为用户搜索日志
     *
     * userId : 用户id，若为匿名用户则传空
     * content ： 搜索内容
     * */
    public boolean searchLog(String userId,String content) {
        // If the init check fails, nothing is sent and false is returned.
        result = isInit();
        if (!TextUtils.isEmpty(result)) {
            Log.d(TAG, "----" + result);
            return false;
        }
        //创建两个map，一个为往后台传输的数据，一个为日志接口所需数据类型
        Map<String, Object> paramMap = new HashMap<>();
        Map<String, Object> dataMap = new HashMap<>();
        paramMap.put("areaId",areaId);
        paramMap.put("deviceId",deviceId);
        paramMap.put("appVersion", appVersion);
        paramMap.put("channelType", channelType);
        paramMap.put("ip", ip);
        // content is stored as given, with no length or emptiness check.
        paramMap.put("content",content);
        if (TextUtils.isEmpty(userId)) {
            paramMap.put("userId", "");
        } else {
            paramMap.put("userId", userId);
        }

        // Type code 8 marks a search.
        dataMap.put("type",8);//日志类型
        dataMap.put("logDetail",paramMap);//日志数据
        RequestBody requestBody = DataUtils.toRequestBody(dataMap);//转换json格式
        //发送网络请求
        NetUtils.getNetAdapter().addUserOperateLog(owner,requestBody,new AbsNetCallBack<LogBean>(LogBean.class) {
            @Override
            public void onSuc(LogBean data) {
                result = "搜索日志发送成功";
            }

            @Override
            public void onError(Throwable throwable, String msg, int errorCode) {
                super.onError(throwable, msg, errorCode);
                result = "搜索日志发送失败:" + msg;
            }

            @Override
            public void onEnd() {
                super.onEnd();
                //打印发送结果，可在日志中过滤查看STATISTICS_SDK
                Log.d(TAG, "----" + result);
            }
        });
        return true;
    }



    /*
     * 该方法为新闻点播(视频)播放日志
     *
     * userId : 用户id，若为匿名用户则传空
     * sourceId ： 点播视频id
     * sourceName ： 点播视频名称
     * contentLength ： 内容时长
     * isComplete ： 是否播放完毕
     * */
    public boolean newsVideoPlay(String userId,String sourceId,String sourceName
            ,int contentLength,int isComplete) {
        // The same gate applies: the call is refused before any map is built if initialisation is
        // incomplete.
        result = isInit();
        if (!TextUtils.isEmpty(result)) {
            Log.d(TAG, "----" + result);
            return false;
        }
        //创建两个map，一个为往后台传输的数据，一个为日志接口所需数据类型
        Map<String, Object> paramMap = new HashMap<>();
        Map<String, Object> dataMap = new HashMap<>();
        paramMap.put("areaId",areaId);
        paramMap.put("deviceId",deviceId);
        paramMap.put("appVersion", appVersion);
        paramMap.put("channelType", channelType);
        paramMap.put("ip", ip);
        paramMap.put("sourceId",sourceId);
        paramMap.put("sourceName", sourceName);
        // Both int arguments are boxed into the map unchanged. Neither duration nor completion
        // flag is range-checked, so any int, negative included, is sent.
        paramMap.put("contentLength", contentLength);
        paramMap.put("isComplete", isComplete);
        if (TextUtils.isEmpty(userId)) {
            paramMap.put("userId", "");
        } else {
            paramMap.put("userId", userId);
        }

        // Type code 9 marks on-demand video playback.
        dataMap.put("type",9);//日志类型
        dataMap.put("logDetail",paramMap);//日志数据
        RequestBody requestBody = DataUtils.toRequestBody(dataMap);//转换json格式
        //发送网络请求
        NetUtils.getNetAdapter().addUserOperateLog(owner,requestBody,new AbsNetCallBack<LogBean>(LogBean.class) {
            @Override
            public void onSuc(LogBean data) {
                // Success message for this record, read later by onEnd.
                result = "新闻点播（视频）播放日志发送成功";
            }

            @Override
            public void onError(Throwable throwable, String msg, int errorCode) {
                super.onError(throwable, msg, errorCode);
                result = "新闻点播（视频）播放日志发送失败:" + msg;
            }

            @Override
            public void onEnd() {
                super.onEnd();
                //打印发送结果，可在日志中过滤查看STATISTICS_SDK
                Log.d(TAG, "----" + result);
            }
        });
        return true;
    }


    /*
    * 频道播放心跳日志
    * 
    * userId : 用户id，若为匿名用户则传空
    * sourceId : 频道id
    * sourceName : 频道名称
    * heartbeatLength：距离上次心跳时间
    * */
    public boolean tvPlay(String userId,String sourceId,String sourceName
            ,int heartbeatLength) {
        // Without a complete initSDK the heartbeat is dropped and false is returned.
        result = isInit();
        if (!TextUtils.isEmpty(result)) {
            Log.d(TAG, "----" + result);
            return false;
        }
        //创建两个map，一个为往后台传输的数据，一个为日志接口所需数据类型
        Map<String, Object> paramMap = new HashMap<>();
        Map<String, Object> dataMap = new HashMap<>();
        paramMap.put("areaId",areaId);
        paramMap.put("deviceId",deviceId);
        paramMap.put("appVersion", appVersion);
        paramMap.put("channelType", channelType);
        paramMap.put("ip", ip);
        // sourceId and sourceName are put into the map as given; userId is normalised further
        // down.
        paramMap.put("sourceId",sourceId);
        paramMap.put("sourceName", sourceName);
        paramMap.put("heartbeatLength", heartbeatLength); //距离上次心跳时间
        if (TextUtils.isEmpty(userId)) {
            paramMap.put("userId", "");
        } else {
            paramMap.put("userId", userId);
        }
        // Type code 6, the same code livePlay sends with identical keys.
        dataMap.put("type",6);//日志类型
        dataMap.put("logDetail",paramMap);//日志数据
        RequestBody requestBody = DataUtils.toRequestBody(dataMap);//转换json格式
        //发送网络请求
        NetUtils.getNetAdapter().addUserOperateLog(owner,requestBody,new AbsNetCallBack<LogBean>(LogBean.class) {
            @Override
            public void onSuc(LogBean data) {
                // The success message names the channel heartbeat, which is how this record shows
                // up in the debug log.
                result = "频道播放心跳日志发送成功";
            }

            @Override
            public void onError(Throwable throwable, String msg, int errorCode) {
                super.onError(throwable, msg, errorCode);
                result = "频道播放心跳日志发送失败:" + msg;
            }

            @Override
            public void onEnd() {
                super.onEnd();
                //打印发送结果，可在日志中过滤查看STATISTICS_SDK
                Log.d(TAG, "----" + result);
            }
        });
        return true;
    }


    /*
     * 活动直播播放心跳日志
     *
     * userId : 用户id，若为匿名用户则传空
     * sourceId : 活动id
     * sourceName : 活动名称
     * heartbeatLength：距离上次心跳时间
     * */
    public boolean livePlay(String userId,String sourceId,String sourceName
            ,int heartbeatLength) {
        // The same init gate as tvPlay.
        result = isInit();
        if (!TextUtils.isEmpty(result)) {
            Log.d(TAG, "----" + result);
            return false;
        }
        //创建两个map，一个为往后台传输的数据，一个为日志接口所需数据类型
        Map<String, Object> paramMap = new HashMap<>();
        Map<String, Object> dataMap = new HashMap<>();
        paramMap.put("areaId",areaId);
        paramMap.put("deviceId",deviceId);
        paramMap.put("appVersion", appVersion);
        paramMap.put("channelType", channelType);
        paramMap.put("ip", ip);
        paramMap.put("sourceId",sourceId);
        paramMap.put("sourceName", sourceName);
        // heartbeatLength is the caller's interval, stored without change or check.
        paramMap.put("heartbeatLength", heartbeatLength);
        if (TextUtils.isEmpty(userId)) {
            paramMap.put("userId", "");
        } else {
            paramMap.put("userId", userId);
        }
        // Type code 6, shared with tvPlay. The payload keys are the same; only the callback
        // messages differ.
        dataMap.put("type",6);//日志类型
        dataMap.put("logDetail",paramMap);//日志数据
        RequestBody requestBody = DataUtils.toRequestBody(dataMap);//转换json格式
        //发送网络请求
        NetUtils.getNetAdapter().addUserOperateLog(owner,requestBody,new AbsNetCallBack<LogBean>(LogBean.class) {
            @Override
            public void onSuc(LogBean data) {
                // Success message for this record, read later by onEnd.
                result = "活动直播播放心跳日志发送成功";
            }

            @Override
            public void onError(Throwable throwable, String msg, int errorCode) {
                super.onError(throwable, msg, errorCode);
                result = "活动直播播放心跳日志发送失败:" + msg;
            }

            @Override
            public void onEnd() {
                super.onEnd();
                //打印发送结果，可在日志中过滤查看STATISTICS_SDK
                Log.d(TAG, "----" + result);
            }
        });
        return true;
    }


    /*
     * 该方法为用户评论日志
     *
     * userId : 用户id，若为匿名用户则传空
     * sourceId ： 评论的区域或者新闻等id
     * sourceName ： 评论的区域或者新闻等的名称
     * commentDetail ： 评论内容
     * */
    public boolean commentaryLog(String userId,String sourceId,String sourceName
            ,String commentDetail) {
        // The init gate applies here too; false means nothing was sent.
        result = isInit();
        if (!TextUtils.isEmpty(result)) {
            Log.d(TAG, "----" + result);
            return false;
        }
        //创建两个map，一个为往后台传输的数据，一个为日志接口所需数据类型
        Map<String, Object> paramMap = new HashMap<>();
        Map<String, Object> dataMap = new HashMap<>();
        paramMap.put("areaId",areaId);
        paramMap.put("deviceId",deviceId);
        paramMap.put("appVersion", appVersion);
        paramMap.put("channelType", channelType);
        paramMap.put("ip", ip);
        paramMap.put("sourceId",sourceId);
        paramMap.put("sourceName", sourceName);
        // commentDetail is stored as given, with no trimming or length limit.
        paramMap.put("commentDetail", commentDetail);
        if (TextUtils.isEmpty(userId)) {
            paramMap.put("userId", "");
        } else {
            paramMap.put("userId", userId);
        }

        // Type code 3 marks a comment.
        dataMap.put("type",3);//日志类型
        dataMap.put("logDetail",paramMap);//日志数据
        RequestBody requestBody = DataUtils.toRequestBody(dataMap);//转换json格式
        //发送网络请求
        NetUtils.getNetAdapter().addUserOperateLog(owner,requestBody,new AbsNetCallBack<LogBean>(LogBean.class) {
            @Override
            public void onSuc(LogBean data) {
                result = "评论日志发送成功";
            }

            @Override
            public void onError(Throwable throwable, String msg, int errorCode) {
                super.onError(throwable, msg, errorCode);
                result = "评论日志发送失败:" + msg;
            }

            @Override
            public void onEnd() {
                super.onEnd();
                //打印发送结果，可在日志中过滤查看STATISTICS_SDK
                Log.d(TAG, "----" + result);
            }
        });
        return true;
    }


    /*
     * 该方法为用户分享日志
     *
     * userId : 用户id，若为匿名用户则传空
     * sourceId ： 区域或者新闻等id
     * sourceName ： 区域或者新闻等名称
     * channelId ： 分享渠道
     * */
    public boolean shareLog(String userId,String sourceId,String sourceName,
                            int channelId) {
        // A failed init check returns false before any map is built.
        result = isInit();
        if (!TextUtils.isEmpty(result)) {
            Log.d(TAG, "----" + result);
            return false;
        }
        //创建两个map，一个为往后台传输的数据，一个为日志接口所需数据类型
        Map<String, Object> paramMap = new HashMap<>();
        Map<String, Object> dataMap = new HashMap<>();
        paramMap.put("areaId",areaId);
        paramMap.put("deviceId",deviceId);
        paramMap.put("appVersion", appVersion);
        paramMap.put("channelType", channelType);
        paramMap.put("ip", ip);
        paramMap.put("sourceId",sourceId);
        paramMap.put("sourceName", sourceName);
        // channelId is the share-channel argument. It is separate from the fixed channelType field
        // sent beside it.
        paramMap.put("channelId", channelId);
        if (TextUtils.isEmpty(userId)) {
            paramMap.put("userId", "");
        } else {
            paramMap.put("userId", userId);
        }

        // Type code 4 marks a share.
        dataMap.put("type",4);//日志类型
        dataMap.put("logDetail",paramMap);//日志数据
        RequestBody requestBody = DataUtils.toRequestBody(dataMap);//转换json格式
        //发送网络请求
        NetUtils.getNetAdapter().addUserOperateLog(owner,requestBody,new AbsNetCallBack<LogBean>(LogBean.class) {
            @Override
            public void onSuc(LogBean data) {
                result = "分享日志发送成功";
            }

            @Override
            public void onError(Throwable throwable, String msg, int errorCode) {
                super.onError(throwable, msg, errorCode);
                result = "分享日志发送失败:" + msg;
            }

            @Override
            public void onEnd() {
                super.onEnd();
                //打印发送结果，可在日志中过滤查看STATISTICS_SDK
                Log.d(TAG, "----" + result);
            }
        });
        return true;
    }



    /*
     * 该方法为用户点赞日志
     *
     * userId : 用户id，若为匿名用户则传空
     * sourceId ： 区域、评论或者话题等  id
     * sourceName ： 区域、评论或者话题等  名称
     * operationType ： 操作类型
     * */
    public boolean thumbsUpLog(String userId,String sourceId,String sourceName,
                               int operationType) {
        // A failed init check returns false before any map is built.
        result = isInit();
        if (!TextUtils.isEmpty(result)) {
            Log.d(TAG, "----" + result);
            return false;
        }
        //创建两个map，一个为往后台传输的数据，一个为日志接口所需数据类型
        Map<String, Object> paramMap = new HashMap<>();
        Map<String, Object> dataMap = new HashMap<>();
        paramMap.put("areaId",areaId);
        paramMap.put("deviceId",deviceId);
        paramMap.put("appVersion", appVersion);
        paramMap.put("channelType", channelType);
        paramMap.put("ip", ip);
        paramMap.put("sourceId",sourceId);
        paramMap.put("sourceName", sourceName);
        // operationType is an int sent unchanged; the code does not interpret or restrict it.
        paramMap.put("operationType", operationType);
        if (TextUtils.isEmpty(userId)) {
            paramMap.put("userId", "");
        } else {
            paramMap.put("userId", userId);
        }

        // Type code 5 marks a thumbs-up.
        dataMap.put("type",5);//日志类型
        dataMap.put("logDetail",paramMap);//日志数据
        RequestBody requestBody = DataUtils.toRequestBody(dataMap);//转换json格式
        //发送网络请求
        NetUtils.getNetAdapter().addUserOperateLog(owner,requestBody,new AbsNetCallBack<LogBean>(LogBean.class) {
            @Override
            public void onSuc(LogBean data) {
                result = "点赞日志发送成功";
            }

            @Override
            public void onError(Throwable throwable, String msg, int errorCode) {
                super.onError(throwable, msg, errorCode);
                result = "点赞日志发送失败:" + msg;
            }

            @Override
            public void onEnd() {
                super.onEnd();
                //打印发送结果，可在日志中过滤查看STATISTICS_SDK
                Log.d(TAG, "----" + result);
            }
        });
        return true;
    }



    /*
     * 该方法为用户爆料日志
     *
     * userId : 用户id，若为匿名用户则传空
     * sourceId ： 主题id
     * sourceContent ： 内容
     * */
    public boolean reportLog(String userId,String sourceId,String sourceContent) {
        // A failed init check returns false before any map is built.
        result = isInit();
        if (!TextUtils.isEmpty(result)) {
            Log.d(TAG, "----" + result);
            return false;
        }
        //创建两个map，一个为往后台传输的数据，一个为日志接口所需数据类型
        Map<String, Object> paramMap = new HashMap<>();
        Map<String, Object> dataMap = new HashMap<>();
        paramMap.put("areaId",areaId);
        paramMap.put("deviceId",deviceId);
        paramMap.put("appVersion", appVersion);
        paramMap.put("channelType", channelType);
        paramMap.put("ip", ip);
        paramMap.put("sourceId",sourceId);
        // The content is stored under sourceContent as given; no sourceName is sent with this
        // record.
        paramMap.put("sourceContent", sourceContent);
        if (TextUtils.isEmpty(userId)) {
            paramMap.put("userId", "");
        } else {
            paramMap.put("userId", userId);
        }

        // Type code 12 marks a report submission.
        dataMap.put("type",12);//日志类型
        dataMap.put("logDetail",paramMap);//日志数据
        RequestBody requestBody = DataUtils.toRequestBody(dataMap);//转换json格式
        //发送网络请求
        NetUtils.getNetAdapter().addUserOperateLog(owner,requestBody,new AbsNetCallBack<LogBean>(LogBean.class) {
            @Override
            public void onSuc(LogBean data) {
                // Success message for this record, read later by onEnd.
                result = "爆料日志发送成功";
            }

            @Override
            public void onError(Throwable throwable, String msg, int errorCode) {
                super.onError(throwable, msg, errorCode);
                result = "爆料日志发送失败:" + msg;
            }

            @Override
            public void onEnd() {
                super.onEnd();
                //打印发送结果，可在日志中过滤查看STATISTICS_SDK
                Log.d(TAG, "----" + result);
            }
        });
        return true;
    }

    //判断sdk是否初始化成功
    private String isInit() {
        // An empty string means every required value is present, and callers read it as ready.
        // Every check runs even after one fails, so each missing value gets its own debug line
        // while the returned text stays the same. Example: with areaId set but deviceId and ip
        // empty, two lines are logged and the not-initialised text is returned.
        String mResult = "";
        if (TextUtils.isEmpty(areaId)) {
            Log.d(TAG, "---SDK 未初始化成功，区县租户ID为空");
            mResult = "SDK 未初始化成功";
        }
        if (TextUtils.isEmpty(deviceId)) {
            Log.d(TAG, "---SDK 未初始化成功，设备ID为空");
            mResult = "SDK 未初始化成功";
        }
        if (TextUtils.isEmpty(appVersion)) {
            Log.d(TAG, "---SDK 未初始化成功，APP版本号为空");
            mResult = "SDK 未初始化成功";
        }
        // netType is not among the checked fields, so a null network type still passes this check.
        if (TextUtils.isEmpty(ip)) {
            Log.d(TAG, "---SDK 未初始化成功，APP IP地址为空");
            mResult = "SDK 未初始化成功";
        }
        // Callers store this value straight into result, which is the text that later log lines
        // start from.
        return mResult;
    }

}

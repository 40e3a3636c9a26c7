/*
 * Carries the fields of one analytics event: message type, tenant, user identity, device info, a
 * creation timestamp and a client tag. The static CreateBaseModel factories fill it from the
 * tenantid string resource and the UserInfo login state, and AnalysisUtils reads the tenant and
 * message type from it to build the header sent with each event.
 */
package com.fenralia.app.reslib.analysis;

import android.content.Context;

import com.fenralia.app.reslib.R;
import com.fenralia.app.user.model.UserInfo;

public class AnalysisModel extends BaseAnalysisModel {
    public static final String TAG = AnalysisModel.class.getSimpleName();
    public  IAnalysisModel.MessageType message_type;
    protected AnalysisDeviceInfo deviceInfo;
    public String tenant;
    public String user_id;
    public String userName;
    public String mobile;
    /**
     * Seconds since the epoch, taken when the object is built, so an event carries the time it was
     * created rather than the time it was sent.
     */
    public int timeStamp = (int) (System.currentTimeMillis() / 1000);
    public String client = "ANDROID";

    public String getTenant() {
        return tenant;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public IAnalysisModel.MessageType getMessage_type() {
        return message_type;
    }

    public void setMessage_type(IAnalysisModel.MessageType message_type) {
        this.message_type = message_type;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public AnalysisDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(AnalysisDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public static final String CMS = "cms";
    public static final String MOREFUN = "morefun";
    /**
     * Returns MOREFUN only when group_id equals 1008611; any other id, for example 5, yields CMS.
     */
    public static String getNewsFromSystem(int group_id) {
        if (group_id == 1008611) {
            return MOREFUN;
        } else {
            return CMS;
        }
    }

    /**
     * Leaves message_type null, so the caller must set it before the model reaches
     * AnalysisUtils.createHeader, which calls toString on it.
     */
    public static AnalysisModel CreateBaseModel(Context mContext) {
        UserInfo info = UserInfo.getUserInfo(mContext);

        AnalysisModel m = new AnalysisModel();
        m.tenant = mContext.getResources().getString(R.string.tenantid);
        // Each identity field is filled only for a logged-in user and is otherwise an empty string
        // rather than null; isLogin is queried once per field.
        m.userName = info.isLogin() ? info.getNickname() : "";
        m.user_id = info.isLogin() ? info.getUserid() : "";
        m.mobile = info.isLogin() ? info.getMobile() : "";
        m.deviceInfo = (AnalysisDeviceInfo.getInstance(mContext));
        return m;
    }

    /**
     * Fills the same fields as the one-argument factory and also the message type, so models from
     * this overload can go straight to createHeader.
     */
    public static AnalysisModel CreateBaseModel(Context mContext, IAnalysisModel.MessageType messageType) {
        UserInfo info = UserInfo.getUserInfo(mContext);

        AnalysisModel m = new AnalysisModel();
        m.message_type = messageType;
        m.tenant = mContext.getResources().getString(R.string.tenantid);
        m.userName = info.isLogin() ? info.getNickname() : "";
        m.user_id = info.isLogin() ? info.getUserid() : "";
        m.mobile = info.isLogin() ? info.getMobile() : "";
        m.deviceInfo = AnalysisDeviceInfo.getInstance(mContext);
        return m;
    }

}

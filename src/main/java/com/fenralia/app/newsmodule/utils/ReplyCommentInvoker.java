/*
 * Submits a reply comment together with device info and, depending on app config, location fields.
 * The response is parsed into a new ReplyListHelper and delivered through
 * ReplyCommentReceiverHandler, which wraps the caller's callback.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;

import com.baidu.location.Address;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.ReplyListHelper;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.DeviceInfo;

public class ReplyCommentInvoker extends BaseDataInvoker {

    public ReplyCommentInvoker(DataInvokeCallBack<ReplyListHelper> reciver) {
        dataReciver = new ReplyCommentReceiverHandler(reciver);
    }

    /**
     * 评论
     */
    public void submitReplayComment(Context context, int classid, String id, String cmsuserid,
                                    String userName, String type, String content, String phone,
                                    String email, String messageInfo, String appid, String userId) {
        // The street from the last known location is always sent. It is an empty string when no
        // location address exists.
        AppConfig appConfig = new AppConfig(context);
        StringBuffer sbLocation = new StringBuffer();
        if (AppFactoryGlobalConfig.locationAddress != null) {
            sbLocation.append(AppFactoryGlobalConfig.locationAddress.street);
        }
        // When area display is on, coordinates and the province, city and district are sent as
        // well; otherwise both are passed as null.
        if (appConfig.isShowArea()) {
            StringBuffer sbDistrict = new StringBuffer();
            StringBuffer sbLl = new StringBuffer();
            // Joined as "longitude,latitude". For example, 120.1 and 30.2 give "120.1,30.2".
            sbLl.append(AppFactoryGlobalConfig.longitude);
            sbLl.append(",").append(AppFactoryGlobalConfig.latitude);
            if (sbLl.length() < 2) {
                sbLl.setLength(0);
            }
            if (AppFactoryGlobalConfig.locationAddress != null) {
                Address address = AppFactoryGlobalConfig.locationAddress;
                // Joined as "province,city,district". It stays empty when there is no location
                // address, but the coordinates are still sent.
                sbDistrict.append(address.province);
                sbDistrict.append(",").append(address.city);
                sbDistrict.append(",").append(address.district);
            }
            DataInvokeUtil.submitReplayComment(classid, id, cmsuserid, userName, type, content,
                    phone, email, messageInfo, appid, userId, sbLl.toString(), sbDistrict.toString(), sbLocation.toString(),
                    DeviceInfo.getDeviceInfo(context).getDeviceInfo4Server(), dataReciver, new ReplyListHelper());
        } else {
            DataInvokeUtil.submitReplayComment(classid, id, cmsuserid, userName, type, content,
                    phone, email, messageInfo, appid, userId, null, null, sbLocation.toString(),
                    DeviceInfo.getDeviceInfo(context).getDeviceInfo4Server(), dataReciver, new ReplyListHelper());
        }
    }

    /**
     * Adds no behavior of its own; it fixes BaseDataReciverHandler to ReplyListHelper for the
     * constructor.
     */
    class ReplyCommentReceiverHandler extends BaseDataReciverHandler<ReplyListHelper> {
        public ReplyCommentReceiverHandler(DataInvokeCallBack<ReplyListHelper> dataReciver) {
            super(dataReciver);
        }
    }
}

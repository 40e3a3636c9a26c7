/*
 * Awards points to the logged-in user for a daily action, sending a request only when locally
 * stored day records show the award has not yet been made for today. addintegral builds keys from
 * the types prefix, the action number and the user id, reads them through ConfiguRation, and hands
 * the request to AddIntegralInvoker with an AddIntegralCallBack. On a successful response the
 * callback writes today's date and the server's added flag under the same keys, so a later call
 * that day by the same user can skip the request.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.widget.Toast;

import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.user.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Addintegral {

    /**
     * Uses "0" as the types prefix, which is also the only type for which a successful response
     * updates the user's point total.
     */
    public static void addintegral(Context context, int action) {
        addintegral(context, action, "0");
    }

    public static void addintegral(Context context, int action, String types) {
        // A logged-out user gets nothing: no key is read and no request is sent.
        if (!UserInfo.isLogin(context)) return;

        AddIntegralCallBack addIntegralCallBack = new AddIntegralCallBack(context, types);
        // Dates use yyyy-MM-dd in the default time zone, so the day changes at local midnight; the
        // callback writes the same format, which is what lets the equals checks below match.
        SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd");
        String today = sim.format(new Date());
        ConfiguRation configuRation = new ConfiguRation(context);
        // Keys are per action but not per user. After switching accounts on the same day, the
        // per-user day record read below is what forces a new request.
        String integral_data = configuRation.getShardString(types + "_integral_data_" + action, "");

        boolean is_added = configuRation.getShardBoolean(types + "_is_added_" + action, false);
        // True only when the record for this type, action and user holds today's date.
        boolean user_integral = today.equals(configuRation.getShardString(types + "_user_integral_data_" + action + "_" + UserInfo.getUserInfo(context).getUserid(), ""));
        // A request goes out if any of three things holds: the stored day differs from today, the
        // server has not marked the action added, or this user has not had a successful award
        // for this action today.
        if (!integral_data.equals(today) || !is_added || !user_integral) {
            AddIntegralInvoker addIntegralInvoker = new AddIntegralInvoker(addIntegralCallBack);
            UserInfo userInfo = UserInfo.getUserInfo(context);
            addIntegralInvoker.addintegral(action, userInfo.getToken(), userInfo.getUserid(), types);
        }
    }

    /**
     * Keeps the context and the type prefix so it can write the same keys that addintegral reads.
     */
    static class AddIntegralCallBack implements DataInvokeCallBack<BaseMessageReciver> {
        Context context;
        String type;

        public AddIntegralCallBack(Context context, String type) {
            this.context = context;
            this.type = type;
        }

        @Override
        public void success(BaseMessageReciver value) {

            // A false state leaves every stored record as it was, so the next call for this action
            // sends the request again.
            if (value.state) {
                // The action comes from the response, so the keys written below follow what the
                // server reports.
                int action = value.orginData.optInt("action");
                int is_added = value.orginData.optInt("is_added");
                int integral = value.orginData.optInt("integral");
                String day_integral = value.orginData.optString("day_integral");
                // Only the "0" type updates the point total, and only with a nonzero integral;
                // optInt gives 0 for a missing field, which also skips it.
                if (integral != 0 && "0".equals(type)) {
                    UserInfo.getUserInfo(context).setRedites(integral);
                }
                //阅读
                if (action == 2) {
                    Toast.makeText(context, "今日阅读新闻，增加" + day_integral + "点积分", Toast.LENGTH_SHORT).show();
                } else if (action == 3) {
                    Toast.makeText(context, "今日评论新闻，增加" + day_integral + "点积分", Toast.LENGTH_SHORT).show();
                } else if (action == 4) {
                    Toast.makeText(context, "今日分享，增加" + day_integral + "点积分", Toast.LENGTH_SHORT).show();
                }
                ConfiguRation configuRation = new ConfiguRation(context);
                // Any is_added other than 1, including a missing field, stores false and keeps
                // later calls sending requests.
                if (is_added == 1) {
                    configuRation.shardBoolean(type + "_is_added_" + action, true);
                } else {
                    configuRation.shardBoolean(type + "_is_added_" + action, false);
                }
                configuRation.shardBoolean(type + "_user_integral_" + UserInfo.getUserInfo(context).getUserid(), true);
                // Today's date goes under the shared and the per-user keys; for type "0", action 2
                // and user 7 these are 0_integral_data_2 and 0_user_integral_data_2_7.
                Date nowdata = new Date();
                SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd");
                String nowDay = sim.format(nowdata);
                configuRation.shardString(type + "_integral_data_" + action, nowDay);
                configuRation.shardString(type + "_user_integral_data_" + action + "_" + UserInfo.getUserInfo(context).getUserid(), nowDay);
            }
        }

        /**
         * A failed request writes nothing, so the next call tries again.
         */
        @Override
        public void fault(Object value) {

        }
    }

}

package com.fenralia.app.newsmodule.utils;

import android.content.Context;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a "click" behavior record for one item; replies are routed through a news-list receiver
 * wrapping the given callback.
 */
public class BehaviorInvoker extends BaseDataInvoker {
	public BehaviorInvoker(DataInvokeCallBack<? extends BaseMessageReciver> recvCallBack) {
		dataReciver=new BaseNewsListDataReciver(recvCallBack);
	}

	public void readStatistics(Context context,long tid) {
		JSONObject jobj=new JSONObject();

		try {
			jobj.put("action","behavior");
			jobj.put("bhv_type","click");
			jobj.put("tenantid",context.getResources().getString(R.string.tenantid));
			// The id is sent as a string; logged-out users send empty user_id and token rather
			// than omitting the keys.
			jobj.put("item_id",""+tid);
			if (UserInfo.isLogin(context)) {
				UserInfo userInfo = UserInfo.getUserInfo(context);
				jobj.put("user_id",userInfo.getUserid());
				jobj.put("token",userInfo.getToken());
			}else {
				jobj.put("user_id","");
				jobj.put("token","");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs even if a put failed, so a partially filled object may be pushed.
		DataInvokeUtil.pushBehavior(jobj.toString(),dataReciver,new ReadDataReciver());
	}

}

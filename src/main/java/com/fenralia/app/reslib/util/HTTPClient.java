/*
 * Extends HttpHelper so that getNetData calls gain a fixed set of client fields and a signature
 * before the base class sends them. The three-argument form forwards null params, so it always
 * gets a fresh, signed RequestParams. Params passed as a RequestParamsX go through untouched. Any
 * other params get api_version, tenantid, app_version, client, cms_app_id, app_id and, when
 * enabled, language, plus a sign computed from those same pairs.
 */
package com.fenralia.app.reslib.util;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fenralia.app.assembly.httpc.HttpHelper;
import com.fenralia.app.assembly.interfaces.IJsonParsable;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.StringSort;

import java.util.HashMap;
import java.util.Map;

public class HTTPClient extends HttpHelper {
	/**
	 * Copied from DataInvokeUtil once, when this class initialises; getNetData reads
	 * DataInvokeUtil directly instead of these fields.
	 */
	public static String Sign = DataInvokeUtil.Sign;
	public static String api_version = DataInvokeUtil.HTTPInterfaceVersion;
	
	/**
	 * 异步网络连接 获取Json数据实体
	 *
	 * @param back
	 *            接口回调请求返回结果
	 * @param path
	 *            网络请求的Path
	 * @param json
	 *            解析结果的Json
	 */
	@Override
	public void getNetData(LoadNetworkBack<? extends IJsonParsable> back, String path, IJsonParsable json) {
		getNetData(back, path, json, null);
	}

	@Override
	public void getNetData(LoadNetworkBack<? extends Object> back, String path) {
		super.getNetData(back, path);
	}

	@Override
	public void getNetData(LoadNetworkBack<? extends IJsonParsable> back, String path, IJsonParsable json,
			 RequestParams params) {
		Log.i("test", "url:"+path);
		boolean add_base = false;
		
		if (params!=null && params instanceof RequestParamsX) {
			add_base = true;
		}
		
		if (!add_base) {
			if (params == null)
				params = new RequestParams();
			Map<String, String> signPairs = new HashMap<String, String>();
			signPairs.put("api_version", DataInvokeUtil.HTTPInterfaceVersion);
			signPairs.put("tenantid", DataInvokeUtil.TenantId);
			signPairs.put("app_version", DataInvokeUtil.APP_VERSION_CODE);
			signPairs.put("client", "android");
			signPairs.put("cms_app_id", DataInvokeUtil.Cms_App_Id);
			signPairs.put("app_id", DataInvokeUtil.VALUE_App_Id);

			if(DataInvokeUtil.IsBirdLanguage){
				signPairs.put("language", DataInvokeUtil.API_LANGUAGE);
			}

			// The signature covers only these base pairs, not the caller's own params. The pairs
			// are sorted, joined by StringSort, suffixed with DataInvokeUtil.Sign and hashed by
			// Md5Encryption.md5. A key added to the signed pairs must also be added to the params
			// below, and the reverse.
			String sign = StringSort.getMapSortKeyValue(StringSort.sortMap(signPairs));
			sign = Md5Encryption.md5(sign + DataInvokeUtil.Sign);
			params.put("sign", sign);

			params.put("api_version", DataInvokeUtil.HTTPInterfaceVersion);
			params.put("tenantid", DataInvokeUtil.TenantId);
			params.put("app_version", DataInvokeUtil.APP_VERSION_CODE);
			params.put("client", "android");
			params.put("cms_app_id", DataInvokeUtil.Cms_App_Id);
			params.put("app_id", DataInvokeUtil.VALUE_App_Id);

			if(DataInvokeUtil.IsBirdLanguage){
				params.put("language", DataInvokeUtil.API_LANGUAGE);
			}
		}
		super.getNetData(back, path, json, params);
	}

}

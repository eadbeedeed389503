/*
 * Turns a JSON response into a UserInfo with name and profile_image_url, each defaulting to "". A
 * null response means no network and is thrown as a NetWorkStatus with code 1. Unparseable JSON
 * returns null.
 */
package com.lornenex.sinagolf.PlayGolf;

import android.util.Log;

import com.lornenex.sinagolf.NetWork.NetWorkStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonGetUserInfo {

	public static UserInfo getData(String json) throws NetWorkStatus {
		if (json == null) {// 没网
			NetWorkStatus mns = new NetWorkStatus();
			mns.code = 1;
			mns.msg = "没有可用的网络连接";

			Log.d("NetWorkError", mns.msg);
			throw mns;
		}
		UserInfo u = null;
		try {
			JSONObject j = new JSONObject(json);
			
			u = new UserInfo();
			u.name = j.optString("name", "");
			u.iconUrl = j.optString("profile_image_url", "");
		} catch (JSONException e) {
			e.printStackTrace();
			u = null;
		}
		return u;
	}

}

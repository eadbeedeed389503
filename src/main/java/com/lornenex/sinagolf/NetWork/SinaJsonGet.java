/*
 * Validates a downloaded JSON reply and turns its status object into a NetWorkStatus, which it
 * throws on failure and returns on success.
 */
package com.lornenex.sinagolf.NetWork;

import android.util.Log;

import com.lornenex.tool.tool;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaJsonGet {

	/**
	 * A null reply means no connection, and malformed JSON or a missing status both give code 1;
	 * any nonzero code is thrown, so a returned status always has code 0.
	 */
	public static NetWorkStatus general(String jsonData) throws NetWorkStatus {
		NetWorkStatus e=new NetWorkStatus();
		if (jsonData == null) {
			e.code=1;
			e.msg="没有可用的网络连接";
			Log.d("NetWorkError", e.msg);
			throw e;
		}
		try {
			JSONObject j = new JSONObject(jsonData);
			// A top-level status wins, and the one under result is only read when there is none at
			// the top level.
			JSONObject status = j.optJSONObject("status");
			if (status == null) {
				JSONObject temp = j.optJSONObject("result");
				if (temp != null)
					status = temp.optJSONObject("status");
			}
			if (status == null)
				throw new JSONException("服务器返回值异常");
			e.code = status.optInt("code", 0);
			e.msg = status.optString("message", "");
			// An empty message falls back to the msg key, then to a default text.
			if(tool.isStrEmpty(e.msg))
				e.msg = status.optString("msg", "未知类型错误");;
		} catch (JSONException e1) {
			e.code=1;
			e.msg="服务器返回值异常";
			Log.d("NetWorkError", e.msg);
			throw e;
		}

		if (e.code != 0) {
			Log.e("JsonGet","code:"+e.code+",msg:"+e.msg);
			Log.e("JsonGet",jsonData);
			throw e;
		}

		return e;
	}

}

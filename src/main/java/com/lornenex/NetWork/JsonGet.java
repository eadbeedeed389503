/*
 * Validates a raw server reply and packs it into a NetWorkError holder. A null reply, or a body
 * lacking a response, error or message string, is thrown with error "1". Only parsed replies are
 * returned.
 */
package com.lornenex.NetWork;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonGet {
    public static NetWorkError general(String result) throws NetWorkError {
        NetWorkError merror = new NetWorkError();
        if (result == null) {
            merror.error = "1";
            merror.message = "没有可用的网络连接";
            Log.d("NetWorkError", merror.message);
            throw merror;
        }

        try {
            JSONObject jsonObject = new JSONObject(result);

            merror.response = jsonObject.getString("response");
            merror.error = jsonObject.getString("error");
            merror.message = jsonObject.getString("message");
        } catch (JSONException e) {
            merror.error = "1";
            merror.message = "服务器返回值异常";
            Log.d("NetWorkError", merror.message);
            throw merror;
        }

        // Any code but "0" counts as failure, so callers receive the parsed holder only on
        // success.
        if (!merror.error.equals("0"))
            throw merror;
        return merror;
    }

}

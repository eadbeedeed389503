/*
 * Parses an app list JSON response into an AppList holding the search flag and one App per entry
 * of list_data.app_list. If list_data is missing or empty, list is never assigned. A JSONException
 * yields null.
 */
package com.lornenex.sinagolf.app;

import com.lornenex.NetWork.JsonGet;
import com.lornenex.NetWork.NetWorkError;
import com.lornenex.tool.tool;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonGetApp_list {
	public static AppList getData(String json) throws NetWorkError {
		try {
			JsonGet.general(json);
			JSONObject mJsonObject = new JSONObject(json);
			AppList data = new AppList();
			if (!tool.isStrEmpty(mJsonObject.optString("list_data"))) {
				JSONObject list_data = mJsonObject.optJSONObject("list_data");
				// The flag is set only when the value is exactly 1. A missing key reads as 0.
				if (list_data.optInt("is_search", 0) == 1) {
					data.is_search = true;
				}
				data.list = new ArrayList<App>();
				if (!tool.isStrEmpty(list_data.optString("app_list"))) {
					JSONArray app_list = list_data.optJSONArray("app_list");
					for (int i = 0; i < app_list.length(); i++) {
						App app = new App();
						JSONObject item = app_list.optJSONObject(i);
						app.field_uid = item.optInt("field_uid");
						app.field_name = item.optString("field_name", "");
						// Only the picture URL is stored here.
						app.field_picUrl = item.optString("field_pic", "");
						app.app_version_size = item.optString(
								"app_version_size", "");
						app.field_download_num = item
								.optInt("field_download_num");
						data.list.add(app);
					}
				}
			}
			return data;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}

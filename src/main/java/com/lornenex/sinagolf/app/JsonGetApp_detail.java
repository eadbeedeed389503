/*
 * Parses an app detail JSON response into an AppDetail. The raw text is passed to JsonGet.general
 * before parsing, and any NetWorkError propagates to the caller. If "detail_data" is missing or
 * empty, the new AppDetail is returned without its fields being assigned. A JSONException prints
 * its stack trace and yields null.
 */
package com.lornenex.sinagolf.app;

import com.lornenex.NetWork.JsonGet;
import com.lornenex.NetWork.NetWorkError;
import com.lornenex.tool.tool;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonGetApp_detail {
	public static AppDetail getData(String json) throws NetWorkError {
		try {
			JsonGet.general(json);
			JSONObject mJsonObject = new JSONObject(json);
			AppDetail data = new AppDetail();
			// optString returns an empty string for a missing key, so this branch runs only when
			// detail_data is present and non-empty.
			if (!tool.isStrEmpty(mJsonObject.optString("detail_data"))) {
				JSONObject detail_data = mJsonObject
						.optJSONObject("detail_data");
				// Missing numeric fields become 0 through optInt.
				data.field_id = detail_data.optInt("field_id");
				data.field_uid = detail_data.optInt("field_uid");
				data.field_name = detail_data.optString("field_name", "");
				data.field_picUrl = detail_data.optString("field_pic", "");
				data.field_content = detail_data.optString("field_content", "");
				// The download count is kept as a string and defaults to "0".
				data.field_download_num = detail_data.optString(
						"field_download_num", "0");
				// Both lists are assigned only in this branch, even when pic_list is absent.
				data.pic_list = new ArrayList<>();
				data.pic_listUrl = new ArrayList<String>();
				if (!tool.isStrEmpty(detail_data.optString("pic_list"))) {
					JSONArray pic_list = detail_data.optJSONArray("pic_list");
					for (int i = 0; i < pic_list.length(); i++) {
						JSONObject pic_item = pic_list.optJSONObject(i);
						data.pic_listUrl.add(pic_item.optString(
								"field_pic_url", ""));
						// A null placeholder per URL keeps pic_list the same length as
						// pic_listUrl, so index i matches across both lists. For example, three
						// pictures give three URLs and three nulls.
						data.pic_list.add(null);
					}
				}
				data.app_version_addtime = detail_data.optString(
						"app_version_addtime", "");
				data.app_version_language = detail_data.optString(
						"app_version_language", "");
				data.app_version_size = detail_data.optString(
						"app_version_size", "");
				data.app_version_name = detail_data.optString(
						"app_version_name", "");
				data.app_download_url = detail_data.optString(
						"app_download_url", "");
				data.app_version_package = detail_data.optString(
						"app_version_package", "");
				data.app_version_number = detail_data
						.optInt("app_version_number");
				data.field_zuobiao = detail_data.optString("field_zuobiao", "");
			}
			return data;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}

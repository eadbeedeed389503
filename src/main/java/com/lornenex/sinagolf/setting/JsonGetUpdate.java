/*
 * Parses update JSON into a Version. A missing version defaults to the local one, a missing url
 * becomes empty, and unparsable input returns null.
 */
package com.lornenex.sinagolf.setting;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonGetUpdate {
	public static Version getData(String json, int local_version) {
		try {
			JSONObject j = new JSONObject(json);
			Version version = new Version();
			version.version = j.optInt("version", local_version);
			version.url = j.optString("url", "");
			return version;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

/*
 * Stores, per sid key, a list of followed ids as a JSON array string in a private
 * SharedPreferences file. changeFocus reads the list through getFocusList, toggles one id, and
 * writes the whole array back, while isFocused only checks a list already loaded.
 */
package com.mivilia.game.ScoreLive.Focus;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lornenex.tool.tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Focus {
	private static final String focus_dir = "focus_dir";
	public static List<String> getFocusList(Context c,String sid){
		SharedPreferences sp = c.getSharedPreferences(focus_dir, Context.MODE_PRIVATE);
		// A missing key gives an empty string, and an unparsable value fails in the JSONArray
		// constructor before anything is added, so both yield an empty list.
		String json = sp.getString(sid+"", "");
		List<String> list = new ArrayList<String>();
		if(!tool.isStrEmpty(json)){
			try {
				JSONArray ja = new JSONArray(json);
				for(int i=0;i<ja.length();i++){
					list.add(ja.optString(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.e("Focus", sid+"取出关注列表，长度:"+list.size());
		return list;
	}
	public static List<String> changeFocus(Context c,String sid,int uid){
		List<String> list = getFocusList(c,sid);
		// Ids are kept as decimal strings, so uid 42 matches "42"; calling twice with the same uid
		// adds it, then removes it.
		if(list.contains(uid+"")){
			list.remove(uid+"");
		}else{
			list.add(uid+"");
		}
		SharedPreferences sp = c.getSharedPreferences(focus_dir, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		JSONArray ja = new JSONArray();
		for(int i=0;i<list.size();i++){
			ja.put(list.get(i));
		}
		edit.putString(sid+"", ja.toString());
		edit.commit();
		Log.e("Focus", sid+"更改关注列表,长度:"+list.size());
		return list;
	}
	public static boolean isFocused(List<String> list, int uid) {
		return list.contains(uid+"");
	}
}

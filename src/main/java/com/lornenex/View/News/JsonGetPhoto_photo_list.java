package com.lornenex.View.News;

import android.util.Log;

import com.lornenex.sinagolf.NetWork.NetWorkStatus;
import com.lornenex.sinagolf.NetWork.SinaJsonGet;
import com.lornenex.sinagolf.photo.Album;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonGetPhoto_photo_list {
	
	/**
	 * The returned list is never null, even when there are no items. Null is returned only on
	 * malformed JSON.
	 */
	public static NewsPhoto getData(String s) throws NetWorkStatus{
			try {
				SinaJsonGet.general(s);
				
				JSONObject j=new JSONObject(s);
				
				NewsPhoto photo=new NewsPhoto();
				photo.total=j.optInt("total");
				photo.list=new ArrayList<Album>();
				
				JSONObject album=j.optJSONObject("album");
				if(album!=null){
					String cmnt_url=album.optString("cmnt_url");
					// cmnt_url is split as a query string. channel lies between the first '=' and
					// the first '&', and newsid follows the last '='. E.g.
					// "x?channel=ab&newsid=12" gives "ab" and "12". A link without an '&' after
					// the first '=' leaves both unset.
					if(cmnt_url.indexOf("=")<cmnt_url.indexOf("&")){
						photo.channel=cmnt_url.substring(cmnt_url.indexOf("=")+1, cmnt_url.indexOf("&"));
						photo.newsid=cmnt_url.substring(cmnt_url.lastIndexOf("=")+1, cmnt_url.length());
					}
				}
				JSONObject data=j.optJSONObject("data");
				
				if(data!=null){
					JSONArray ja=data.optJSONArray("item");
					
					if(ja!=null){
						Log.e("test", "item");
						for(int i=0;i<ja.length();i++){
							JSONObject jo=ja.optJSONObject(i);
							Album temp=new Album();
							temp.album_id = jo.optInt("id");
							temp.album_name =  jo.optString("title");
							Log.e(""+i, temp.album_name);
							
							temp.album_fenmianUrl = jo.optString("img_url");
							
							photo.list.add(temp);
							
						}
					}
				}
				
				return photo;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
	}

}

/*
 * Parses a news-list response into News items, one per element of result.data. The text first goes
 * to SinaJsonGet.general, which can throw NetWorkStatus. Missing data gives an empty list, and
 * malformed JSON gives null.
 */
package com.lornenex.View.News;

import com.lornenex.sinagolf.NetWork.NetWorkStatus;
import com.lornenex.sinagolf.NetWork.SinaJsonGet;
import com.lornenex.tool.stringTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonGetNewslist {
	
	public static List<News> getData(String s) throws NetWorkStatus{
			try {
				SinaJsonGet.general(s);
				
				JSONObject j=new JSONObject(s);
				List<News> list=new ArrayList<News>();
				JSONArray ja=j.optJSONObject("result").optJSONArray("data");
				if(ja!=null){
					for(int i=0;i<ja.length();i++){
						JSONObject jo=ja.optJSONObject(i);
						News temp=new News();
						temp.id=jo.optInt("id");
						temp.title=jo.optString("title", "");
						
						temp.pub_time=jo.optString("pub_time","");
						temp.time=stringTool.getStrTime(temp.pub_time,"MM-dd HH:mm");
						
						temp.comment=jo.optInt("comment_count");
						temp.imgUrl=jo.optString("image","");
						temp.url=jo.optString("url");
						// The "1" default here and the "" default for content-type keep both
						// fields non-null. NewsAdapter's click test compares them with "2" and
						// "slide".
						temp.news_type=jo.optString("news_type","1");
						temp.content_type=jo.optString("content-type","");
						list.add(temp);
					}
				}
				
				return list;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
	}

}

/*
 * Parses the look-golf JSON reply into a HomePage of focus slides and news items. The raw string
 * first goes to SinaJsonGet.general, and any NetWorkStatus it throws reaches the caller. Then
 * result.data[0].data fills FocusList and result.data[1].data fills NewsList. A missing block
 * leaves its list empty, while a JSONException makes the method return null.
 */
package com.lornenex.sinagolf.LookGolf;

import com.lornenex.View.Focus.Focus;
import com.lornenex.View.News.News;
import com.lornenex.sinagolf.NetWork.NetWorkStatus;
import com.lornenex.sinagolf.NetWork.SinaJsonGet;
import com.lornenex.tool.stringTool;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** @ClassName: JsonGetLookGolf
* @Description: 解析看高尔夫
*/
public class JsonGetLookGolf {
	public static HomePage getData(String json) throws NetWorkStatus{
		try {
			SinaJsonGet.general(json);
			JSONObject j=new JSONObject(json);
			HomePage hp=new HomePage();
			hp.FocusList = new ArrayList<Focus>();
			hp.NewsList = new ArrayList<News>();
			JSONObject result = j.optJSONObject("result");
			JSONArray data = result.optJSONArray("data");
			// With no data array the HomePage still comes back, with both lists empty rather than
			// null.
			if (null != data) {
				//焦点图
				if(data.optJSONObject(0)!=null && data.optJSONObject(0).optJSONArray("data")!=null){
					JSONArray focus_ja = data.optJSONObject(0).optJSONArray("data");
					for(int i=0;i<focus_ja.length();i++){
						JSONObject jo = focus_ja.optJSONObject(i);
						Focus f = new Focus();
						f.title = jo.optString("title","");
						f.imgUrl = jo.optString("image","");
						f.url = jo.optString("url","");
						f.sid = jo.optInt("sid");
						f.album_id = jo.optInt("album_id");
						f.content_type = jo.optString("content-type","");
						hp.FocusList.add(f);
					}
				}
				// 新闻
				if(data.optJSONObject(1)!=null && data.optJSONObject(1).optJSONArray("data")!=null){
					JSONArray news_ja = data.optJSONObject(1).optJSONArray("data");
					for(int i=0;i<news_ja.length();i++){
						JSONObject jo = news_ja.optJSONObject(i);
						News n = new News();
						n.id = jo.optInt("id");
						n.title = jo.optString("title","");
						n.pub_time = jo.optString("ptime","");
						// The display time is derived from ptime with the pattern MM-dd HH:mm.
						n.time = stringTool.getStrTime(n.pub_time, "MM-dd HH:mm");
						n.imgUrl = jo.optString("image","");
						n.url = jo.optString("url");
						// Without a comment object the count keeps the News default.
						if(jo.optJSONObject("comment")!=null) n.comment = jo.optJSONObject("comment").optInt("show_count");
						// A missing news_type defaults to "1".
						n.news_type = jo.optString("news_type","1");
						n.content_type = jo.optString("content-type","");
						hp.NewsList.add(n);
					}
				}
			}
			return hp;
		} catch (JSONException e) {
			// Parse errors are only logged, so callers must handle a null HomePage.
			e.printStackTrace();
		}
		return null;
	}
	
}

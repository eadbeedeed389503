/*
 * Builds a NewsDetail from the first element of result.data in an article response. The text goes
 * to SinaJsonGet.general first, which may throw NetWorkStatus, and is then parsed with no prefix
 * stripping. A missing data array, or a first element that is not an object, yields an empty
 * NewsDetail; malformed JSON yields null.
 */
package com.lornenex.View.News;

import com.lornenex.sinagolf.NetWork.NetWorkStatus;
import com.lornenex.sinagolf.NetWork.SinaJsonGet;
import com.lornenex.tool.stringTool;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonGetNewsdetail {
	public static NewsDetail getData(String s) throws NetWorkStatus{
		try {
			SinaJsonGet.general(s);
			
			JSONObject j=new JSONObject(s);
			NewsDetail detail=new NewsDetail();
			
			if(j.optJSONObject("result").optJSONArray("data")!=null){
				JSONObject jo=j.optJSONObject("result").optJSONArray("data").optJSONObject(0);
				if(jo!=null){
					detail.title=jo.optString("title", "");
					// The stored time is createdatetime after conversion by
					// stringTool.getNewsDetailTime, not the raw value.
					detail.time=stringTool.getNewsDetailTime(jo.optString("createdatetime", ""));
					
					detail.from=jo.optString("media");
					JSONObject video=jo.optJSONObject("video");
					if(video != null){
						detail.videoImgUrl=video.optString("thumb", "");
						detail.android_url=video.optString("android_url");
					}
					
					JSONArray images=jo.optJSONArray("images");
					if(images != null){
						// imgUrl and imgTitle are filled in step, so index i of one pairs with
						// index i of the other. Both stay unset when images is absent.
						detail.imgUrl=new ArrayList<String>();
						detail.imgTitle=new ArrayList<String>();
						for(int i=0;i<images.length();i++){
							JSONObject image=images.optJSONObject(i);
							detail.imgUrl.add(image.optString("url","")); 
							detail.imgTitle.add(image.optString("title","")); 
						}
					}
					
					
					JSONObject comment=jo.optJSONObject("comment");
					if(comment != null){
						detail.comment=comment.optInt("show_count");
						// Only "yes", in any letter case, sets commentAble; any other value leaves
						// it unchanged.
						if(comment.optString("comment","").equalsIgnoreCase("yes"))
							detail.commentAble=true;
						String commentid=comment.optString("commentid");
						
						// commentid has the form channel:id, e.g. "ab:123" gives channel "ab" and
						// commentid "123". A value without ':' leaves both unset.
						if(commentid.contains(":")){
							detail.channel=commentid.substring(0, commentid.indexOf(":"));
							detail.commentid=commentid.substring(commentid.indexOf(":")+1, commentid.length());
						}
					}
					detail.content=jo.optString("content","");
				}
			}
			
			return detail;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}


}

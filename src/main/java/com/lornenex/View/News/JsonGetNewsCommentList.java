/*
 * Turns a comment-page response into a list of NewsComment objects. First it removes "var
 * pagedata=" text. Then it passes the string to SinaJsonGet.general, which can throw NetWorkStatus
 * and whose result is ignored, and parses the same string. Each element of result.cmntlist becomes
 * one NewsComment, and its replies are taken from result.replydict, keyed by the comment's mid. A
 * missing cmntlist gives an empty list, and malformed JSON gives null.
 */
package com.lornenex.View.News;

import android.util.Log;

import com.lornenex.sinagolf.NetWork.NetWorkStatus;
import com.lornenex.sinagolf.NetWork.SinaJsonGet;
import com.lornenex.tool.tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonGetNewsCommentList {
	public static List<NewsComment> getData(String s) throws NetWorkStatus{
		try {
			if(tool.isStrEmpty(s)==false)
				s=s.replace("var pagedata=", "");
			
			SinaJsonGet.general(s);
			
			JSONObject j=new JSONObject(s);
			List<NewsComment> list=new ArrayList<NewsComment>();
			JSONArray ja=j.optJSONObject("result").optJSONArray("cmntlist");
			JSONObject replydict=j.optJSONObject("result").optJSONObject("replydict");
			if(ja!=null){
				for(int i=0;i<ja.length();i++){
					JSONObject jo=ja.optJSONObject(i);
					NewsComment temp=new NewsComment();
					temp.area=jo.optString("area","");
					temp.username=jo.optString("nick","");
					temp.time=jo.optString("time","");
					temp.content=jo.optString("content","");
					temp.uid=jo.optInt("uid");
					temp.mid=jo.optString("mid","");
					temp.agree=jo.optInt("agree");
					
					//获取该评论的回复列表
					if(tool.isStrEmpty(jo.optString("parent"))==false){
						Log.e("评论的回复", ""+i+":"+temp.mid);
						JSONArray replydict_one=replydict!=null?replydict.optJSONArray(temp.mid):null;
						
						if(replydict_one!=null){
							Log.e("test", ""+replydict_one.length());
							temp.reply=new ArrayList<NewsComment>();
							for(int k=0;k<replydict_one.length();k++){
								JSONObject jo1=replydict_one.optJSONObject(k);
								NewsComment temp1=new NewsComment();
								temp1.username=jo1.optString("nick","");
								temp1.area=jo1.optString("area","");
								temp1.mid=jo1.optString("mid","");
								temp1.content=jo1.optString("content");
								temp1.time=jo1.optString("time","");
								temp1.uid=jo1.optInt("uid");
								temp1.agree=jo1.optInt("agree");
								
								temp.reply.add(temp1);
							}
						}
					}
					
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

/*
 * Holds URL templates for the news, comment, user, score and update services. Callers fill each
 * %_NAME_% token with String.replace and the matching token constant, or append values to
 * templates that end in =. A token constant must match the template text exactly, including the
 * CHANNLE spelling, or replace leaves the token in the URL.
 */
package com.lornenex.sinagolf.NetWork;

public class SinaMethod {

	static final String news_list_key = "SINA_APP_KEY";
	static final String news_detail_key = "SINA_APP_KEY";

	/**
	 * Callers append optional &type, &level and &pub_time parts to this base.
	 */
	public static final String news_list = "http://platform.sina.com.cn/sports_client/news2?app_key="
			+ news_list_key + "&league_type=golf&news_type=1,2,3";
	
	public static final String rank_news_list = "http://platform.sina.com.cn/sports_client/news2?app_key="
		+ news_list_key + "&league_type=golf";

	/**
	 * The article URL is appended directly after the trailing url=.
	 */
	public static final String news_detail = "http://platform.sina.com.cn/news/news?app_key="
			+ news_detail_key + "&format=json&url=";

	/**
	 * Three tokens, for sid, album id and page, are replaced in turn.
	 */
	public static final String photo_list = "http://platform.sina.com.cn/slide/image?app_key="
			+ news_detail_key
			+ "&format=json&sid="
			+ "%_SID%"
			+ "&album_id="
			+ "%_ALBUM_ID_%" + "&page=" + "%_PAGE_%";

	public static final String sid="%_SID%";
	public static final String album_id="%_ALBUM_ID_%";
	public static final String page="%_PAGE_%";
	
	public static final String comment_list="http://comment5.news.sina.com.cn/page/info?format=json&jsvar=pagedata&channel="
			+ "%_CHANNLE_%"
			+"&newsid="
			+"%_NEWSID%"
			+ "&group=0&list=all&page="
			+"%_PAGE_%"
			+ "&oe=utf-8";
	public static final String channel="%_CHANNLE_%";
	public static final String newsid="%_NEWSID%";
	
	/**
	 * The parent parameter is filled from the mid token, not from the parent token.
	 */
	public static final String agree="http://comment5.news.sina.com.cn/cmnt/vote?channel="
			+channel+"&newsid="+newsid+"&parent="+"%_MID_%"+"&format=json&vote=1";
	public static final String mid="%_MID_%";
	public static final String parent="%_PARENT_%";
	
	public static final String comment="https://comment5.news.sina.com.cn/cmnt/submit_client?channel="
			+channel
			+"&newsid="
			+newsid
			+"&content="
			+"%_CONTENT_%"
			+"&source="
			+"WEIBO_APP_KEY"
			+"&access_token="
			+"%_ACCESS_TOKEN_%"
			+"&oe=utf-8&ie=utf-8";
	
	/**
	 * Base for the POST comment call; all parameters travel in the form body.
	 */
	public static final String comment_post="https://comment5.news.sina.com.cn/cmnt/submit_client?";
	
	public static final String content="%_CONTENT_%";
	public static final String access_token="%_ACCESS_TOKEN_%";
	
	public static final String user_info="https://api.weibo.com/2/users/show.json?access_token="
			+"%_ACCESS_TOKEN_%"
			+"&source=WEIBO_APP_KEY"
			+"&uid="
		+"%_UID_%";
	
	public static final String uid="%_UID_%";

	/**
	 * Differs from play_golf only in the pid value, 41 here against 43.
	 */
	public static final String look_golf="http://platform.sina.com.cn/news_client/important_v2?app_key="
			+"SINA_APP_KEY&pid=41&news_type=1,2,3,101,102,103,104,105,106";

	public static final String play_golf="http://platform.sina.com.cn/news_client/important_v2?app_key="
			+"SINA_APP_KEY&pid=43&news_type=1,2,3,101,102,103,104,105,106";

	/**
	 * Callers may append &tourn_id after the golf_type token is replaced.
	 */
	public static final String scorelive="http://platform.sina.com.cn/sports_other/showDataForMiviLia?app_key=SINA_APP_KEY&"
	+ "golf_type="
	+ "%_GOLF_TYPE_%" 
	+ "&format=json";
	public static final String golf_type="%_GOLF_TYPE_%";

	public static final String rank_chang="http://platform.sina.com.cn/sports_other/golf_getTournNeighborId?app_key="+
			"SINA_APP_KEY&golf_type="+golf_type+"&format=json";
	
	/**
	 * Ends with tourn_id= so the tournament id is appended last.
	 */
	public static final String rank_info="http://platform.sina.com.cn/sports_other/golf_getTourn?app_key=SINA_APP_KEY&"
	+"golf_type="+golf_type+"&format=json"+"&tourn_id=";

	/**
	 * A fixed URL with no tokens to replace.
	 */
	public static final String update="http://m.sina.com.cn/js/5/20140214/281.json";
	
	public static final String video="http://v.iask.com/v_play_ipad.php?vid="+"%_VID_%"+"&tags=golfapp_android";
	public static final String vid="%_VID_%";
}

/*
 * Wraps each remote call as a static method. Each builds a URL from a SinaMethod template by
 * replacing tokens or appending query parts, fetches the reply with DownLoadData, and hands the
 * raw text to a matching parser that returns a model object. The only shared state read is
 * LoginActivity.mAccessToken, which must hold a token before comment or user_info is called. Most
 * methods declare NetWorkStatus for failures, but agree and update declare none.
 */
package com.lornenex.sinagolf.NetWork;

import com.lornenex.NetWork.DownLoadData;
import com.lornenex.View.News.JsonGetAgree;
import com.lornenex.View.News.JsonGetNewsCommentList;
import com.lornenex.View.News.JsonGetNewsdetail;
import com.lornenex.View.News.JsonGetNewslist;
import com.lornenex.View.News.JsonGetPhoto_photo_list;
import com.lornenex.View.News.News;
import com.lornenex.View.News.NewsComment;
import com.lornenex.View.News.NewsDetail;
import com.lornenex.View.News.NewsPhoto;
import com.lornenex.sinagolf.Login.LoginActivity;
import com.lornenex.sinagolf.LookGolf.HomePage;
import com.lornenex.sinagolf.LookGolf.JsonGetLookGolf;
import com.lornenex.sinagolf.PlayGolf.JsonGetUserInfo;
import com.lornenex.sinagolf.PlayGolf.UserInfo;
import com.lornenex.sinagolf.setting.JsonGetUpdate;
import com.lornenex.sinagolf.setting.Version;
import com.lornenex.tool.tool;
import com.mivilia.game.ScoreLive.JsonGetRank;
import com.mivilia.game.ScoreLive.JsonGetRank_chang;
import com.mivilia.game.ScoreLive.JsonGetRank_info;
import com.mivilia.game.ScoreLive.RankChang;
import com.mivilia.game.ScoreLive.RankInfo;
import com.mivilia.game.ScoreLive.Scorerank;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SinaNetWorkGetter {
	
	/**
	 * A non-empty sid is appended as tourn_id; with an empty sid the URL stops at format=json.
	 */
	static public Scorerank rank(String sid,String type)throws NetWorkStatus{
		String url=SinaMethod.scorelive.replace(SinaMethod.golf_type, type);
		if(!tool.isStrEmpty(sid))
			url+="&tourn_id="+sid;
		return JsonGetRank.getData(DownLoadData.get(url));
	}
	
	static public RankChang rank_chang(String sid,String golf_type)throws NetWorkStatus{
		
		String url=SinaMethod.rank_chang.replace(SinaMethod.golf_type, golf_type);
		if(!tool.isStrEmpty(sid))
			url+="&tourn_id="+sid;
		return JsonGetRank_chang.getData(DownLoadData.get(url));
	}
	
	static public RankInfo rank_info(String sid,String golf_type)throws NetWorkStatus{
		
		// The sid is appended after tourn_id= with no empty check, so an empty sid sends a bare
		// tourn_id=.
		String url=SinaMethod.rank_info.replace(SinaMethod.golf_type, golf_type)+sid;
		return JsonGetRank_info.getData(DownLoadData.get(url));
	}
	
	/**
	 * A team_id of 0 and an empty level or pub_time leave that part out; for example, team_id 5,
	 * an empty level and pub_time 123 append &type=5&pub_time=123.
	 */
	static public List<News> news_list(int team_id, String level,String pub_time)
			throws NetWorkStatus {
		String team_id_s = "";
		if (team_id != 0) {
			team_id_s = "&type=" + team_id;
		}
		String level_s = "";
		if (!tool.isStrEmpty(level)) {
			level_s = "&level=" + level;
		}
		String pub_time_s="";
		if (!tool.isStrEmpty(pub_time))
			pub_time_s="&pub_time="+pub_time;
		String json = DownLoadData.get(SinaMethod.news_list + team_id_s
				+ level_s+pub_time_s);

		return JsonGetNewslist.getData(json);
	}
	
	static public List<News> rank_news_list(int team_id,String timestamp)
			throws NetWorkStatus {
		
		// Unlike news_list, type, num=4 and match_time are always sent, even when timestamp is
		// empty.
		String json = DownLoadData.get(SinaMethod.rank_news_list + "&type=" + team_id
				+"&num=4"+"&match_time="+timestamp);

		return JsonGetNewslist.getData(json);
	}

	static public NewsDetail news_detail(String url) throws NetWorkStatus {
		String json = DownLoadData.get(SinaMethod.news_detail + url);
		return JsonGetNewsdetail.getData(json);
	}

	static public NewsPhoto photo_list(int sid, int album_id, int page)
			throws NetWorkStatus {
		// Each int becomes its decimal text, so sid 3, album_id 7 and page 1 fill the three tokens
		// with 3, 7 and 1.
		String url = SinaMethod.photo_list
				.replace(SinaMethod.sid, sid+"")
				.replace(SinaMethod.album_id, album_id + "")
				.replace(SinaMethod.page, page + "");

		String json = DownLoadData.get(url);
		return JsonGetPhoto_photo_list.getData(json);
	}

	static public List<NewsComment> comment_list(String channel,
			String newsid, int page) throws NetWorkStatus {
		// Each replace targets a distinct token, so the order of the three calls does not change
		// the result.
		String url=SinaMethod.comment_list.replace(SinaMethod.channel,channel).
		replace(SinaMethod.newsid, newsid).replace(SinaMethod.page, page+"");
		String json = DownLoadData.get(url);
		return JsonGetNewsCommentList.getData(json);
	}

	static public NetWorkStatus agree(String channel, String newsid, String mid) {
		// The mid argument fills the parent query parameter through the mid token.
		String url=SinaMethod.agree.replace(SinaMethod.channel, channel).
		replace(SinaMethod.newsid, newsid).replace(SinaMethod.mid, mid);
		String json = DownLoadData.get(url);
		return JsonGetAgree.getData(json);
	}

	static public NetWorkStatus comment(String channel, String newsid,
			String parent, String content) throws NetWorkStatus {
		// Sent as a POST form rather than through the GET template. Parent is added only when
		// non-empty, and general throws on any nonzero code, so a returned status has code 0.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("channel", channel));
		nameValuePairs.add(new BasicNameValuePair("newsid", newsid));
		nameValuePairs.add(new BasicNameValuePair("content", content));
		nameValuePairs.add(new BasicNameValuePair("source", "WEIBO_APP_KEY"));
		// Reads the shared login token, which must be set before this call.
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginActivity.mAccessToken.getToken()));
		nameValuePairs.add(new BasicNameValuePair("ie", "utf-8"));
		nameValuePairs.add(new BasicNameValuePair("oe", "utf-8"));

		if (!tool.isStrEmpty(parent))
			nameValuePairs.add(new BasicNameValuePair("parent", parent));

		String json = DownLoadData.post(SinaMethod.comment_post,
				nameValuePairs);

		return SinaJsonGet.general(json);
	}

	static public UserInfo user_info() throws NetWorkStatus {
		// Both the token and the uid come from the same shared login object.
		String url = SinaMethod.user_info
				.replace(SinaMethod.access_token,
						LoginActivity.mAccessToken.getToken())
				.replace(SinaMethod.uid, LoginActivity.mAccessToken.getUid());

		return JsonGetUserInfo.getData(DownLoadData.get(url));
	}
	
	static public HomePage look_golf()throws NetWorkStatus{
		// look_golf and play_golf share one parser and differ only in the URL they fetch.
		String url = SinaMethod.look_golf;
		return JsonGetLookGolf.getData(DownLoadData.get(url));
	}
	
	static public HomePage play_golf()throws NetWorkStatus{
		String url = SinaMethod.play_golf;
		return JsonGetLookGolf.getData(DownLoadData.get(url));
	}
	
	
	static public Version update(int local_version){
		String url=SinaMethod.update;
		String json= DownLoadData.get(url);
		// The local version number goes to the parser along with the reply.
		return JsonGetUpdate.getData(json,local_version);
	}
}

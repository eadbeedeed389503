/*
 * Parses a score-live response into a Scorerank. SinaJsonGet.general runs first and may throw
 * NetWorkStatus, which propagates. Event fields come from result.data.data. Then each entry of
 * score_list yields a leaderboard row in sl, a totals row in st, and one Scorelive_Round per round
 * in sr.r[k][i]. A JSONException returns null, while absent nested data returns an empty
 * Scorerank.
 */
package com.mivilia.game.ScoreLive;

import com.lornenex.sinagolf.NetWork.NetWorkStatus;
import com.lornenex.sinagolf.NetWork.SinaJsonGet;
import com.lornenex.tool.stringTool;
import com.lornenex.tool.tool;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 格式化比分直播返回数据
 */
public class JsonGetRank {
	public static Scorerank getData(String json) throws NetWorkStatus {
		try {
			SinaJsonGet.general(json);
			Scorerank sr = new Scorerank();
			JSONObject j = new JSONObject(json);
			JSONObject temp =j.optJSONObject("result");
			JSONObject scorerank = null;
			if(temp.optJSONObject("data") != null)
				scorerank = temp.optJSONObject("data").optJSONObject("data");
			if(scorerank != null){
				sr.sid = scorerank.optString("sid","");
				sr.realname = scorerank.optString("realname");
				sr.lun = scorerank.optString("lun", "1");
				sr.event_id = scorerank.optInt("event_id");
				sr.event_picUrl = scorerank.optString("event_pic");
				sr.event_content = scorerank.optString("event_content");
				sr.event_is_baoming = scorerank.optString("event_is_baoming");
				sr.event_baoming_state = scorerank.optInt("event_baoming_state",0);
				sr.event_baoming_pic = scorerank.optString("event_baoming_pic");
				sr.event_logo = scorerank.optString("event_logo","");
				sr.evevt_video_url = scorerank.optString("evevt_video_url","");
				// Round count defaults to 4 and anything outside 1..4 is forced to 4. For example,
				// 6 gives 4 and 0 gives 4.
				sr.lun_ing = scorerank.optInt("lun_ing",1);
				sr.lun_num=scorerank.optInt("event_lun_num",4);
				if(sr.lun_num<1||sr.lun_num>4){
					sr.lun_num=4;
				}
				// Only "N", in any case, hides scores; a missing key reads as "" and leaves them
				// visible.
				if(scorerank.optString("event_is_viewscore").equalsIgnoreCase("N"))
					sr.event_is_viewscore = false;
				else
					sr.event_is_viewscore = true;
				// st is always created once data exists, but sl only when score_list has content.
				// A player-less event therefore has an empty st and a null sl.
				sr.st = new ArrayList<Scorelive_Total>();
				if(!tool.isStrEmpty(scorerank.optString("score_list")))
				{
					sr.sl= new ArrayList<Scorelive_Leaderboard>();
					JSONArray ja1= scorerank.optJSONArray("score_list");
					for (int i = 0; i < ja1.length(); i++) {

						JSONObject jo1 = ja1.optJSONObject(i);
						Scorelive_Leaderboard sl = new Scorelive_Leaderboard();
						sl.jiadong_status = jo1.optInt("jiadong_status");
						sl.order = stringTool.fallback(jo1.optString("order"), "-");
						sl.username = jo1.optString("username");
						sl.pars = stringTool.fallback(jo1.optString("today_score"), "-");
						sl.score_status = stringTool.fallback(jo1
								.optString("score_status"), "F*");
						sl.total_score = stringTool.fallback(jo1.optString("ju_par_total"), "-");
						sl.uid = jo1.optInt("uid");
						sl.country_icoUrl = jo1.optString("country_ico","");

						sr.sl.add(sl);
						
						// The totals row reuses the leaderboard values and adds per-round totals
						// lun_1 to lun_4.
						Scorelive_Total st = new Scorelive_Total();
						st.jiadong = sl.jiadong_status;
						st.order = sl.order;
						st.username = sl.username;
						st.score_status = sl.score_status;
						st.pars = stringTool.fallback(jo1.optString("today_score"), "-");
						st.r1 = stringTool.fallback(jo1.optString("lun_1"), "-");
						st.r2 = stringTool.fallback(jo1.optString("lun_2"), "-");
						st.r3 = stringTool.fallback(jo1.optString("lun_3"), "-");
						st.r4 = stringTool.fallback(jo1.optString("lun_4"), "-");
						st.total_score = sl.total_score;
						st.uid = sl.uid;
						st.country_icoUrl = sl.country_icoUrl;
						sr.st.add(st);

						// Each round row is allocated on the first player and sized to the full
						// player count, so index i fits every later player. Round k reads keys
						// numbered k+1; for example, k=0 reads score_1, color_1 and lun_1.
						for (int k = 0; k < sr.r.length; k++) {
							if (sr.r[k] == null) {
								sr.r[k] = new Scorelive_Round[ja1.length()];
							}

							if (sr.r[k][i] == null) {
								sr.r[k][i] = new Scorelive_Round();
							}
							sr.r[k][i].jiadong = sl.jiadong_status;
							sr.r[k][i].order = sl.order;
							sr.r[k][i].username = sl.username;

							JSONArray jt = jo1.optJSONArray("score_" + (k + 1));

							// Slots past the JSON array's length, or all slots when the array is
							// missing, get "-". For example, with 9 entries, slots 0–8 are filled
							// and any further slots get "-".
							for (int l = 0; l < sr.r[k][i].score.length; l++) {
								if (jt != null && l < jt.length())
									sr.r[k][i].score[l] = stringTool.fallback(jt.optString(l),"-");
								else
									sr.r[k][i].score[l] = "-";
							}
							JSONArray ct = jo1.optJSONArray("color_" + (k + 1));

							// Colors follow the same rule with 0 as the filler.
							for (int l = 0; l < sr.r[k][i].color.length; l++) {
								if (ct != null && l < ct.length())
									sr.r[k][i].color[l] = ct.optInt(l);
								else
									sr.r[k][i].color[l] = 0;
							}
							sr.r[k][i].lun_score = stringTool.fallback(jo1.optString("lun_" + (k + 1)), "-");
							// Unlike the totals rows, the round total is taken raw, with no "-"
							// fallback.
							sr.r[k][i].total=jo1.optString("ju_par_total");
							sr.r[k][i].uid=sl.uid;
							sr.r[k][i].par = jo1.optString("par");
							sr.r[k][i].country_icoUrl = sl.country_icoUrl;
						}
						// 没有第一轮成绩时用 score_sub 填充第一轮
						if(tool.isStrEmpty(jo1.optString("score_1"))&&!tool.isStrEmpty(jo1.optString("score_sub")))
						{
							if (sr.r[0] == null) {
								sr.r[0] = new Scorelive_Round[ja1.length()];
							}
							if (sr.r[0][i] == null) {
								sr.r[0][i] = new Scorelive_Round();
							}
							sr.r[0][i].order = sl.order;
							sr.r[0][i].username = sl.username;
							
							
							// This runs after the round loop, so it overwrites the round-1 scores
							// already written there. The color, lun_score and jiadong values set
							// by the loop stay.
							JSONArray jt = jo1.optJSONArray("score_sub");

							for (int l = 0; l < sr.r[0][i].score.length; l++) {
								if (jt != null && l < jt.length())
									sr.r[0][i].score[l] = stringTool.fallback(jt.optString(l),"-");
								else
									sr.r[0][i].score[l] = "-";
							}
							sr.r[0][i].country_icoUrl = sl.country_icoUrl;
						}
					}
				}
				// Read after the player list, so these are set even when there are no players.
				sr.event_video_url = scorerank.optString("event_video_url", "");
				sr.event_audio_url = scorerank.optString("event_audio_url", "");
				sr.event_ad_url = scorerank.optString("event_ad_url", "");
			}
			return sr;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}

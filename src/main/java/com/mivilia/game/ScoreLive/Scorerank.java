/*
 * Serializable bundle of one event's live scoring, passed between screens as an intent extra:
 * event details, the leaderboard list, the overall standings list and per-round rows.
 */
package com.mivilia.game.ScoreLive;

import java.io.Serializable;
import java.util.List;

/*
 * 一场赛事的比分直播数据，由 JsonGetRank 填充
 */
public class Scorerank implements Serializable {
	public String sid;
	public String realname;
	public String lun;
	public int event_id;
	public String event_picUrl;//赛程表图片
	public String event_content;//赛事介绍
	public String event_is_baoming;
	public int event_baoming_state;
	public String event_baoming_pic;
	public String event_logo;
	public String evevt_video_url;
	public String event_video_url;
	public String event_audio_url;
	public String event_ad_url;
	public int lun_ing;//当前轮
	public int lun_num;//总轮数
	public boolean event_is_viewscore;
	public List<Scorelive_Leaderboard> sl;
	public List<Scorelive_Total> st;
	/**
	 * Four round slots, each null until filled; the round screen indexes it from 0.
	 */
	public Scorelive_Round[][] r = new Scorelive_Round[4][];
}

/*
 * Plain data for a player's score row; par, dong_name and shibadong are string lists.
 */
package com.mivilia.game.ScoreLive;

import java.util.List;

public class Score {
	public int id;
	public String order;
	public String username;
	public int uid;
	public String today_score;
	public String total_score;
	public List<String> par;
	public List<String> dong_name;
	public String score_status;
	public List<String> shibadong;
	public String tianshu;
}

/*
 * One player's overall-standings row, with round scores r1 to r4, today's score and total,
 * serializable for intent extras.
 */
package com.mivilia.game.ScoreLive;

import java.io.Serializable;

public class Scorelive_Total implements Serializable {
	public int jiadong;
	public int uid;
	public String order;
	public String username;
	public String score_status;
	public String pars;//今日
	public String r1, r2, r3, r4;
	public String total_score;
	public String country_icoUrl;
}

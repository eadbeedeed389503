/*
 * Serializable leaderboard row. The flag bitmap is transient, so it is dropped when the row is
 * serialized and must be fetched again from country_icoUrl.
 */
package com.mivilia.game.ScoreLive;

import android.graphics.Bitmap;

import java.io.Serializable;

public class Scorelive_Leaderboard implements Serializable {
	public int jiadong_status;
	public int uid;
	public String order;
	public String username;
	public String pars;//今日
	public String score_status;
	public String total_score;
	public String country_icoUrl;
	public transient Bitmap country_ico;
}

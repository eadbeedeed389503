/*
 * One player's row for a single round; the 18 hole slots start as null scores and colour code 0.
 */
package com.mivilia.game.ScoreLive;

import java.io.Serializable;

public class Scorelive_Round implements Serializable {
	public int jiadong;
	public int uid;
	public String order;
	public String username;
	public String lun_score;
	public String total;
	public String par;
	public String country_icoUrl;
	public String[] score = new String[18];
	public int[] color = new int[18];//每洞成绩的颜色代码，见 ScoreLiveRoundActivity.colors
}

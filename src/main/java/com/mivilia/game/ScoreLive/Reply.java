/*
 * Plain data for one reply: text, author, avatar URL and bitmap, counts and date.
 */
package com.mivilia.game.ScoreLive;

import android.graphics.Bitmap;

public class Reply {
	public int tid;
	public String type;
	
	public String content;
	public String username;
	public int uid;
	public String photoUrl;
	public Bitmap photo;
	
	public int forwards,replys;
	public String dateline;
}

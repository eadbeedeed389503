/*
 * Holds one news-list entry, with chainable setters and a lazily loaded thumbnail.
 */
package com.lornenex.View.News;

import android.graphics.Bitmap;

import com.lornenex.tool.tool;

public class News {
	public String title;
	public String time;
	public Bitmap img;
	public int comment;
	
	public String imgUrl;
	public String pub_time;
	
	public String content_type;
	public String news_type;  //"2"为图集
	public String url;
	public int id;
	
	public News setImg(String url){
		this.imgUrl=url;
		return this;
	}
	public News setTitle(String s){
		this.title=s;
		return this;
	}
	public News setTime(String s){
		this.time=s;
		return this;
	}
	public News setComment(int i){
		this.comment=i;
		return this;
	}
	public void downImg(){
		// Skips tool.getBitmap when a bitmap is already held or imgUrl is empty. If the call
		// returns null, img stays null and a later call tries again.
		if(img==null && !tool.isStrEmpty(imgUrl)) img=tool.getBitmap(imgUrl);
	}
}

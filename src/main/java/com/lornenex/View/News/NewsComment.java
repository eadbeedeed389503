/*
 * Holds one comment or reply, with setters that return this for chaining. reply holds nested
 * replies and stays null unless the comment-list parser found replies for this comment.
 */
package com.lornenex.View.News;

import java.util.List;

public class NewsComment {
	public String area;
	public String username;
	public String time;
	public int agree;
	public String content;
	public int uid;
	public String mid;
	
	public List<NewsComment> reply;
	
	public NewsComment setUsername(String s){
		this.username=s;
		return this;
	}
	public NewsComment setTime(String s){
		this.time=s;
		return this;
	}
	public NewsComment setAgree(int i){
		this.agree=i;
		return this;
	}
	public NewsComment setContent(String s){
		this.content=s;
		return this;
	}
}

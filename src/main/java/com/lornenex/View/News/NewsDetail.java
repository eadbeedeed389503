/*
 * Plain data holder for one news article, with public fields and setters that return this so calls
 * can chain, for example new NewsDetail().setTitle(t).setTime(x). comment starts at 0 and
 * commentAble at false. related_news starts as an empty list, so addRelatedNews can append without
 * a null check. The image lists and the other strings start as null.
 */
package com.lornenex.View.News;

import java.util.ArrayList;
import java.util.List;

public class NewsDetail {
	public String android_url;

	public String title;
	public String time;
	public String from;
	
	public String content;

	public ArrayList<String> imgTitle;
	public ArrayList<String> imgUrl;
	
	public String videoImgUrl;

	public int comment = 0;
	public boolean commentAble = false;
	public String channel;
	public String commentid;

	public List<NewsDetail> related_news = new ArrayList<NewsDetail>();

	public NewsDetail setTitle(String title) {
		this.title = title;
		return this;
	}

	public NewsDetail setTime(String time) {
		this.time = time;
		return this;
	}

	public NewsDetail setFrom(String from) {
		this.from = from;
		return this;
	}

	public NewsDetail setContent(String content) {
		this.content = content;
		return this;
	}

	public NewsDetail setComment(int comment) {
		this.comment = comment;
		return this;
	}

	public NewsDetail addRelatedNews(NewsDetail news) {
		this.related_news.add(news);
		return this;
	}
}

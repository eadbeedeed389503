/*
 * Describes one tournament category: a display title, its golf_type code and the type number used
 * for its related news.
 */
package com.mivilia.game.ScoreLive;

public class ScoreLiveType {
	public String title;
	public String type;//golf_type
	public int news_type;//相关新闻的 type
	
	public ScoreLiveType(String title, String type, int news_type){
		this.title = title;
		this.type = type;
		this.news_type = news_type;
	}
}

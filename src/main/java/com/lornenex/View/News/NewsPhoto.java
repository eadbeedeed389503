/*
 * Plain data holder for a news photo group and its Album list.
 */
package com.lornenex.View.News;

import com.lornenex.sinagolf.photo.Album;

import java.util.List;

/**
 * 新闻-图片组对象;
 * 
 */
public class NewsPhoto {

	String channel;
	String newsid;
	int total;

	List<Album> list;
}

package com.lornenex.View.Focus;

import android.graphics.Bitmap;

/**
 * One focus slide's image URL, bitmap, title and link data; setters return this for chaining, and
 * setUrl writes imgUrl, not url.
 */
public class Focus {
	public String imgUrl;
	public String title;
	public Bitmap img;
	public String content_type;
	public String url;
	public int album_id;
	public int sid;
	public Focus setTitle(String title) {
		this.title = title;
		return this;
	}

	public Focus setUrl(String imgUrl) {
		this.imgUrl = imgUrl;
		return this;
	}

	public Focus setImg(Bitmap img) {
		this.img = img;
		return this;
	}
}

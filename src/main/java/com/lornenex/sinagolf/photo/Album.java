/*
 * Holds one photo album's id, sort order, name, and cover and thumbnail images with their URLs.
 */
package com.lornenex.sinagolf.photo;

import android.graphics.Bitmap;

public class Album {

	public int album_id;
	public int album_sort;
	public String album_name;
	public Bitmap album_fenmian;
	public String album_fenmianUrl;
	public String photo_url_smallUrl;
	public Bitmap photo_url_small;
	public String wap_url;

}

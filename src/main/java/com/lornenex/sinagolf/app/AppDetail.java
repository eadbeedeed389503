/*
 * Holds one app's detail data, including version fields, the coordinate text, and the icon and
 * screenshot URLs with the bitmaps later loaded from them.
 */
package com.lornenex.sinagolf.app;

import android.graphics.Bitmap;

import java.util.List;

public class AppDetail {
	public int field_uid;
	public int field_id;
	public String field_name,field_content,field_picUrl;
	public String field_download_num;
	public String field_zuobiao;
	
	public String app_download_url,app_version_name,app_version_size,app_version_addtime,app_version_package,app_version_language;
	public int app_version_number;
	
	public Bitmap field_pic;
	public List<String> pic_listUrl;
	/**
	 * Filled by index with set, so it must already hold one slot for each entry in pic_listUrl.
	 */
	public List<Bitmap> pic_list;
	
}

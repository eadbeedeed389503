/*
 * Holds one app list entry: ids, download count, name, icon URL, size and loaded icon.
 */
package com.lornenex.sinagolf.app;

import android.graphics.Bitmap;

public class App {
	public int field_uid;
	public int field_download_num;
	public String field_name,field_picUrl;
	public String app_version_size;
	
	public Bitmap field_pic;
}

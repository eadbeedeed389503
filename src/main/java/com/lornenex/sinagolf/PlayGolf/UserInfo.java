/*
 * Holds a user's name and profile image URL; downIcon fetches that image into icon and returns it.
 */
package com.lornenex.sinagolf.PlayGolf;

import android.graphics.Bitmap;

import com.lornenex.tool.tool;

public class UserInfo {

	public String name,iconUrl;
	

	public Bitmap icon;

	public Bitmap downIcon() {
		icon = tool.getBitmap(iconUrl);
		return icon;
	}
	
}

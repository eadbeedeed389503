package com.lornenex.sinagolf.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Helpers for WeChat shares.
 */
public class argument {
	static long last;

	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle) bmp.recycle();
		return out.toByteArray();
	}

	/**
	 * type plus the time in ms, one ms later than the last id when called within the same ms.
	 */
	public static synchronized String buildTransaction(String type) {
		last = Math.max(last + 1, System.currentTimeMillis());
		return type + last;
	}
}

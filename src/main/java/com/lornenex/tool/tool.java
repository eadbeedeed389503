/*
 * Collects shared helpers: bitmap loading through the static memory cache, external storage
 * lookup, URL encoding and the app's own version. getBitmap checks memoryCache first and stores
 * what it downloads, while getBitmapWithNotCache always downloads; both share downBitmap, which
 * returns null on any failure.
 */
package com.lornenex.tool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.lornenex.tool.ImageCache.ImageMemoryCache;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class tool {
	/** 图片内存缓存, AttachExample 创建 */
	public static ImageMemoryCache memoryCache;

	public static boolean isStrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** 先查缓存, 没有再下载并放入缓存; 失败返回null */
	public static Bitmap getBitmap(String url) {
		if (isStrEmpty(url))
			return null;
		// Without a cache every call downloads.
		Bitmap b = memoryCache == null ? null : memoryCache.getBitmapFromCache(url);
		if (b == null) {
			b = downBitmap(url);
			// A failed or undecodable download returns null and is not cached, so the next call
			// retries.
			if (b != null && memoryCache != null)
				memoryCache.addBitmapToCache(url, b);
		}
		return b;
	}

	public static Bitmap getBitmapWithNotCache(String url) {
		return isStrEmpty(url) ? null : downBitmap(url);
	}

	private static Bitmap downBitmap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			// decodeStream returns null for data it cannot decode.
			Bitmap b = BitmapFactory.decodeStream(in);
			in.close();
			return b;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** SD卡根目录, 没有挂载时返回null */
	public static String getSDPath() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return null;
		return Environment.getExternalStorageDirectory().getPath();
	}

	public static boolean hashSDCard() {
		// True exactly when getSDPath finds mounted storage.
		return getSDPath() != null;
	}

	public static String urlCode(String s) {
		try {
			// Encodes for query strings: spaces become + and a UTF-8 multi-byte character becomes
			// several %XX groups.
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	private static PackageInfo info(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			return null;
		}
	}

	public static int getVersionCode(Context context) {
		PackageInfo pi = info(context);
		// 0 and "" stand for an unreadable own package.
		return pi == null ? 0 : pi.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo pi = info(context);
		return pi == null ? "" : pi.versionName;
	}
}

/*
 * Holds downloaded bitmaps so tool.getBitmap can skip a download; least recently used entries are
 * evicted once the total passes the limit.
 */
package com.lornenex.tool.ImageCache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 按URL缓存图片, 占应用可用内存的1/8 (单位KB)
 */
public class ImageMemoryCache {
	private LruCache<String, Bitmap> cache;

	public ImageMemoryCache(Context context) {
		int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// getMemoryClass is in MB: 64 gives 65536 KB, so the limit is 8192 KB.
		cache = new LruCache<String, Bitmap>(memClass * 1024 / 8) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Sizes in KB to match the limit; a 100 x 100 ARGB_8888 bitmap is 40000 bytes,
				// counted as 39.
				return value.getByteCount() / 1024;
			}
		};
	}

	public Bitmap getBitmapFromCache(String url) {
		return cache.get(url);
	}

	public void addBitmapToCache(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}

	public void clearCache() {
		cache.evictAll();
	}
}

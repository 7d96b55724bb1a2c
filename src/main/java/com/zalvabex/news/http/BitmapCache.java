/*
 * Holds decoded bitmaps in memory for Volley's ImageLoader; LruCache counts each entry as one by
 * default, so 45 caps the entry count and drops the least recently used first.
 */
package com.zalvabex.news.http;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

final class BitmapCache implements ImageLoader.ImageCache {
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(45);

	BitmapCache() {
	}

	@Override
	public Bitmap getBitmap(String key) {
		return cache.get(key);
	}

	@Override
	public void putBitmap(String key, Bitmap bitmap) {
		cache.put(key, bitmap);
	}
}

/*
 * One LRU cache of poster bitmaps, keyed by URL, lives on the Application object, so every screen
 * shares it.
 */
package com.pellatra.pondytalks;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Keeps the posters that LoadImageTask downloads in memory, by URL, for the life of the app.
 */
public class PondyTalksApplication extends Application {

	// An eighth of the memory the VM may use, counted in kilobytes.
	private final LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Counted in KB to match the capacity's unit: a 100x100 ARGB_8888 bitmap is 40000
			// bytes, counted as 39.
			return bitmap.getByteCount() / 1024;
		}
	};

	public Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// The first bitmap stored for a URL wins, so callers keep getting that same instance.
		if (getBitmapFromMemCache(key) == null) {
			mMemoryCache.put(key, bitmap);
		}
	}
}

/*
 * Keeps decoded Bitmaps in one process-wide LRU cache keyed by image URL, sized by screen density.
 * getInstance creates the single instance on its first call, using that Context; later calls
 * return the same instance and ignore their argument. Lookups treat a recycled bitmap as absent,
 * and removal notifies registered RecyclerListeners before recycling the bitmap.
 */
package com.obmebex.sdkall.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;

import java.util.concurrent.CopyOnWriteArrayList;

public class MemoryCache {


	private static final String CLASS_NAME = MemoryCache.class.getSimpleName();

	private final LruCache<String, Bitmap> mCache;

	private static MemoryCache instance;

	/**
	 * Base budget of 8 MiB, scaled in the constructor.
	 */
	private int mMaxSize = 8 * 1024 * 1024; // 8m

	/**
	 * Copy-on-write, so listeners can register or deregister while removeBitmapFromCache iterates
	 * over them.
	 */
	private final CopyOnWriteArrayList<RecyclerListener> mListener = new CopyOnWriteArrayList<RecyclerListener>();

	/** 获得单例对象 */
	public static synchronized MemoryCache getInstance(Context context) {
		if (instance == null) {
			instance = new MemoryCache(context);
		}
		return instance;
	}

	public static interface RecyclerListener {
		void notifyStartRecycler();
	}

	private MemoryCache(Context context) {
		long maxMemory = Runtime.getRuntime().maxMemory();
		Logger.d(CLASS_NAME, "max memory -> " + maxMemory);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Scaled by density relative to 160 dpi and never below 1; e.g. densityDpi 480 gives 8 MiB
		// × 3 = 25,165,824 bytes.
		mMaxSize = (int) (mMaxSize * Math.max(dm.densityDpi / 160f, 1));
		Logger.d(CLASS_NAME,"缓存大小---"+mMaxSize);
		mCache = new LruCache<String, Bitmap>(mMaxSize) {
			protected int sizeOf(String key, Bitmap value) {
				// Each entry weighs its pixel bytes, so the LruCache limit is counted in bytes
				// rather than entries.
				return value.getRowBytes() * value.getHeight();
			};
		};
	}

	// 根据图片的url在缓存中获取bitmap对象
	public Bitmap getBitmapFromCache(String url) {
		if (null == url)
			return null;
		synchronized (mCache) {
			Bitmap bitmap = mCache.get(url);

			if (null != bitmap) {
				// 如果bitmap对象已经释放了内存，那么返回null
				if (bitmap.isRecycled()) {
					return null;
				}
			}
			return bitmap;
		}
	}

	// 放缓存
	public void addBitmaoToCache(String url, Bitmap bitmap) {
		// Adds only when no live bitmap is cached for this url, so a recycled entry gets replaced.
		if (bitmap != null && getBitmapFromCache(url) == null) {
			synchronized (mCache) {
				mCache.put(url, bitmap);

			}
			Logger.d(CLASS_NAME, "bitmap cache size -> " + mCache.size());
		}

	}

	// 监听
	public void registerListener(RecyclerListener l) {
		mListener.add(l);
	}
	// 取消监听
	public void deregisterListener(RecyclerListener r) {

		mListener.remove(r);
	}

	// 移除缓存的图片
	public void removeBitmapFromCache(String url) {
		if (url == null) {
			return;
		}
		// Only a live cached bitmap is removed and recycled; a recycled entry is left in place.
		Bitmap bitmap = getBitmapFromCache(url);
		if (bitmap == null) {
			return;
		}
		synchronized (mCache) {
			mCache.remove(url);
			// Listeners are told first, so views still holding this bitmap can let it go.
			for (RecyclerListener l : mListener) {
				l.notifyStartRecycler();
			}
			bitmap.recycle();
		}

	}
}

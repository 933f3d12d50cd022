/*
 * Loads images by file name from a fixed folder in the app's assets, decodes each one once and
 * reuses it through a shared memory cache, then wraps the bitmaps as plain, nine-patch or
 * pressed/normal state drawables. getBitmap is the single entry point for image loading, and
 * getDrawable and getNinePatchDrawable return null when it finds nothing. The static helpers build
 * state drawables from solid or gradient colors without any image.
 */
package com.obmebex.sdkall.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;

import java.io.InputStream;

/**
 * 从assets的douwan_res/读取图片，解码后的Bitmap缓存在MemoryCache中
 */
public class BitmapCache {
	private static final String CLASS_NAME = BitmapCache.class.getSimpleName();
	/**
	 * Created lazily; the synchronized getter keeps two threads from creating separate instances.
	 */
	private static BitmapCache instance;

	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	/** 取图片：先查缓存，没有时从assets解码并放入缓存；找不到时返回null */
	public Bitmap getBitmap(Context context, String name) {
		MemoryCache cache = MemoryCache.getInstance(context);
		Bitmap bitmap = cache.getBitmapFromCache(name);
		if (bitmap == null) {
			InputStream is = null;
			try {
				is = context.getAssets().open(Constants.File_Constants.ASSETS_RES_PATH + name);
				bitmap = BitmapFactory.decodeStream(is);
				// A missing file throws in open before this line, so nothing is cached for it and
				// the next call tries the assets again.
				cache.addBitmaoToCache(name, bitmap);
			} catch (Exception e) {
				Logger.d(CLASS_NAME, "no image " + name);
			} finally {
				// The stream is closed whether or not decoding succeeded; a failure to close is
				// only printed.
				try {
					if (is != null) {
						is.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	public Drawable getDrawable(Context context, String name) {
		Bitmap bitmap = getBitmap(context, name);
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	/** .9图片：带有九宫格信息时按九宫格拉伸，否则整张拉伸 */
	public Drawable getNinePatchDrawable(Context context, String name) {
		Bitmap bitmap = getBitmap(context, name);
		if (bitmap == null) {
			return null;
		}
		byte[] chunk = bitmap.getNinePatchChunk();
		// Without a valid chunk the bitmap falls through and is stretched as a whole.
		if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
			// An empty Rect gives the drawable no content padding.
			return new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), name);
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/** 按下（或选中）时显示pressed图片，其它时候显示normal图片 */
	public Drawable getStateListPatchDrawable(Context context, String pressed, String normal, boolean ninePatch) {
		Drawable pressedDrawable = ninePatch ? getNinePatchDrawable(context, pressed) : getDrawable(context, pressed);
		Drawable normalDrawable = ninePatch ? getNinePatchDrawable(context, normal) : getDrawable(context, normal);
		return stateList(pressedDrawable, normalDrawable);
	}

	/** 纯色背景：按下时pressedColor，其它时候normalColor */
	public Drawable getDrawableColor(int pressedColor, int normalColor) {
		// The arguments are swapped because the target method takes the normal color first and the
		// pressed color second.
		return getStateListDrawableColor(normalColor, pressedColor, 0, 0);
	}

	/** 圆角纯色背景，radius以像素计；strokeWidth不描边（调用方都传0） */
	public static Drawable getStateListDrawableColor(int normalColor, int pressedColor, int radius, int strokeWidth) {
		// Start and end colors are equal, so each state is a solid color; radius here is in
		// pixels, while getGradientCornerListDrawable takes dp.
		return stateList(corner(pressedColor, pressedColor, radius), corner(normalColor, normalColor, radius));
	}

	/** 从上到下渐变的圆角背景 */
	public static Drawable getGradientCornerListDrawable(Context context, int startColor, int endColor, int radiusDip) {
		return corner(startColor, endColor, DimensionUtil.dip2px(context, radiusDip));
	}

	private static GradientDrawable corner(int startColor, int endColor, int radius) {
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { startColor, endColor });
		drawable.setCornerRadius(radius);
		return drawable;
	}

	private static StateListDrawable stateList(Drawable pressed, Drawable normal) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		drawable.addState(new int[] { android.R.attr.state_selected }, pressed);
		// StateListDrawable uses the first entry that matches, and the empty state set matches
		// everything, so this fallback must be added last.
		drawable.addState(new int[] {}, normal);
		return drawable;
	}
}

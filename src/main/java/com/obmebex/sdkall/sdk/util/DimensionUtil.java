/*
 * Converts dp and sp to pixels, rounding to the nearest pixel, and scales pixel sizes to the
 * screen.
 */
package com.obmebex.sdkall.sdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DimensionUtil {

	public static int dip2px(Context context, float dip) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 15dp at density 1.5 gives 22.5
		// + 0.5 = 23.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int sp2px(Context context, float sp) {
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	/** 以480像素高的屏幕为基准，按当前屏幕较短一边等比缩放 */
	public static int compatibleToHeight(Context context, int px) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int height = Math.min(dm.widthPixels, dm.heightPixels);
		// Multiplying before dividing keeps precision: 100 px on a 720-pixel short side gives
		// 72000 / 480 = 150.
		return px * height / 480;
	}
}

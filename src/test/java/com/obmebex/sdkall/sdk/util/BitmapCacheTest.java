package com.obmebex.sdkall.sdk.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapCacheTest {

    @Test
    public void assetImageIsDecodedOnceThenServedFromCache() {
        Context ctx = RuntimeEnvironment.getApplication();
        MemoryCache cache = MemoryCache.getInstance(ctx);
        String name = "phead.png";

        Bitmap first = BitmapCache.getInstance().getBitmap(ctx, name);
        assertNotNull(first);
        assertSame(first, cache.getBitmapFromCache(name));
        assertSame(first, BitmapCache.getInstance().getBitmap(ctx, name));

        // once removed (and recycled) from the cache, the image is decoded afresh
        cache.removeBitmapFromCache(name);
        assertNull(cache.getBitmapFromCache(name));
        Bitmap again = BitmapCache.getInstance().getBitmap(ctx, name);
        assertNotSame(first, again);
        assertFalse(again.isRecycled());
        assertSame(again, cache.getBitmapFromCache(name));

        assertNull(BitmapCache.getInstance().getBitmap(ctx, "no_such_image.png"));
    }
}

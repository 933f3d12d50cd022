/*
 * Tests BitmapCache over the MemoryCache singleton: an asset image is decoded once and then served
 * from the cache, and is decoded anew after removal. Removing an entry notifies registered
 * listeners before the bitmap is recycled, and a missing asset gives null.
 */
package com.obmebex.sdkall.sdk.util;

import static org.junit.Assert.assertEquals;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BitmapCacheTest {

    @Test
    public void assetImageIsDecodedOnceThenServedFromCache() {
        Context ctx = RuntimeEnvironment.getApplication();
        MemoryCache cache = MemoryCache.getInstance(ctx);
        String name = "phead.png";

        Bitmap first = BitmapCache.getInstance().getBitmap(ctx, name);
        assertNotNull(first);
        // The decoded bitmap is stored in MemoryCache under the asset name, so the same object
        // comes back.
        assertSame(first, cache.getBitmapFromCache(name));
        assertSame(first, BitmapCache.getInstance().getBitmap(ctx, name));

        // once removed (and recycled) from the cache, the image is decoded afresh; listeners are
        // told before it is recycled
        List<Boolean> recycledWhenTold = new ArrayList<>();
        // Records whether the bitmap is already recycled when the listener is called.
        MemoryCache.RecyclerListener listener = () -> recycledWhenTold.add(first.isRecycled());
        cache.registerListener(listener);
        cache.removeBitmapFromCache(name);
        cache.deregisterListener(listener);
        // One call with false: listeners run before the bitmap is recycled.
        assertEquals(Collections.singletonList(false), recycledWhenTold);
        assertNull(cache.getBitmapFromCache(name));
        // With the entry gone, getBitmap decodes again and caches a new, usable bitmap.
        Bitmap again = BitmapCache.getInstance().getBitmap(ctx, name);
        assertNotSame(first, again);
        assertFalse(again.isRecycled());
        assertSame(again, cache.getBitmapFromCache(name));

        assertNull(BitmapCache.getInstance().getBitmap(ctx, "no_such_image.png"));
    }
}

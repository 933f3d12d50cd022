package com.obmebex.sdkall;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Finding views on a screen, and waiting for work that the SDK does on other threads. */
public final class Views {
    private Views() {
    }

    /** The first view under v that is of the given class, or a TextView showing the given text. */
    public static View find(View v, Object what) {
        if (what instanceof Class ? ((Class<?>) what).isInstance(v)
                : v instanceof TextView && what.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), what);
            if (hit != null) return hit;
        }
        return null;
    }

    /** Runs the main looper until done holds, for at most 10 seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}

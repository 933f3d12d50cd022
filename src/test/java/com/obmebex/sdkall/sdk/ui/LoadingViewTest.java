/*
 * Tests that LoadingView shows either its spinner or a tappable retry text, never both, and can
 * hide both at once. The children are read by position in the view's inner frame: retry text
 * first, spinner second.
 */
package com.obmebex.sdkall.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class LoadingViewTest {

    @Test
    public void showsEitherSpinnerOrRetryText() {
        LoadingView view = new LoadingView(RuntimeEnvironment.getApplication());
        FrameLayout frame = (FrameLayout) view.getChildAt(0);
        TextView retry = (TextView) frame.getChildAt(0);
        ProgressBar spinner = (ProgressBar) frame.getChildAt(1);

        view.showprogress();
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(View.GONE, retry.getVisibility());

        AtomicBoolean clicked = new AtomicBoolean();
        // showBtn hides the spinner, shows the retry text and makes a tap on it call the given
        // listener.
        view.showBtn(v -> clicked.set(true));
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals("网络不给力\n 点击刷新", retry.getText().toString());
        retry.performClick();
        assertTrue(clicked.get());

        // allviewgone hides the whole frame rather than each child.
        view.allviewgone();
        assertEquals(View.GONE, frame.getVisibility());
    }
}

/*
 * Checks that the SDK's floating icon is on an activity's decor view only while that activity is
 * resumed. The test drives one activity controller through create, start, resume and pause, and
 * counts the ImageView children of the decor view after each step. tearDown then recycles the
 * QYSDKManager that belongs to the activity.
 */
package com.obmebex.sdkall.sdk;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QYSDKManagerTest {
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        QYSDKManager.getInstance(controller.get()).recycle();
    }

    @Test
    public void floatIconShowsOnResumeAndGoesOnPause() {
        controller = Robolectric.buildActivity(MainActivity.class).create().start();
        ViewGroup decor = (ViewGroup) controller.get().getWindow().getDecorView();
        assertEquals(0, floatIcons(decor));
        controller.resume();
        // resume() adds exactly one icon, and pause() below takes it off again.
        assertEquals(1, floatIcons(decor));
        controller.pause();
        assertEquals(0, floatIcons(decor));
    }

    /** The float icon is an ImageView added straight to the decor view. */
    private static int floatIcons(ViewGroup decor) {
        int n = 0;
        // Only direct children of the decor view are counted, so an ImageView nested inside the
        // content view does not count. The expected counts assume the decor view has no other
        // ImageView child.
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof ImageView) n++;
        }
        return n;
    }
}

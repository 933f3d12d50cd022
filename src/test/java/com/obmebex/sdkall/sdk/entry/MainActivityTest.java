package com.obmebex.sdkall.sdk.entry;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.obmebex.sdkall.QYManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        QYManager.getInstace().sdkDestroy();
    }

    @Test
    public void initShowsSuccess() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(11).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.tvResult.getText().toString().contains("初始化成功"));
    }
}

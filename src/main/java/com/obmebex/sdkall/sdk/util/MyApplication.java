/*
 * Process-wide registry of SDK activities: addActivity records each activity once, and exit
 * finishes every recorded one and empties the list.
 */
package com.obmebex.sdkall.sdk.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录SDK打开过的Activity，退出时一并关闭
 */
public class MyApplication {
	private static MyApplication instance;
	private final List<Activity> activityList = new LinkedList<Activity>();

	public static synchronized MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// The list is cleared only after every finish call has been made, so it holds no
		// activities afterwards.
		activityList.clear();
	}
}

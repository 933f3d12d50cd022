/*
 * Holds an app's package name and version code as public fields.
 */
package com.obmebex.sdkall.sdk.entity;

/**
 * 应用信息
 */
public class AppInfo {
	public String packageName;
	public int versionCode;
}

/*
 * Holds only the importance value as a public int.
 */
package com.obmebex.sdkall.sdk.entity;

/**
 * 公告，importance为1时是重要公告
 */
public class Notice {
	public int importance;
}

/*
 * Its fields match the columns of tb_networkerrors, where nid is an auto-increment integer key
 * held here as text.
 */
package com.obmebex.sdkall.sdk.entity;

/**
 * 网络错误记录
 */
public class NetworkError {
	public String nid;
	public String ntime;
	public String naction;
	public String ncode;
	public String nstatus;
}

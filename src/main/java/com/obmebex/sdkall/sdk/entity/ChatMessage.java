/*
 * Holds one chat line. The direction, user name, time and content are private and go through
 * accessors.
 */
package com.obmebex.sdkall.sdk.entity;

/**
 * 聊天消息，direction 0：客服发来，1：用户发出
 */
public class ChatMessage {
	private int direction;
	private String userName;
	private String time;
	private String content;
	/**
	 * Public and also exposed through accessors, so it can be changed either way, unlike the other
	 * fields.
	 */
	public int flag;

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}

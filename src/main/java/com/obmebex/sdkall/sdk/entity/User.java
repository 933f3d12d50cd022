/*
 * Holds the account server's user reply as private fields with accessors. QYManager.login reads
 * only two of them: getCode, which it compares with CODE_LOGIN_OK to decide success, and
 * getMessage, which becomes the failure text sent to the game. Several fields have setters but no
 * getters in this class, so code outside it can fill them but cannot read them back through this
 * class.
 */
package com.obmebex.sdkall.sdk.entity;

/**
 * 帐号服务器返回的用户
 */
public class User {
	private String a;
	/**
	 * Sent to the game as the login failure message; when it is null, QYManager substitutes its
	 * own default text.
	 */
	private String message;
	/**
	 * Compared by QYManager with CODE_LOGIN_OK; it defaults to 0, so a User whose code was never
	 * set counts as a failed login.
	 */
	private int code;
	private String username;
	/**
	 * Has a getter, but toString leaves it out, as it does accesstoken, so logging a User prints
	 * neither.
	 */
	private String password;
	private String userid;
	private String accesstoken;
	private String logintime;
	private String nickname;
	private String sex;
	private String game;
	/**
	 * This field, and sex, game, channel, openuid, serverName, the bind fields and isBind, have
	 * setters only here.
	 */
	private int account_status;
	private String channel;
	private String openuid;
	private String sign;
	private String serverid;
	private String serverName;
	private String roleid;
	private String rolename;
	private String bind_username;
	private String bind_phone;
	private String isBind;
	/**
	 * Defaults to false until setOauth is called.
	 */
	private boolean oauth;

	public void setA(String a) {
		this.a = a;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getAccesstoken() {
		return accesstoken;
	}

	public void setAccesstoken(String accesstoken) {
		this.accesstoken = accesstoken;
	}

	public String getLogintime() {
		return logintime;
	}

	public void setLogintime(String logintime) {
		this.logintime = logintime;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setGame(String game) {
		this.game = game;
	}

	public void setAccount_status(int account_status) {
		this.account_status = account_status;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setOpenuid(String openuid) {
		this.openuid = openuid;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getServerid() {
		return serverid;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public void setBind_username(String bind_username) {
		this.bind_username = bind_username;
	}

	public void setBind_phone(String bind_phone) {
		this.bind_phone = bind_phone;
	}

	public void setIsBind(String isBind) {
		this.isBind = isBind;
	}

	public void setOauth(boolean oauth) {
		this.oauth = oauth;
	}

	@Override
	public String toString() {
		// Prints code, message, username, userid, logintime and sign only.
		return "User [code=" + code + ", message=" + message + ", username=" + username + ", userid=" + userid
				+ ", logintime=" + logintime + ", sign=" + sign + "]";
	}
}

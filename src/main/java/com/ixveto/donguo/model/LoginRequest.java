/*
 * Login request with setters only; it does not extend BaseRequest, so it carries no session token.
 */
package com.ixveto.donguo.model;

public class LoginRequest {

	private String userName;

	private String userPwd;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}
}

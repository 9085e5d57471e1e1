package com.ixveto.donguo.model;

/**
 * 注册: mobile number as custID, SMS code and the md5 of the password.
 */
public class RegistRequest {

	private String custID;

	private String smsCode;

	private String userPwd;

	public void setCustID(String custID) {
		this.custID = custID;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}
}

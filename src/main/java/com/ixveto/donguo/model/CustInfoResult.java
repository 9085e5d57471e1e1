/*
 * Read-only profile data as received; all four fields are strings, sexy and birthday included, and
 * only getters are declared.
 */
package com.ixveto.donguo.model;

/**
 * 个人信息.
 */
public class CustInfoResult {

	private String headPic;

	private String nickname;

	private String sexy;

	private String birthday;

	public String getHeadPic() {
		return headPic;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSexy() {
		return sexy;
	}

	public String getBirthday() {
		return birthday;
	}
}

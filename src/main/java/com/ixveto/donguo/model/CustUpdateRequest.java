/*
 * Profile update request built through setters only; a field the caller never sets stays null.
 */
package com.ixveto.donguo.model;

/**
 * 修改个人信息: only the fields that change are set.
 */
public class CustUpdateRequest extends BaseRequest {

	private String headPicArrayString;

	private String imgType;

	private String nickname;

	/**
	 * Boxed Integer, so an unchanged sexy can stay null instead of defaulting to 0 the way a
	 * primitive int would.
	 */
	private Integer sexy;

	private String birthday;

	private String pwd;

	public void setHeadPicArrayString(String headPicArrayString) {
		this.headPicArrayString = headPicArrayString;
	}

	public void setImgType(String imgType) {
		this.imgType = imgType;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setSexy(Integer sexy) {
		this.sexy = sexy;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}

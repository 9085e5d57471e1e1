package com.ixveto.donguo.model;

/**
 * 登录: data carries the session token.
 */
public class LoginResponse extends BaseResponse {

	private MyToken data;

	public MyToken getData() {
		return data;
	}
}

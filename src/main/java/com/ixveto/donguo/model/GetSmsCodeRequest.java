package com.ixveto.donguo.model;

/**
 * 获取短信验证码; template names the SMS text.
 */
public class GetSmsCodeRequest {

	private String mobile;

	private String template;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setTemplate(String template) {
		this.template = template;
	}
}

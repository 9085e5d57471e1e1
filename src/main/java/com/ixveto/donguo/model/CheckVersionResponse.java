package com.ixveto.donguo.model;

/**
 * 版本检查: data is the URL of the newer APK, empty when the app is up to date.
 */
public class CheckVersionResponse extends BaseResponse {

	private String data;

	public String getData() {
		return data;
	}
}

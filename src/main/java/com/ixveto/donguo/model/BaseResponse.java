package com.ixveto.donguo.model;

/**
 * Common response: result code (200 ok), message and the server time "yyyy-MM-dd HH:mm:ss".
 */
public class BaseResponse {

	private int code;

	private String message;

	private String response_time;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getResponse_time() {
		return response_time;
	}
}

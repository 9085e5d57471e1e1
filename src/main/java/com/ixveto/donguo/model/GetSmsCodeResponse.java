/*
 * Extends BaseResponse with a single data field holding a GetSmsCodeResult.
 */
package com.ixveto.donguo.model;

public class GetSmsCodeResponse extends BaseResponse {
	
	private GetSmsCodeResult data;

	public GetSmsCodeResult getData() {
		return data;
	}

	public void setData(GetSmsCodeResult data) {
		this.data = data;
	}

}

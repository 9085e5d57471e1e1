/*
 * Extends BaseResponse with a single data field holding a CustInfoResult.
 */
package com.ixveto.donguo.model;

public class CustInfoResponse extends BaseResponse {
	
	private CustInfoResult data;

	public CustInfoResult getData() {
		return data;
	}

	public void setData(CustInfoResult data) {
		this.data = data;
	}
	
}

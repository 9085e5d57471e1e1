/*
 * Extends BaseResponse with a single data field holding a CustCenterResult.
 */
package com.ixveto.donguo.model;

public class CustCenterResponse extends BaseResponse {
	
	private CustCenterResult data;

	public CustCenterResult getData() {
		return data;
	}

	public void setData(CustCenterResult data) {
		this.data = data;
	}
	
	
	
}

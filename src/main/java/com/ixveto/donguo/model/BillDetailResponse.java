/*
 * Extends BaseResponse with a single data field holding a BillDetailResult.
 */
package com.ixveto.donguo.model;

public class BillDetailResponse extends BaseResponse {
	
	private BillDetailResult data;

	public BillDetailResult getData() {
		return data;
	}

	public void setData(BillDetailResult data) {
		this.data = data;
	}
	
}

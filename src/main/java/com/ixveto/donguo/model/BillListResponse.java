/*
 * Extends BaseResponse with a single data field holding a BillListResult.
 */
package com.ixveto.donguo.model;

public class BillListResponse extends BaseResponse {
	
	private BillListResult data;

	public BillListResult getData() {
		return data;
	}

	public void setData(BillListResult data) {
		this.data = data;
	}
	
}

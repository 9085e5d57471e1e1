/*
 * Extends BaseResponse with a single data field holding a BalanceInfoResult payload.
 */
package com.ixveto.donguo.model;

public class BalanceInfoResponse extends BaseResponse {
	
	private BalanceInfoResult data;

	public BalanceInfoResult getData() {
		return data;
	}

	public void setData(BalanceInfoResult data) {
		this.data = data;
	}
}

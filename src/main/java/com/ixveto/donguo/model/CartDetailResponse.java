/*
 * Extends BaseResponse with a single data field holding a CartDetailResult.
 */
package com.ixveto.donguo.model;

public class CartDetailResponse extends BaseResponse {
	
	private CartDetailResult data;

	public CartDetailResult getData() {
		return data;
	}

	public void setData(CartDetailResult data) {
		this.data = data;
	}
	
}

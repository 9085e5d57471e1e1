/*
 * Extends BaseResponse with a single data field holding a CartResult.
 */
package com.ixveto.donguo.model;

public class CartResponse extends BaseResponse {

	private CartResult data;

	public CartResult getData() {
		return data;
	}

	public void setData(CartResult data) {
		this.data = data;
	}
}

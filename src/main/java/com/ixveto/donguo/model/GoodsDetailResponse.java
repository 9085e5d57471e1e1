/*
 * Extends BaseResponse with a single data field holding a GoodsDetailResult.
 */
package com.ixveto.donguo.model;

public class GoodsDetailResponse extends BaseResponse {
	
	private GoodsDetailResult data;

	public GoodsDetailResult getData() {
		return data;
	}

	public void setData(GoodsDetailResult data) {
		this.data = data;
	}
	
}

/*
 * Extends BaseResponse with a single data field holding a GoodsListResult.
 */
package com.ixveto.donguo.model;

public class GoodsListResponse extends BaseResponse {
	
	private GoodsListResult data;

	public GoodsListResult getData() {
		return data;
	}

	public void setData(GoodsListResult data) {
		this.data = data;
	}
	
}

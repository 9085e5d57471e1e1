/*
 * Extends BaseResponse with a single data field holding a GoodsFavoriteResult.
 */
package com.ixveto.donguo.model;

public class GoodsFavoriteResponse extends BaseResponse {
	
	private GoodsFavoriteResult data;

	public GoodsFavoriteResult getData() {
		return data;
	}

	public void setData(GoodsFavoriteResult data) {
		this.data = data;
	}
	
}

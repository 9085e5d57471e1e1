/*
 * Extends BaseResponse with a single data field holding a GoodsHtmlResult.
 */
package com.ixveto.donguo.model;

public class GoodsHtmlResponse extends BaseResponse {
	
	private GoodsHtmlResult data;

	public GoodsHtmlResult getData() {
		return data;
	}

	public void setData(GoodsHtmlResult data) {
		this.data = data;
	}

}

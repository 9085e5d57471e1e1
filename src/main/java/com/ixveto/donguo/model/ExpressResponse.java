/*
 * Extends BaseResponse with a single data field holding an ExpressResult.
 */
package com.ixveto.donguo.model;

public class ExpressResponse extends BaseResponse {
	private ExpressResult data;

	public ExpressResult getData() {
		return data;
	}

	public void setData(ExpressResult data) {
		this.data = data;
	}
	
}

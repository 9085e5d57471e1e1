/*
 * Extends BaseResponse with a single data field holding a GetAddressResult.
 */
package com.ixveto.donguo.model;

public class GetAddressResponse extends BaseResponse {
	
	private GetAddressResult data;

	public GetAddressResult getData() {
		return data;
	}

	public void setData(GetAddressResult data) {
		this.data = data;
	}

}

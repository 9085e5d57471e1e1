/*
 * Extends BaseResponse with a single data field holding a LoadHomePageResult.
 */
package com.ixveto.donguo.model;

public class HomeInforResponse extends BaseResponse {
	private LoadHomePageResult data;

	public LoadHomePageResult getData() {
		return data;
	}

	public void setData(LoadHomePageResult data) {
		this.data = data;
	}
	
	

}

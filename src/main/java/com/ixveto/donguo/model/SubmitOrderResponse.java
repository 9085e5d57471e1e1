/*
 * Response whose data holds the SubmitOrderResult of the order just made.
 */
package com.ixveto.donguo.model;

public class SubmitOrderResponse extends BaseResponse {

	private SubmitOrderResult data;

	public SubmitOrderResult getData() {
		return data;
	}
}

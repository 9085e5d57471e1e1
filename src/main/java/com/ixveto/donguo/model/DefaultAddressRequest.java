/*
 * Request carrying the base request fields plus the deliverID of one delivery address.
 */
package com.ixveto.donguo.model;

public class DefaultAddressRequest extends BaseRequest {

	private int deliverID;

	public void setDeliverID(int deliverID) {
		this.deliverID = deliverID;
	}
}

/*
 * Extends BaseRequest with a nullable Integer deliverID.
 */
package com.ixveto.donguo.model;

public class DeleteAddressRequest extends BaseRequest {
	private Integer deliverID;

	public Integer getDeliverID() {
		return deliverID;
	}

	public void setDeliverID(Integer deliverID) {
		this.deliverID = deliverID;
	}
	
}

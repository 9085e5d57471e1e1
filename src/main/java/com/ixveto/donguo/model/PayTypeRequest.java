/*
 * Request for pay ways with setters only; an unset appUsable reads 0.
 */
package com.ixveto.donguo.model;

public class PayTypeRequest {

	private int appUsable;

	private String type;

	public void setAppUsable(int appUsable) {
		this.appUsable = appUsable;
	}

	public void setType(String type) {
		this.type = type;
	}
}

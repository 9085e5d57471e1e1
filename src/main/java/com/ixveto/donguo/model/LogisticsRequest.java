/*
 * Tracking request naming an express by its name and number, on top of the base request fields.
 */
package com.ixveto.donguo.model;

public class LogisticsRequest extends BaseRequest {

	private String expressName;

	private String expressNo;

	public void setExpressName(String expressName) {
		this.expressName = expressName;
	}

	public void setExpressNo(String expressNo) {
		this.expressNo = expressNo;
	}
}

/*
 * Request body asking for one order's detail by its bill code, with the session fields of
 * BaseRequest.
 */
package com.ixveto.donguo.model;

public class BillDetailRequest extends BaseRequest {

	private String billCode;

	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}
}

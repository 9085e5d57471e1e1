/*
 * Read-only holder for the SMS code the server returns.
 */
package com.ixveto.donguo.model;

public class GetSmsCodeResult {

	private String smsCode;

	public String getSmsCode() {
		return smsCode;
	}
}

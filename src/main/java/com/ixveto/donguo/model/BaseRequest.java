package com.ixveto.donguo.model;

/**
 * Common request data: the session token and the customer id, both left out of the JSON while null.
 */
public class BaseRequest {

	private String sessionToken;

	private String custID;

	public String getSessionToken() {
		return sessionToken;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public void setCustID(String custID) {
		this.custID = custID;
	}
}

/*
 * Serializable delivery way with an id and a name, so it can pass through an Intent extra, as
 * ChooseExpressDeliveryActivity reads it under "express".
 */
package com.ixveto.donguo.model;

import java.io.Serializable;

/**
 * A delivery way.
 */
public class Express implements Serializable {

	private int expressId;

	private String expressName;

	public int getExpressId() {
		return expressId;
	}

	public void setExpressId(int expressId) {
		this.expressId = expressId;
	}

	public String getExpressName() {
		return expressName;
	}

	public void setExpressName(String expressName) {
		this.expressName = expressName;
	}
}

/*
 * Wraps a list of Express entries that is null until set.
 */
package com.ixveto.donguo.model;

import java.util.List;

public class ExpressResult {
	/**
	 * Has no access modifier, so other classes in this package can read and write it directly.
	 */
	List<Express> expressInfo;

	public List<Express> getExpressInfo() {
		return expressInfo;
	}

	public void setExpressInfo(List<Express> expressInfo) {
		this.expressInfo = expressInfo;
	}
	
}

package com.ixveto.donguo.model;

/**
 * Number of goods in the cart.
 */
public class CartResult {

	private String cnt;

	public String getCnt() {
		return cnt;
	}
}

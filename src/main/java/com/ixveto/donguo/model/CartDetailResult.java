package com.ixveto.donguo.model;

import java.util.List;

/**
 * Cart lines with their total price and total amount.
 */
public class CartDetailResult {

	private List<GoodsOfCart> list;

	private double totalPrice;

	private int totalAmount;

	public List<GoodsOfCart> getList() {
		return list;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public int getTotalAmount() {
		return totalAmount;
	}
}

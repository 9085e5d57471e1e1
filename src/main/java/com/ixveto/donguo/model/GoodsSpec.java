package com.ixveto.donguo.model;

/**
 * A spec of a goods; goodsPostID is the id sent to the cart, isDefault 1 for the default spec.
 */
public class GoodsSpec {

	private int goodsPostID;

	private String spec;

	private String salePrice;

	private int isDefault;

	public int getGoodsPostID() {
		return goodsPostID;
	}

	public String getSpec() {
		return spec;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public int getIsDefault() {
		return isDefault;
	}
}

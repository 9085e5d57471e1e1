/*
 * Read-only record of one sku, with prices kept as strings.
 */
package com.ixveto.donguo.model;

/**
 * A sku of the goods detail.
 */
public class GoodsSku {

	private int goodsPostID;

	private String specName;

	private String salePrice;

	private String marketPrice;

	/**
	 * An int flag rather than a boolean, so it is read by comparing with a number.
	 */
	private int isDefault;

	public int getGoodsPostID() {
		return goodsPostID;
	}

	public String getSpecName() {
		return specName;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public int getIsDefault() {
		return isDefault;
	}
}

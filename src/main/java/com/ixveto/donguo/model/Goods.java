/*
 * Read-only list entry for one goods; prices are strings, and its specs come as a nested list.
 */
package com.ixveto.donguo.model;

import java.util.List;

/**
 * A goods of a list, with its specs.
 */
public class Goods {

	/**
	 * Boxed Integer, so a missing postID reads as null, and unboxing it to int throws.
	 */
	private Integer postID;

	private String goodsName;

	private String goodsImage;

	private String salePrice;

	private String marketPrice;

	private List<GoodsSpec> goodsSpecGroup;

	public Integer getPostID() {
		return postID;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsImage() {
		return goodsImage;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public List<GoodsSpec> getGoodsSpecGroup() {
		return goodsSpecGroup;
	}
}

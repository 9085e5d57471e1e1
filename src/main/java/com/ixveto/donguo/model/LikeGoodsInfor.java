/*
 * Read-only home page goods record; LikesGoodsBeanResponse extends it without adding fields, so
 * both share these getters.
 */
package com.ixveto.donguo.model;

/**
 * A goods shown on the home page.
 */
public class LikeGoodsInfor {

	private int postID;

	private String image;

	private String goodsName;

	/**
	 * Both prices are strings as received.
	 */
	private String salePrice;

	private String marketPrice;

	public int getPostID() {
		return postID;
	}

	public String getImage() {
		return image;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public String getMarketPrice() {
		return marketPrice;
	}
}

package com.ixveto.donguo.model;

/**
 * A "guess you like" goods.
 */
public class LikesGoodsBeanRequest {

	private int postID;

	private String image;

	private String goodsName;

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

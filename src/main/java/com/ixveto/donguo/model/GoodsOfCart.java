/*
 * Serializable holder for one cart line: two separate IDs (postID and goodsPostID), a name, a
 * price, a picture string, an amount and a spec. Every field is a String or a boxed Integer, so
 * any of them can be null.
 */
package com.ixveto.donguo.model;

import java.io.Serializable;

public class GoodsOfCart implements Serializable {
	private Integer postID;

	private String goodsName;

	/**
	 * The price is kept as text; callers that do arithmetic with it must parse it first.
	 */
	private String salePrice;

	private String goodsMainPic;

	/**
	 * Boxed Integer; unboxing it while unset throws NullPointerException.
	 */
	private Integer goodsAmount;

	private Integer goodsPostID;

	private String spec;

	public Integer getPostID() {
		return postID;
	}

	public void setPostID(Integer postID) {
		this.postID = postID;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public String getGoodsMainPic() {
		return goodsMainPic;
	}

	public void setGoodsMainPic(String goodsMainPic) {
		this.goodsMainPic = goodsMainPic;
	}

	public Integer getGoodsAmount() {
		return goodsAmount;
	}

	public void setGoodsAmount(Integer goodsAmount) {
		this.goodsAmount = goodsAmount;
	}

	public Integer getGoodsPostID() {
		return goodsPostID;
	}

	public void setGoodsPostID(Integer goodsPostID) {
		this.goodsPostID = goodsPostID;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}
}

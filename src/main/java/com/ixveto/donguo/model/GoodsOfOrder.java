/*
 * Serializable holder for one order line, with a goodsPostID, a name, a price string, a spec, a
 * picture string and a boxed amount. Unlike GoodsOfCart it has no separate postID field. Every
 * field can be null.
 */
package com.ixveto.donguo.model;

import java.io.Serializable;

public class GoodsOfOrder implements Serializable {
	private Integer goodsPostID;
	private String goodsName;
	/**
	 * The price is text, not a number, so it must be parsed before any calculation.
	 */
	private String salePrice;
	private String spec;
	private String goodsMainPic;
	private Integer goodsAmount;
	
	
	public Integer getGoodsPostID() {
		return goodsPostID;
	}
	public void setGoodsPostID(Integer goodsPostID) {
		this.goodsPostID = goodsPostID;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getSpec() {
		return spec;
	}
	public void setSpec(String spec) {
		this.spec = spec;
	}
	public Integer getGoodsAmount() {
		return goodsAmount;
	}
	public void setGoodsAmount(Integer goodsAmount) {
		this.goodsAmount = goodsAmount;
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
	
	
	

}

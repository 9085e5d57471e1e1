/*
 * One goods thumbnail of a Bill, with its amount and goodsPostID. Serializable so it can travel
 * inside a Bill.
 */
package com.ixveto.donguo.model;

import java.io.Serializable;

public class BillGoods implements Serializable {

	private String image;

	private String goodsAmount;

	private int goodsPostID;

	public String getImage() {
		return image;
	}

	public String getGoodsAmount() {
		return goodsAmount;
	}

	public int getGoodsPostID() {
		return goodsPostID;
	}
}

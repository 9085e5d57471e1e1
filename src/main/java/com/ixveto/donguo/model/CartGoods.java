/*
 * Holds a goods post ID, an amount and an optional isFlg flag for one cart entry. The no-argument
 * constructor leaves both ints at 0, and the two-argument one leaves isFlg null. Only the
 * three-argument constructor sets every field.
 */
package com.ixveto.donguo.model;

public class CartGoods {
	
	private int goodsPostID;
	private int goodsAmount;
	/**
	 * Boxed Integer, so it can stay null; unboxing an unset value into int throws
	 * NullPointerException.
	 */
	private Integer isFlg;
	
	public CartGoods() {
		super();
	}

	public CartGoods(int goodsPostID, int goodsAmount) {
		super();
		this.goodsPostID = goodsPostID;
		this.goodsAmount = goodsAmount;
	}
	
	

	public CartGoods(int goodsPostID, int goodsAmount, Integer isFlg) {
		super();
		this.goodsPostID = goodsPostID;
		this.goodsAmount = goodsAmount;
		this.isFlg = isFlg;
	}

	public int getGoodsPostID() {
		return goodsPostID;
	}

	public void setGoodsPostID(int goodsPostID) {
		this.goodsPostID = goodsPostID;
	}

	public int getGoodsAmount() {
		return goodsAmount;
	}

	public void setGoodsAmount(int goodsAmount) {
		this.goodsAmount = goodsAmount;
	}

	public Integer getIsFlg() {
		return isFlg;
	}

	public void setIsFlg(Integer isFlg) {
		this.isFlg = isFlg;
	}
	
	

}

/*
 * Goods line of an order detail, parsed from the response. The same object then holds a comment
 * through its comment setters. Serializable, so it can go into an Intent or a Bundle.
 */
package com.ixveto.donguo.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A goods of an order; the comment fields are filled by the client when commenting.
 */
public class BillDetailGoods implements Serializable {

	private int goodsPostID;

	private String goodsName;

	private String goodsMainPic;

	private String goodsSpec;

	/**
	 * Price and amount are kept as the strings received; parse them before any arithmetic.
	 */
	private String goodsSalePrice;

	private String goodsAmount;

	private int commentFlg;

	private int commentLevel;

	private String commentContent;

	/**
	 * An ArrayList, the type Bundle.putStringArrayList takes.
	 */
	private ArrayList<String> commentImages;

	public int getGoodsPostID() {
		return goodsPostID;
	}

	public void setGoodsPostID(int goodsPostID) {
		this.goodsPostID = goodsPostID;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsMainPic() {
		return goodsMainPic;
	}

	public void setGoodsMainPic(String goodsMainPic) {
		this.goodsMainPic = goodsMainPic;
	}

	public String getGoodsSpec() {
		return goodsSpec;
	}

	public void setGoodsSpec(String goodsSpec) {
		this.goodsSpec = goodsSpec;
	}

	public String getGoodsSalePrice() {
		return goodsSalePrice;
	}

	public void setGoodsSalePrice(String goodsSalePrice) {
		this.goodsSalePrice = goodsSalePrice;
	}

	public String getGoodsAmount() {
		return goodsAmount;
	}

	public void setGoodsAmount(String goodsAmount) {
		this.goodsAmount = goodsAmount;
	}

	public int getCommentFlg() {
		return commentFlg;
	}

	public void setCommentFlg(int commentFlg) {
		this.commentFlg = commentFlg;
	}

	public int getCommentLevel() {
		return commentLevel;
	}

	public void setCommentLevel(int commentLevel) {
		this.commentLevel = commentLevel;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public ArrayList<String> getCommentImages() {
		return commentImages;
	}

	public void setCommentImages(ArrayList<String> commentImages) {
		this.commentImages = commentImages;
	}
}

/*
 * Editable comment on one goods, with a getter and setter for every field; commentLevel is a
 * primitive int, so it reads 0 until set.
 */
package com.ixveto.donguo.model;

import java.util.List;

/**
 * The comment on one goods of an order.
 */
public class MyComment {

	private int goodsPostID;

	private int commentLevel;

	private String commentContent;

	/**
	 * The setter stores the list it is given without copying it, so later changes to the caller's
	 * list show through here.
	 */
	private List<String> commentImages;

	public int getGoodsPostID() {
		return goodsPostID;
	}

	public void setGoodsPostID(int goodsPostID) {
		this.goodsPostID = goodsPostID;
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

	public List<String> getCommentImages() {
		return commentImages;
	}

	public void setCommentImages(List<String> commentImages) {
		this.commentImages = commentImages;
	}
}

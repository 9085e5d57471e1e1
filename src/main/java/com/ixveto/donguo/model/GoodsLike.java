package com.ixveto.donguo.model;

/**
 * A "guess you like" goods of the goods detail.
 */
public class GoodsLike {

	private int postID;

	private String image;

	public int getPostID() {
		return postID;
	}

	public String getImage() {
		return image;
	}
}

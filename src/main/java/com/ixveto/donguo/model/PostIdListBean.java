/*
 * Read-only goods entry of a special; unlike most goods records here, postID is a string.
 */
package com.ixveto.donguo.model;

public class PostIdListBean {

	private String postID;

	private String image;

	private String salePrice;

	public String getPostID() {
		return postID;
	}

	public String getImage() {
		return image;
	}

	public String getSalePrice() {
		return salePrice;
	}
}

/*
 * Read-only page entry of a special; its postID is an int, while PostIdListBean keeps it as a
 * string.
 */
package com.ixveto.donguo.model;

public class SubpageBean {

	private int postID;

	private String image;

	private String description;

	private String salePrice;

	public int getPostID() {
		return postID;
	}

	public String getImage() {
		return image;
	}

	public String getDescription() {
		return description;
	}

	public String getSalePrice() {
		return salePrice;
	}
}

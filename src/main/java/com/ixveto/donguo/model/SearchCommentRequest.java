/*
 * Paging request with primitive ints, so any field left unset reads 0; it carries no session
 * fields.
 */
package com.ixveto.donguo.model;

/**
 * 商品评价列表请求.
 */
public class SearchCommentRequest {

	private int postID;

	private int page;

	private int rp;

	public void setPostID(int postID) {
		this.postID = postID;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setRp(int rp) {
		this.rp = rp;
	}
}

/*
 * Request naming one goods by postID, on top of the base request fields.
 */
package com.ixveto.donguo.model;

/**
 * 收藏/取消收藏 a goods.
 */
public class MyLoveRequest extends BaseRequest {

	private int postID;

	public void setPostID(int postID) {
		this.postID = postID;
	}
}

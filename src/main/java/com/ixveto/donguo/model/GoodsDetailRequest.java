/*
 * Stands on its own rather than extending BaseRequest, and carries its own sessionToken string
 * together with a nullable Integer postID.
 */
package com.ixveto.donguo.model;

public class GoodsDetailRequest {
	
	private String sessionToken;
	
	private Integer postID;

	public Integer getPostID() {
		return postID;
	}

	public void setPostID(Integer postID) {
		this.postID = postID;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}
	
}

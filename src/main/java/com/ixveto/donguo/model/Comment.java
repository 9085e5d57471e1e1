/*
 * Read-only holder of one review as received: it declares getters only, so nothing in the class
 * itself sets its fields.
 */
package com.ixveto.donguo.model;

import java.util.List;

/**
 * A goods review; commentLevel is 1 to 5.
 */
public class Comment {

	private String custInfo;

	private String custPic;

	private String commentTime;

	/**
	 * Boxed Integer, so a review without a level reads as null rather than 0, and unboxing that
	 * null into an int throws.
	 */
	private Integer commentLevel;

	private String commentContent;

	private String billCreateTime;

	private List<String> commentImages;

	public String getCustInfo() {
		return custInfo;
	}

	public String getCustPic() {
		return custPic;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public Integer getCommentLevel() {
		return commentLevel;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public String getBillCreateTime() {
		return billCreateTime;
	}

	public List<String> getCommentImages() {
		return commentImages;
	}
}

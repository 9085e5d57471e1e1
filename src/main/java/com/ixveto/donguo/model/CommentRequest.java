/*
 * Extends BaseRequest with a bill number and a list of MyComment entries.
 */
package com.ixveto.donguo.model;

import java.util.List;

public class CommentRequest extends BaseRequest {
	
	private String billNo;
	
	private List<MyComment> commentList;

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public List<MyComment> getCommentList() {
		return commentList;
	}

	/**
	 * Stores the caller's list reference as given, so later changes to that list show up here.
	 */
	public void setCommentList(List<MyComment> commentList) {
		this.commentList = commentList;
	}
	
}

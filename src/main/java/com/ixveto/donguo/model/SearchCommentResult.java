/*
 * Holds the comments returned; the list stays null unless it is filled.
 */
package com.ixveto.donguo.model;

import java.util.List;

public class SearchCommentResult {

	private List<Comment> list;

	public List<Comment> getList() {
		return list;
	}
}

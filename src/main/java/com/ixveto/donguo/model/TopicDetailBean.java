/*
 * Read-only special detail; its two lists hold SubpageBean and PostIdListBean entries and stay
 * null when absent.
 */
package com.ixveto.donguo.model;

import java.util.List;

/**
 * A special with its pages (subpage) and goods (postIdList).
 */
public class TopicDetailBean {

	private String title;

	private String author;

	private String image;

	private String description;

	/**
	 * Primitive int, so a missing count reads 0 instead of null.
	 */
	private int viewCount;

	private List<SubpageBean> subpage;

	private List<PostIdListBean> postIdList;

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public String getImage() {
		return image;
	}

	public String getDescription() {
		return description;
	}

	public int getViewCount() {
		return viewCount;
	}

	public List<SubpageBean> getSubpage() {
		return subpage;
	}

	public List<PostIdListBean> getPostIdList() {
		return postIdList;
	}
}

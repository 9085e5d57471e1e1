package com.ixveto.donguo.model;

/**
 * A special (专题) of the topic list; publishDate is "yyyy-MM-dd HH:mm:ss".
 */
public class Topic {

	private int specialId;

	private String title;

	private String publishDate;

	private String image;

	public int getSpecialId() {
		return specialId;
	}

	public String getTitle() {
		return title;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public String getImage() {
		return image;
	}
}

/*
 * Home page special with getters and setters; it has the id, title and image fields of Topic, but
 * not publishDate.
 */
package com.ixveto.donguo.model;

/**
 * A special (专题) shown on the home page.
 */
public class SpecialListInfor {

	/**
	 * Primitive int, so an absent id reads 0.
	 */
	private int specialId;

	private String title;

	private String image;

	public int getSpecialId() {
		return specialId;
	}

	public void setSpecialId(int specialId) {
		this.specialId = specialId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}

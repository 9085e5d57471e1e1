package com.ixveto.donguo.model;

/**
 * A home page picture: type "url" opens value as a link, "native" a screen of the app.
 */
public class LoadHomePage {

	private String image;

	private String type;

	private String value;

	private String title;

	public String getImage() {
		return image;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public String getTitle() {
		return title;
	}
}

/*
 * Read-only tag with an int id and a name.
 */
package com.ixveto.donguo.model.category;

public class DgTag {

	private int tagID;

	private String name;

	public int getTagID() {
		return tagID;
	}

	public String getName() {
		return name;
	}
}

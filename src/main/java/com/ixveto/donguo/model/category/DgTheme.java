/*
 * Read-only theme with the same tagID and name fields as DgTag.
 */
package com.ixveto.donguo.model.category;

public class DgTheme {

	private int tagID;

	private String name;

	public int getTagID() {
		return tagID;
	}

	public String getName() {
		return name;
	}
}

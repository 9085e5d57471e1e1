/*
 * Read-only sub category; its id is a boxed Integer, so an absent one reads null.
 */
package com.ixveto.donguo.model.category;

import java.util.List;

/**
 * A sub category with its tags.
 */
public class SubCategory {

	private Integer id;

	private String name;

	private List<DgTag> tags;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<DgTag> getTags() {
		return tags;
	}
}

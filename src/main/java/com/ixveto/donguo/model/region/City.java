/*
 * City whose toString returns its name, so a view that prints the object shows the name; its
 * districts are Region entries.
 */
package com.ixveto.donguo.model.region;

import java.util.List;

/**
 * A city with its districts.
 */
public class City {

	private int id;

	private String name;

	private List<Region> data;

	@Override
	public String toString() {
		return name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<Region> getData() {
		return data;
	}
}

/*
 * Province whose toString returns its name, so a view that prints the object shows the name; its
 * cities are City entries.
 */
package com.ixveto.donguo.model.region;

import java.util.List;

/**
 * A province with its cities.
 */
public class Province {

	private int id;

	private String name;

	private List<City> data;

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

	public List<City> getData() {
		return data;
	}
}

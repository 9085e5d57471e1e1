/*
 * District whose toString returns its name, so a picker lists it by name.
 */
package com.ixveto.donguo.model.region;

/**
 * A district.
 */
public class Region {

	private int id;

	private String name;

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
}

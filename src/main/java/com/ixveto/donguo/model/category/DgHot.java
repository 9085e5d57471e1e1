package com.ixveto.donguo.model.category;

/**
 * A hot goods of a main category; relationID is its goods id.
 */
public class DgHot {

	private String icon;

	private String name;

	private String salePrice;

	private String marketPrice;

	private int relationID;

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public int getRelationID() {
		return relationID;
	}
}

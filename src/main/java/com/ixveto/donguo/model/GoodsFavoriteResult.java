/*
 * Holds the favourite goods list as received; the list stays null unless it is filled.
 */
package com.ixveto.donguo.model;

import java.util.List;

public class GoodsFavoriteResult {

	private List<Goods> list;

	public List<Goods> getList() {
		return list;
	}
}

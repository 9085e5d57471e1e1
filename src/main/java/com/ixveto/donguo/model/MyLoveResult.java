package com.ixveto.donguo.model;

/**
 * type 0: now a favourite, 1: no longer.
 */
public class MyLoveResult {

	private int type;

	public int getType() {
		return type;
	}
}

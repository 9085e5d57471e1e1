package com.ixveto.donguo.model;

/**
 * Asks for a picture for the goods at position.
 */
public class PickFlag {

	private int position;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}

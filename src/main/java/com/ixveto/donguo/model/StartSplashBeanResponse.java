/*
 * Serializable holder of one image address, read-only here.
 */
package com.ixveto.donguo.model;

import java.io.Serializable;

/**
 * One start-up picture.
 */
public class StartSplashBeanResponse implements Serializable {

	private String image;

	public String getImage() {
		return image;
	}
}

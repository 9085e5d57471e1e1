/*
 * Serializable invoice choice, edited through setters and read through getters.
 */
package com.ixveto.donguo.model;

import java.io.Serializable;

/**
 * 发票: personal or company (entName), and its type.
 */
public class Invoice implements Serializable {

	/**
	 * Boxed Boolean, so isPersonal() returns null until the field is set, and testing that null in
	 * an if throws.
	 */
	private Boolean isPersonal;

	private String type;

	private String entName;

	/**
	 * The getter is named isPersonal and returns the boxed field as it is.
	 */
	public Boolean isPersonal() {
		return isPersonal;
	}

	public void setIsPersonal(Boolean isPersonal) {
		this.isPersonal = isPersonal;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getEntName() {
		return entName;
	}

	public void setEntName(String entName) {
		this.entName = entName;
	}
}

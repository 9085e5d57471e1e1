/*
 * Serializable delivery address that the client both reads and edits; province, city and county
 * each have an id and a name, but only the ids, contact data and address text have setters.
 */
package com.ixveto.donguo.model;

import java.io.Serializable;

/**
 * A delivery address; isDefault 1 for the default one, checked is set by the client.
 */
public class MyAddress implements Serializable {

	private int deliverID;

	private String custName;

	private String mobile;

	/**
	 * Setting a new id leaves the matching name unchanged, because the names have getters only; a
	 * name read after an id change can be stale.
	 */
	private int provinceId;

	private String provinceName;

	private int cityId;

	private String cityName;

	private int countyId;

	private String countyName;

	private String address;

	/**
	 * An int flag with no setter, so this object cannot mark itself as the default.
	 */
	private int isDefault;

	/**
	 * Client-side selection flag; a new object starts unchecked.
	 */
	private boolean checked;

	public int getDeliverID() {
		return deliverID;
	}

	public void setDeliverID(int deliverID) {
		this.deliverID = deliverID;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public int getCountyId() {
		return countyId;
	}

	public void setCountyId(int countyId) {
		this.countyId = countyId;
	}

	public String getCountyName() {
		return countyName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}

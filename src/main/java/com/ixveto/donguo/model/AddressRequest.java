/*
 * Request body for saving a delivery address: the contact, three region ids and the street text.
 * It carries the session fields from BaseRequest and is filled only through setters.
 */
package com.ixveto.donguo.model;

/**
 * 新增/修改收货地址: deliverID 0 adds one.
 */
public class AddressRequest extends BaseRequest {

	private int deliverID;

	private String custName;

	private String mobile;

	private int provinceId;

	private int cityId;

	private int countyId;

	private String address;

	public void setDeliverID(int deliverID) {
		this.deliverID = deliverID;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setCountyId(int countyId) {
		this.countyId = countyId;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}

/*
 * Serializable coupon record whose server fields are read-only here; the one writable field,
 * checked, holds the client's selection state.
 */
package com.ixveto.donguo.model;

import java.io.Serializable;

/**
 * A coupon: getFlg 1 once taken (coupon centre), useFlg 1 once used; checked is set by the client.
 */
public class Coupon implements Serializable {

	private int couponID;

	private String code;

	/**
	 * Amount and the limits are kept as strings, so any arithmetic on them needs parsing first.
	 */
	private String amount;

	private String description;

	private String limitMoney;

	private String limitMone;

	private String endDate;

	private String endTime;

	private int getFlg;

	private int useFlg;

	/**
	 * Not transient, so the selection state travels with the object whenever it is serialized, and
	 * it starts false.
	 */
	private boolean checked;

	public int getCouponID() {
		return couponID;
	}

	public String getCode() {
		return code;
	}

	public String getAmount() {
		return amount;
	}

	public String getDescription() {
		return description;
	}

	public String getLimitMoney() {
		return limitMoney;
	}

	public String getLimitMone() {
		return limitMone;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getGetFlg() {
		return getFlg;
	}

	public int getUseFlg() {
		return useFlg;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}

/*
 * Serializable pay way as received: every server field is read-only here, and only checked can be
 * set. The keys, notify URL and extend fields travel with the object.
 */
package com.ixveto.donguo.model;

import java.io.Serializable;

/**
 * A pay way: payType 2 pays online, alias "alipaywap", "wx" or "cmb"; checked is set by the client.
 */
public class PayType implements Serializable {

	private int payTypeID;

	private String payTypeName;

	/**
	 * The snake_case name carries over to the getter, getLogo_img.
	 */
	private String logo_img;

	private int payType;

	private String alias;

	private String partnerID;

	private String publicKey;

	private String md5Key;

	private String notifyUrl;

	private String extend1;

	private String extend2;

	private String extend3;

	/**
	 * Client-side selection flag, false until set; like every field here, it goes along when the
	 * object is serialized.
	 */
	private boolean checked;

	public int getPayTypeID() {
		return payTypeID;
	}

	public String getPayTypeName() {
		return payTypeName;
	}

	public String getLogo_img() {
		return logo_img;
	}

	public int getPayType() {
		return payType;
	}

	public String getAlias() {
		return alias;
	}

	public String getPartnerID() {
		return partnerID;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public String getMd5Key() {
		return md5Key;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public String getExtend1() {
		return extend1;
	}

	public String getExtend2() {
		return extend2;
	}

	public String getExtend3() {
		return extend3;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}

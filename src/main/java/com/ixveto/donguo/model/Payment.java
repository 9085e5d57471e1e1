/*
 * Serializable bundle of one order and its pay way, with a getter and setter for every field. Its
 * fields match SubmitOrderResult (tradeNo, billCode, totalFee) and PayType (keys, notify URL,
 * alias, extends), so screens can fill it from both and pass it on.
 */
package com.ixveto.donguo.model;

import java.io.Serializable;

/**
 * What the pay screens are handed: the order and the pay way.
 */
public class Payment implements Serializable {

	/**
	 * tradeNo, billCode and totalFee share their names with the fields of SubmitOrderResult, so
	 * they can be copied over one to one.
	 */
	private String tradeNo;

	private String billCode;

	private String subject;

	private String body;

	/**
	 * The amount is kept as a string; nothing here parses or checks it.
	 */
	private String totalFee;

	/**
	 * Spelled partnerId with a lower-case d, while PayType uses partnerID, so code copying between
	 * them has to map the two names by hand.
	 */
	private String partnerId;

	private String sellerId;

	private String publicKey;

	private String privateKey;

	private String notifyUrl;

	/**
	 * alias selects the pay way, with the values the PayType comment lists.
	 */
	private String alias;

	private String extend1;

	private String extend2;

	private String extend3;

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public String getBillCode() {
		return billCode;
	}

	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getExtend1() {
		return extend1;
	}

	public void setExtend1(String extend1) {
		this.extend1 = extend1;
	}

	public String getExtend2() {
		return extend2;
	}

	public void setExtend2(String extend2) {
		this.extend2 = extend2;
	}

	public String getExtend3() {
		return extend3;
	}

	public void setExtend3(String extend3) {
		this.extend3 = extend3;
	}
}

package com.ixveto.donguo.model;

/**
 * The order made: tradeNo, billCode and the amount to pay.
 */
public class SubmitOrderResult {

	private String tradeNo;

	private String billCode;

	private String totalFee;

	public String getTradeNo() {
		return tradeNo;
	}

	public String getBillCode() {
		return billCode;
	}

	public String getTotalFee() {
		return totalFee;
	}
}

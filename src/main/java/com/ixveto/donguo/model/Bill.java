/*
 * One order of the order list as parsed from the response. It is Serializable, so it can be put
 * into an Intent extra.
 */
package com.ixveto.donguo.model;

import java.io.Serializable;
import java.util.List;

/**
 * An order of the order list; billStatus 0 to pay, 2 to send, 3 to receive, 7 to comment.
 */
public class Bill implements Serializable {

	private String billCode;

	private String billNo;

	/**
	 * Boxed, so it stays null when the response leaves it out.
	 */
	private Integer billStatus;

	private String billStatusName;

	private int billTotalAmount;

	private String billMoney;

	private String billReceivableMoney;

	private String createTime;

	private int commentFlg;

	private int cancelFlg;

	private String payTypeName;

	private String express;

	private String expressNo;

	/**
	 * Thumbnails of the order's goods, one BillGoods for each.
	 */
	private List<BillGoods> productImgList;

	public String getBillCode() {
		return billCode;
	}

	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public Integer getBillStatus() {
		return billStatus;
	}

	public String getBillStatusName() {
		return billStatusName;
	}

	public int getBillTotalAmount() {
		return billTotalAmount;
	}

	public String getBillMoney() {
		return billMoney;
	}

	public void setBillMoney(String billMoney) {
		this.billMoney = billMoney;
	}

	public String getBillReceivableMoney() {
		return billReceivableMoney;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getCommentFlg() {
		return commentFlg;
	}

	public int getCancelFlg() {
		return cancelFlg;
	}

	public String getPayTypeName() {
		return payTypeName;
	}

	public String getExpress() {
		return express;
	}

	public String getExpressNo() {
		return expressNo;
	}

	public List<BillGoods> getProductImgList() {
		return productImgList;
	}
}

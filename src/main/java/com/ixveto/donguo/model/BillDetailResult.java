/*
 * Detail of one order as parsed from the response: its state, goods list, money breakdown,
 * delivery contact, invoice and express data. Only getters are declared, so the fields are set
 * only by parsing. Unlike Bill, it is not Serializable.
 */
package com.ixveto.donguo.model;

import java.util.List;

/**
 * An order in detail.
 */
public class BillDetailResult {

	private String billCode;

	private String billNo;

	/**
	 * A String here, while Bill holds the same status as an Integer.
	 */
	private String billStatus;

	private String billStatusName;

	private int billTotalAmount;

	private String billTotalPaid;

	private String createTime;

	/**
	 * Goods of the order; each BillDetailGoods can also carry the comment written for it.
	 */
	private List<BillDetailGoods> billGoodsList;

	private String sendTypeName;

	private String billOnlineMoney;

	private String billReceivableMoney;

	private String payTypeName;

	private String deliverName;

	private String deliverMobile;

	private String deliverAddress;

	/**
	 * Money values are strings as received; parse them before adding or comparing.
	 */
	private String billCouponMoney;

	private String billBalanceMoney;

	private String deliverFeePaid;

	private String invoiceTitle;

	private String invoiceType;

	private String express;

	private String expressNo;

	public String getBillCode() {
		return billCode;
	}

	public String getBillNo() {
		return billNo;
	}

	public String getBillStatus() {
		return billStatus;
	}

	public String getBillStatusName() {
		return billStatusName;
	}

	public int getBillTotalAmount() {
		return billTotalAmount;
	}

	public String getBillTotalPaid() {
		return billTotalPaid;
	}

	public String getCreateTime() {
		return createTime;
	}

	public List<BillDetailGoods> getBillGoodsList() {
		return billGoodsList;
	}

	public String getSendTypeName() {
		return sendTypeName;
	}

	public String getBillOnlineMoney() {
		return billOnlineMoney;
	}

	public String getBillReceivableMoney() {
		return billReceivableMoney;
	}

	public String getPayTypeName() {
		return payTypeName;
	}

	public String getDeliverName() {
		return deliverName;
	}

	public String getDeliverMobile() {
		return deliverMobile;
	}

	public String getDeliverAddress() {
		return deliverAddress;
	}

	public String getBillCouponMoney() {
		return billCouponMoney;
	}

	public String getBillBalanceMoney() {
		return billBalanceMoney;
	}

	public String getDeliverFeePaid() {
		return deliverFeePaid;
	}

	public String getInvoiceTitle() {
		return invoiceTitle;
	}

	public String getInvoiceType() {
		return invoiceType;
	}

	public String getExpress() {
		return express;
	}

	public String getExpressNo() {
		return expressNo;
	}
}

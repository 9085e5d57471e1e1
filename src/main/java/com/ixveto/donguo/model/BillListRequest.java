/*
 * Paged request for the order list, with the session fields of BaseRequest.
 */
package com.ixveto.donguo.model;

/**
 * 订单列表请求; billStatus null lists every order.
 */
public class BillListRequest extends BaseRequest {

	private Integer billStatus;

	private int pageSize;

	/**
	 * Number of the page wanted; pageSize sets how many orders it holds.
	 */
	private int curPage;

	public void setBillStatus(Integer billStatus) {
		this.billStatus = billStatus;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}
}

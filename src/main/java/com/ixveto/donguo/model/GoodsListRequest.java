/*
 * List or search request built with setters; every filter, sort and paging field is boxed, so any
 * field left unset stays null.
 */
package com.ixveto.donguo.model;

/**
 * 商品列表/搜索请求; the filters left null are not sent.
 */
public class GoodsListRequest extends BaseRequest {

	private Integer bigCategoryID;

	private Integer midCategoryID;

	private Integer tagID;

	private String goodsName;

	/**
	 * sortName and sortOrder are free strings, and the class does not check their values.
	 */
	private String sortName;

	private String sortOrder;

	/**
	 * page and rp form the paging pair; as Integer they stay null unless set, like the filters.
	 */
	private Integer page;

	private Integer rp;

	public void setBigCategoryID(Integer bigCategoryID) {
		this.bigCategoryID = bigCategoryID;
	}

	public void setMidCategoryID(Integer midCategoryID) {
		this.midCategoryID = midCategoryID;
	}

	public void setTagID(Integer tagID) {
		this.tagID = tagID;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setSortName(String sortName) {
		this.sortName = sortName;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public void setRp(Integer rp) {
		this.rp = rp;
	}
}

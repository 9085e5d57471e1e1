/*
 * Holds one goodsHtml string, which is null until set.
 */
package com.ixveto.donguo.model;

public class GoodsHtmlResult {
	
	private String goodsHtml;

	public String getGoodsHtml() {
		return goodsHtml;
	}

	public void setGoodsHtml(String goodsHtml) {
		this.goodsHtml = goodsHtml;
	}
	
}

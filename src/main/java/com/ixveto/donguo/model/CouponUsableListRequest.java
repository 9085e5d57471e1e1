package com.ixveto.donguo.model;

import java.util.List;

/**
 * The coupons usable for these goods.
 */
public class CouponUsableListRequest extends BaseRequest {

	private List<GoodsOfOrder> goodsList;

	public void setGoodsList(List<GoodsOfOrder> goodsList) {
		this.goodsList = goodsList;
	}
}

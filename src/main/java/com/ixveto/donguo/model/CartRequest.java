package com.ixveto.donguo.model;

import java.util.List;

/**
 * 购物车编辑: amount 0 removes a line.
 */
public class CartRequest extends BaseRequest {

	private List<CartGoods> goodsList;

	public void setGoodsList(List<CartGoods> goodsList) {
		this.goodsList = goodsList;
	}
}

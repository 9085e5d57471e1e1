package com.ixveto.donguo.model;

import java.util.List;

/**
 * The data field holds a list of LikesGoodsBeanRequest entries, null until set.
 */
public class LikesGoodsRequest extends BaseResponse {
	private List<LikesGoodsBeanRequest>  data;

	public List<LikesGoodsBeanRequest> getData() {
		return data;
	}

	public void setData(List<LikesGoodsBeanRequest> data) {
		this.data = data;
	}
	
	
	
}

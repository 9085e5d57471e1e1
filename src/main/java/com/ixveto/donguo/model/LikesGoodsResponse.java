package com.ixveto.donguo.model;

import java.util.List;

/**
 * The data field holds a list of LikesGoodsBeanResponse entries, null until set.
 */
public class LikesGoodsResponse extends BaseResponse {
	private List<LikesGoodsBeanResponse>  data;

	public List<LikesGoodsBeanResponse> getData() {
		return data;
	}

	public void setData(List<LikesGoodsBeanResponse> data) {
		this.data = data;
	}
	
	
	
}

package com.ixveto.donguo.model;

import java.util.List;

/**
 * Answer 517: data names the goods that may only be bought once.
 */
public class ZeroForBuyResponse extends BaseResponse {

	private List<String> data;

	public List<String> getData() {
		return data;
	}
}

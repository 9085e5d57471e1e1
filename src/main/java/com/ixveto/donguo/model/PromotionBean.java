/*
 * Serializable holder of promotion remark lines, read-only here.
 */
package com.ixveto.donguo.model;

import java.io.Serializable;
import java.util.List;

public class PromotionBean implements Serializable {

	private List<String> remark;

	public List<String> getRemark() {
		return remark;
	}
}

/*
 * Serializable holder for the region data: a single list of Province entries, null until setRegion
 * is called.
 */
package com.ixveto.donguo.model.region;

import java.io.Serializable;
import java.util.List;

/**
 * 国家地区信息数据
 * 
 *
 */
public class RegionResult implements Serializable {
	private List<Province> region;

	public List<Province> getRegion() {
		return region;
	}

	public void setRegion(List<Province> region) {
		this.region = region;
	}
}

/*
 * Wraps the region API reply: the BaseResponse fields plus one RegionResult in data, which holds
 * the province list.
 */
package com.ixveto.donguo.model.region;

import com.ixveto.donguo.model.BaseResponse;

/**
 * 国家地区信息api response
 */

public class RegionResponse extends BaseResponse {
    private RegionResult data;

    public RegionResult getData() {
        return data;
    }

    public void setData(RegionResult data) {
        this.data = data;
    }
}

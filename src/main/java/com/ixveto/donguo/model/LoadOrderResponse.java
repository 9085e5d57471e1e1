/*
 * Wraps a LoadOrderResult under data, on top of whatever BaseResponse carries.
 */
package com.ixveto.donguo.model;

public class LoadOrderResponse extends BaseResponse {
    private LoadOrderResult data;

    public LoadOrderResult getData() {
        return data;
    }

    public void setData(LoadOrderResult data) {
        this.data = data;
    }
}

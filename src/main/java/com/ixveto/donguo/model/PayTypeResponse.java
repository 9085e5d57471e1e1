/*
 * Wraps a PayTypeResult under data, on top of whatever BaseResponse carries.
 */
package com.ixveto.donguo.model;

public class PayTypeResponse extends BaseResponse {
    private PayTypeResult data;

    public PayTypeResult getData() {
        return data;
    }

    public void setData(PayTypeResult data) {
        this.data = data;
    }
}

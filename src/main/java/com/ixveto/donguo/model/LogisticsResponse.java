/*
 * Wraps a LogisticsMsgResponse under data, on top of whatever BaseResponse carries.
 */
package com.ixveto.donguo.model;

public class LogisticsResponse extends BaseResponse{
    private LogisticsMsgResponse data;

    public LogisticsMsgResponse getData() {
        return data;
    }

    public void setData(LogisticsMsgResponse data) {
        this.data = data;
    }
}

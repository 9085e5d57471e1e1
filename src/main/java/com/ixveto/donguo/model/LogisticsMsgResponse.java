/*
 * Describes one shipment with four string fields for the express number, state, name and contact,
 * plus the list of track entries. Unlike the LogisticsResponse that wraps it, it does not extend
 * BaseResponse.
 */
package com.ixveto.donguo.model;

import java.util.List;

public class LogisticsMsgResponse {
    private String expressNo;
    private String expressState;
    private String expressName;
    private String expressContact;

    /**
     * Named context, but it holds LogisticsTrackResponse entries. It is null until setContext
     * runs, and getContext returns that same list.
     */
    private List<LogisticsTrackResponse> context;

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public String getExpressState() {
        return expressState;
    }

    public void setExpressState(String expressState) {
        this.expressState = expressState;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public String getExpressContact() {
        return expressContact;
    }

    public void setExpressContact(String expressContact) {
        this.expressContact = expressContact;
    }

    public List<LogisticsTrackResponse> getContext() {
        return context;
    }

    public void setContext(List<LogisticsTrackResponse> context) {
        this.context = context;
    }
}

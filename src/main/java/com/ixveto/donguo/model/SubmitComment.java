package com.ixveto.donguo.model;

/**
 * Pairs billCode with source. Both come from the constructor, and there is no no-arg constructor.
 */
public class SubmitComment {

    private String billCode;
    private String source;

    public SubmitComment(String billCode, String source) {
        this.billCode = billCode;
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }
}

/*
 * Invoice request data with setters only; invoiceTitleType is a primitive int, so an unset one
 * reads 0, which is neither 1 nor 2.
 */
package com.ixveto.donguo.model;

/**
 * invoiceTitleType 1 personal, 2 company.
 */
public class InvoiceInfo {

	private String invoiceTitle;

	private String invoiceType;

	private int invoiceTitleType;

	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}

	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}

	public void setInvoiceTitleType(int invoiceTitleType) {
		this.invoiceTitleType = invoiceTitleType;
	}
}

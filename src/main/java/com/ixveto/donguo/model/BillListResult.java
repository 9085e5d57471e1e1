/*
 * Order list response body: the bills of the requested page, null if the response leaves them out.
 */
package com.ixveto.donguo.model;

import java.util.List;

public class BillListResult {

	private List<Bill> bills;

	public List<Bill> getBills() {
		return bills;
	}
}

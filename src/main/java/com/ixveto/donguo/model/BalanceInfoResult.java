/*
 * Holds one double, useableAccount, which reads 0.0 until it is set.
 */
package com.ixveto.donguo.model;

public class BalanceInfoResult {
	private double useableAccount;

	public double getUseableAccount() {
		return useableAccount;
	}

	public void setUseableAccount(double useableAccount) {
		this.useableAccount = useableAccount;
	}
	
	
}

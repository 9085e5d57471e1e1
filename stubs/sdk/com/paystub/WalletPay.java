// Stand-in for a wallet payment SDK (the kind the app's "alipaywap" pay type hands off to). No payment
// service is reached: every payment answers unpaid. Only a test may set paid.
package com.paystub;

import android.app.Activity;

public class WalletPay {
	public static boolean paid = false;

	public WalletPay(Activity activity) {
	}

	/** Pays the order described by orderInfo; true only when it was paid. */
	public boolean pay(String orderInfo) {
		return paid;
	}
}

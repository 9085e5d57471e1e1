// Stand-in for a chat app's payment SDK (the kind the app's "wx" pay type hands off to). No payment
// service is reached: every payment answers unpaid. Only a test may set paid.
package com.paystub;

import android.content.Context;

public class ChatPay {
	public static boolean paid = false;

	public ChatPay(Context context, String appId) {
	}

	/** Sends a pay request for the trade; true only when it was paid. */
	public boolean sendPayReq(String partnerId, String tradeNo, String totalFee) {
		return paid;
	}
}

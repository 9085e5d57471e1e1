// Stand-in for the push client SDK (cn.jpush.android.api): no push service is reached. It keeps the
// alias the app sets, and names the broadcast that an opened notification sends to the app.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	/** Broadcast sent to the app when the user opens one of its notifications. */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	/** Extra of that broadcast: the notification's own key-value pairs, as a JSON object. */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static String sAlias;

	public interface AliasCallback {
		void gotResult(int code, String alias);
	}

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setAlias(Context context, String alias, AliasCallback callback) {
		sAlias = alias;
		if (callback != null) {
			callback.gotResult(0, alias);
		}
	}

	public static String getAlias(Context context) {
		return sAlias;
	}
}

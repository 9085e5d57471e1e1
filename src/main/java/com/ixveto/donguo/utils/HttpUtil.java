package com.ixveto.donguo.utils;

import android.content.Context;

import com.ixveto.donguo.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Posts every request of the app to the shop server's api, whose address is the setting
 * R.string.server_url.
 */
public class HttpUtil {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void post(Context context, String label, RequestParams params, AsyncHttpResponseHandler handler) {
        String url = context.getString(R.string.server_url) + "/api";
        LogUtil.i(label + " " + url + " " + params);
        client.post(context, url, params, handler);
    }

    /** Cancels every request started with this context. */
    public static void cancelRequests(Context context) {
        client.cancelRequests(context, true);
    }
}

package com.ixveto.donguo.utils;

import android.content.Context;

import com.loopj.android.http.RequestParams;

/**
 * The parameters every request starts with: the app's version name and the client type "1",
 * the two values each request's token is signed with.
 */
public class ParamUtil {
    public static RequestParams genParams(Context context) {
        RequestParams params = new RequestParams();
        params.put("version", SystemUtil.getAppInfo(context).getVersionName());
        params.put("client", "1");
        return params;
    }
}

package com.ixveto.donguo.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "donguo";

    // String.valueOf: callers pass exception messages, which may be null, and Log refuses null.
    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}

/*
 * Verbose-logging flag for the tag "slide", read once when the class loads.
 */
package com.ixveto.cocolib.views;

import android.util.Log;

public class SlideDebug {
    public static final String TAG = "slide";
    public static final boolean DEBUG = Log.isLoggable(TAG, Log.VERBOSE);
}

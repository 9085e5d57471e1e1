/*
 * Static helpers for opening screens and reading display metrics. Both startActivity overloads
 * build an explicit Intent for the target class, add the extras and pass it to start(). start()
 * picks the launch flag from the kind of Context it gets and can finish the caller afterwards.
 * dip2px and getDisplayProperty read the density and the default display through the given
 * Context.
 */
package com.ixveto.cocolib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import java.io.Serializable;

public class CommonUtil {

    /** Starts desActivityCls with the bundle as extras; closePreActivity finishes the caller. */
    public static void startActivity(Context context, Bundle bundle, Class<?> desActivityCls, boolean closePreActivity) {
        Intent intent = new Intent(context, desActivityCls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        start(context, intent, closePreActivity);
    }

    /** Starts desActivityCls with serialObject as its extra under key. */
    public static void startActivity(Context context, String key, Serializable serialObject, Class<?> desActivityCls, boolean closePreActivity) {
        Intent intent = new Intent(context, desActivityCls);
        intent.putExtra(key, serialObject);
        start(context, intent, closePreActivity);
    }

    private static void start(Context context, Intent intent, boolean closePreActivity) {
        // A context that is not an Activity has no task of its own to start into, so the platform
        // requires FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // finish() comes after startActivity, so the new screen is already requested. With a
        // non-Activity context, closePreActivity has no effect.
        if (closePreActivity && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5, not 4.
        return (int) (dpValue * scale + 0.5f);
    }

    /** The default display, whose getWidth()/getHeight() give the screen size in pixels. */
    public static Display getDisplayProperty(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay();
    }
}

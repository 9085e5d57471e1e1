/*
 * Shows long toasts from either a string resource or a plain string, both centered and shifted
 * down by 70 dp.
 */
package com.ixveto.cocolib.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    public static void showToast(Context context,int stringRsId) {
        Toast toast = Toast.makeText(context, stringRsId, Toast.LENGTH_LONG);
        // The 70 dp offset is converted to pixels for the screen density; a positive y offset with
        // CENTER gravity places the toast below the middle.
        int dp = CommonUtil.dip2px(context,70);
        toast.setGravity(Gravity.CENTER,0,dp);
        toast.show();
    }

    public static void showToast(Context context,String content) {
        Toast toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
        int dp = CommonUtil.dip2px(context,70);
        toast.setGravity(Gravity.CENTER,0,dp);
        toast.show();
    }
}

/*
 * Reads the running app's own version name and code from the package manager into a small holder.
 * If the lookup fails, the error is logged and the holder keeps a null name and code 0.
 */
package com.ixveto.donguo.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SystemUtil {
    public static AppInfo getAppInfo(Context context) {
        AppInfo info = new AppInfo();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.versionName = packageInfo.versionName;
            info.versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Only logged, so callers get the empty AppInfo instead of an exception.
            LogUtil.e(e.toString());
        }
        return info;
    }

    public static class AppInfo {
        private String versionName;
        private int versionCode;

        public String getVersionName() {
            return versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }
    }
}

package com.dratalia.ydkc.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app read from the package manager.
 */
public class AppinfosUtils {

    private AppinfosUtils() {
    }

    /**
     * The manifest's versionName, or "" when the package cannot be read.
     */
    public static String getAppVVersion(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be absent from the manifest; callers always get a string back.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("AppinfosUtils", "getAppVVersion " + e.getMessage());
            return "";
        }
    }

    /**
     * True when the app was built debuggable.
     */
    public static boolean isApkDebugable(Context context) {
        // Reflects the build flag, not whether a debugger is attached.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}

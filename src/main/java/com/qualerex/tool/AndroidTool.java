package com.qualerex.tool;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import java.io.DataOutputStream;
import java.util.List;

/**
 * Device helpers of the SDK.
 */
public class AndroidTool {

    /** Density-independent pixels to pixels, rounded. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest for positive values, e.g. 3dp at density
        // 1.5 gives 4.5 + 0.5, so 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * True when the process named packageName runs with foreground importance, i.e. one of its
     * screens is in front.
     */
    public static boolean isAppForground(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null; that counts as not in front.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName != null && info.processName.equals(packageName)) {
                // The first process with that name decides; later ones are not checked.
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** True when the device's GPU offers OpenGL ES 2.0 or later. */
    public static boolean supportOpenGLES20(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        // reqGlEsVersion holds the major version in the upper 16 bits, so 0x20000 is ES 2.0.
        return info != null && info.reqGlEsVersion >= 0x20000;
    }

    /** Runs one shell command as root; true when su ran it and it exited with 0. */
    public static boolean suCommand(String cmd) {
        Process process = null;
        DataOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(cmd + "\n");
            // exit ends the su shell after the command, so waitFor can return.
            os.writeBytes("exit\n");
            os.flush();
            return process.waitFor() == 0;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
            }
            // Runs after success, failure or exception, so no su process is left behind.
            if (process != null) {
                process.destroy();
            }
        }
    }
}

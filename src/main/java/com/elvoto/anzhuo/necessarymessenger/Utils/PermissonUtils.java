/*
 * Checks usage access: whether the system offers a settings screen for it and whether this app's
 * GET_USAGE_STATS app op is allowed. hasPermission needs both, so on a device without the screen
 * it returns false even if the op is allowed.
 */
package com.elvoto.anzhuo.necessarymessenger.Utils;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import java.util.List;

public class PermissonUtils {

    public static boolean hasPermission(Context context) {
        if (hasUsageAccessSettings(context)) {
            return hasEnable(context);
        }

        return false;
    }

    /**
     * 系统中是否存在使用情况访问权限的设置页面
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean hasUsageAccessSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        try {
            // Only activities that accept default intents count; any exception from the query is
            // printed and reported as false.
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }


    /**
     * 是否有权限
     *
     * @return true有权限，false没有权限。
     */
    public static boolean hasEnable(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }

        AppOpsManager aom = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Stays -1 when no AppOpsManager is available, which never equals MODE_ALLOWED, so the
        // answer is false; any mode other than allowed, including default, also gives false.
        int mode = -1;
        if (aom != null) {
            mode = aom.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                    context.getPackageName());
        }

        return mode == AppOpsManager.MODE_ALLOWED;
    }

}

/*
 * Wraps one installed app for a checklist. The constructor reads its label, icon and package name
 * once from the PackageManager, and the checked flag is the only value that changes afterwards.
 */
package com.elvoto.anzhuo.necessarymessenger.entry;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * An installed app in the ConfigurationActivity checklist.
 */
public class LocalAppInfo {
    private String appName;
    private Drawable drawable;
    private String packageName;
    /**
     * Starts false, as every boolean field does, so each new entry is unchecked until setChecked
     * is called.
     */
    private boolean checked;

    public LocalAppInfo(ApplicationInfo applicationInfo, PackageManager packageManager) {
        appName = packageManager.getApplicationLabel(applicationInfo).toString();
        drawable = packageManager.getApplicationIcon(applicationInfo);
        packageName = applicationInfo.packageName;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

/*
 * Finds which app is in the foreground and launches another app by package name.
 * getTopActivityPackageName takes the usage-stats path on Android 5.1 and later and the
 * running-tasks path before that; the usage-stats path can return null, so callers must handle it.
 * startAppForPackageName resolves a package's launcher activity and starts it explicitly. The
 * class also holds a static set of messaging app package names and the preference key of the
 * notification switch.
 */
package com.elvoto.anzhuo.necessarymessenger.Utils;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.elvoto.anzhuo.necessarymessenger.NecApplication;

import java.util.HashSet;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class GetAppUsingUtils {
    /**
     * Filled once by the static block when the class loads; as a HashSet it answers membership
     * checks in constant time and ignores any repeated name.
     */
    public static final HashSet<String> FREE_APP_PKGNAME_LIST = new HashSet<String>();
    /**
     * Preference key of the notification switch; MainActivity reads it from the default shared
     * preferences with true as default.
     */
    public static String NOTIFICATION_STATE_KEY="NOTIFY_STATE";
    static {
        FREE_APP_PKGNAME_LIST.add("com.sec.chaton");
        FREE_APP_PKGNAME_LIST.add("com.google.android.talk");
        FREE_APP_PKGNAME_LIST.add("com.twitter.android");
        FREE_APP_PKGNAME_LIST.add("com.facebook.orca");
        FREE_APP_PKGNAME_LIST.add("sk.shortcut.messenger");
        FREE_APP_PKGNAME_LIST.add("com.facechat.android");
        FREE_APP_PKGNAME_LIST.add("com.textfun.text.free.call");
        FREE_APP_PKGNAME_LIST.add("com.anoac.litemess");
        FREE_APP_PKGNAME_LIST.add("com.skype.android.qik");
        FREE_APP_PKGNAME_LIST.add("org.telegram.messenger");
        FREE_APP_PKGNAME_LIST.add("com.facebook.lite");
        FREE_APP_PKGNAME_LIST.add("com.google.android.apps.messaging");
        FREE_APP_PKGNAME_LIST.add("caller.id.phone.number.block");
        FREE_APP_PKGNAME_LIST.add("com.palringo.android");
        FREE_APP_PKGNAME_LIST.add("com.appredeem.smugchat");
        FREE_APP_PKGNAME_LIST.add("hoahong.facebook.messenger");
        FREE_APP_PKGNAME_LIST.add("com.futurebits.instamessage.free");
        FREE_APP_PKGNAME_LIST.add("com.auratechie.freemessengerfacebookguide");
        FREE_APP_PKGNAME_LIST.add("com.whatsapp");
        FREE_APP_PKGNAME_LIST.add("com.link.messages.sms");
        FREE_APP_PKGNAME_LIST.add("com.facebook.katana");
        FREE_APP_PKGNAME_LIST.add("com.loveyou332.com");
        FREE_APP_PKGNAME_LIST.add("net.daum.android.air");
        FREE_APP_PKGNAME_LIST.add("cordproject.cord");
        FREE_APP_PKGNAME_LIST.add("com.minus.android");
        FREE_APP_PKGNAME_LIST.add("kik.android");
        FREE_APP_PKGNAME_LIST.add("com.textmeinc.textme");
        FREE_APP_PKGNAME_LIST.add("com.alibaba.com");
        FREE_APP_PKGNAME_LIST.add("com.imo.android.imoim");
        FREE_APP_PKGNAME_LIST.add("com.tencent.mm"); //wechat
        FREE_APP_PKGNAME_LIST.add("com.biadu.com");
        FREE_APP_PKGNAME_LIST.add("de.shapeservices.impluslite");
        FREE_APP_PKGNAME_LIST.add("com.rounds.android");
        FREE_APP_PKGNAME_LIST.add("org.solovyev.android.messenger");
        FREE_APP_PKGNAME_LIST.add("com.icq.mobile.client");
        FREE_APP_PKGNAME_LIST.add("com.inbox.boro.lite");
        FREE_APP_PKGNAME_LIST.add("com.monitor222.com");
        FREE_APP_PKGNAME_LIST.add("com.snapchat.android");
        FREE_APP_PKGNAME_LIST.add("com.sgiggle.production");
        FREE_APP_PKGNAME_LIST.add("com.chopchat.mobile");
        FREE_APP_PKGNAME_LIST.add("com.outfit7.tomsmessengerfree");
        FREE_APP_PKGNAME_LIST.add("com.nimbuzz");
        FREE_APP_PKGNAME_LIST.add("com.aleskovacic.messenger");
        FREE_APP_PKGNAME_LIST.add("com.skype.raider");
        FREE_APP_PKGNAME_LIST.add("com.yahoo.mobile.client.android.im");
        FREE_APP_PKGNAME_LIST.add("com.bbm");
        FREE_APP_PKGNAME_LIST.add("com.bsb.hike");
        FREE_APP_PKGNAME_LIST.add("jp.naver.line.android");
        FREE_APP_PKGNAME_LIST.add("com.viber.voip");
        FREE_APP_PKGNAME_LIST.add("com.kakao.talk");
        FREE_APP_PKGNAME_LIST.add("com.tenthbit.juliet");
        FREE_APP_PKGNAME_LIST.add("ch.threema.app");
        FREE_APP_PKGNAME_LIST.add("com.bbs111.com");
    }

    /**
     * 如果在Android 5.1及以上，则调用此方法获取正在前台运行的app包名
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    private static String getTopActivityFromLollipopOnwards(Context context) {
        // Looks back 10 seconds (1000 * 10 ms) and keeps the package with the newest last-used
        // time. Without usage access the query yields an empty list, so the method returns null.
        UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long time = System.currentTimeMillis();

        List<UsageStats> stats = mUsageStatsManager.queryUsageStats(
                UsageStatsManager.INTERVAL_DAILY, time - 1000 * 10, time);

        if (stats != null) {
            // The TreeMap sorts by last-used time, so lastKey is the most recent use; two entries
            // with the same time keep the one put last. Example: A used at 1000 and B at 5000
            // gives B.
            SortedMap<Long, UsageStats> runningTask = new TreeMap<Long, UsageStats>();

            for (UsageStats usageStats : stats) {
                runningTask.put(usageStats.getLastTimeUsed(), usageStats);
            }
            // No usage in the window gives an empty map and a null result.
            if (runningTask.isEmpty()) {
                return null;
            }
            return runningTask.get(runningTask.lastKey()).getPackageName();
        }
        return null;
    }

    /**
     * 如果在Android 5.1以下，则调用此方法获取正在前台运行的app包名
     */
    private static String getCurrAppOnScreen(Context context) {
        //noinspection deprecation
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the most recent, and reports its top activity's package.
        ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
        return cn.getPackageName();
    }

    /**
     * Splits at Android 5.1: usage stats from there on, running tasks below. The 5.1 and later
     * branch returns null when nothing is found.
     */
    public static String getTopActivityPackageName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return getTopActivityFromLollipopOnwards(context);
        } else {
            return getCurrAppOnScreen(context);
        }
    }

    /**
     * packagename 要跳转的activity包名
     */
    public static void startAppForPackageName(Context context, String packagename) {
        // Looks up the package through NecApplication.mContext, so the application must already be
        // created; an uninstalled package is logged and the method returns without starting
        // anything.
        PackageInfo pi = null;
        try {
            pi = NecApplication.mContext.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("tiaozhuan", "startAppWithPackageName: packagename == null");
        }
        if (pi == null) {
            return;
        }
        // Matches MAIN/LAUNCHER activities limited to that one package, the entries a launcher
        // would show for it.
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pi.packageName);
        List<ResolveInfo> apps = NecApplication.mContext.getPackageManager().queryIntentActivities(resolveIntent, 0);
        try {
            // Takes the first matching activity; a package with no launcher activity makes next()
            // throw NoSuchElementException, which the catch below prints, so nothing is started.
            ResolveInfo ri = apps.iterator().next();
            if (ri != null) {
                String packageName = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;

                // An explicit component, so exactly the resolved activity is started, using the
                // caller's context.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName(packageName, className);
                intent.setComponent(cn);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

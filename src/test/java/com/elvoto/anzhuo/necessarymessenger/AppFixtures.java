/*
 * Shared setup and probes for the Robolectric tests. installApp and foreground shape what the
 * package and usage-stats shadows report, and idle moves the main looper's clock forward. The
 * other helpers read started activities, list rows and the ad caches. The ad caches are static
 * fields, so resetAdCaches empties them between tests.
 */
package com.elvoto.anzhuo.necessarymessenger;

import android.app.Activity;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvoto.anzhuo.necessarymessenger.adlib.adx.XAdxBannner;
import com.elvoto.anzhuo.necessarymessenger.adlib.adx.XAdxBigBannner;
import com.elvoto.anzhuo.necessarymessenger.adlib.adx.XAdxInterstitial;
import com.elvoto.anzhuo.necessarymessenger.adlib.fb.XFFbNativeBanner;
import com.elvoto.anzhuo.necessarymessenger.adlib.fb.XFbInterstitial;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests set up on the device: installed apps, the foreground app, time.
 */
final class AppFixtures {

    private AppFixtures() {
    }

    /**
     * Installs an app with a launcher activity, pkg + ".Main".
     */
    static void installApp(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // getApplicationLabel returns nonLocalizedLabel when it is set, so LocalAppInfo shows this
        // label as the app's name.
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        packageManager.addActivityIfNotPresent(main);
        // The MAIN action with the LAUNCHER category makes the activity match a query for launcher
        // activities.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, filter);
    }

    /**
     * Puts pkg in the foreground, as usage stats report it, and lets a second pass. Usage stats
     * go by the wall clock: the pause keeps two apps from sharing a millisecond.
     */
    static void foreground(String pkg) throws InterruptedException {
        Thread.sleep(2);
        long now = System.currentTimeMillis();
        UsageStatsManager usageStats = RuntimeEnvironment.getApplication().getSystemService(UsageStatsManager.class);
        // One record uses the same time as its first, last and last-used stamps, so this app is
        // the most recently used.
        shadowOf(usageStats).addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder()
                .setPackageName(pkg).setFirstTimeStamp(now).setLastTimeStamp(now).setLastTimeUsed(now).build());
        // A second of looper time lets a task that is reposted every second, such as NecService's
        // check, run at least once.
        idle(1000);
    }

    static void idle(long millis) {
        // Moves the paused main looper's clock forward by millis and runs every task due by then,
        // delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static View row(Activity activity, int recyclerId, int position) {
        RecyclerView recyclerView = activity.findViewById(recyclerId);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and
        // reading itemView then throws, so callers idle first.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The ad caches are static and outlive a test: each test starts them empty.
     */
    static void resetAdCaches() throws Exception {
        Class<?>[] caches = {XAdxBannner.class, XAdxBigBannner.class, XAdxInterstitial.class,
                XFFbNativeBanner.class, XFbInterstitial.class};
        for (Class<?> cache : caches) {
            for (Field field : cache.getDeclaredFields()) {
                field.setAccessible(true);
                // Each list field gets a new empty list, and a static field of the class's own
                // type is set to null, so a test does not reuse an instance or cache left by an
                // earlier one.
                if (field.getType() == LinkedList.class) {
                    field.set(null, new LinkedList<>());
                } else if (field.getType() == cache) {
                    field.set(null, null);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    static LinkedList<Object> adCache(Class<?> cache) throws Exception {
        // Returns the value of the first declared LinkedList field, read as a static field; a
        // class without one fails the test.
        for (Field field : cache.getDeclaredFields()) {
            if (field.getType() == LinkedList.class) {
                field.setAccessible(true);
                return (LinkedList<Object>) field.get(null);
            }
        }
        throw new AssertionError("no cache in " + cache);
    }
}

package com.elvoto.anzhuo.necessarymessenger.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.elvoto.anzhuo.necessarymessenger.Utils.GetAppUsingUtils;
import com.elvoto.anzhuo.necessarymessenger.Utils.SpUtil;
import com.elvoto.anzhuo.necessarymessenger.sql.NecDatabase;

import java.util.HashSet;

/**
 * Checks the foreground app about once a second and records each session of a tracked app, the
 * fixed FREE_APP_PKGNAME_LIST or the user's "todayUseApp" set, in NecDatabase.
 */
public class NecService extends Service {
    private static final long CHECK_INTERVAL = 1000;
    private Handler mHandler;
    private NecDatabase mNecDatabase;
    /**
     * The foreground package last seen, and the row of the session that is open, or -1.
     */
    private String mForegroundPkg;
    private long mSessionId = -1;

    private final Runnable mCheckTask = new Runnable() {
        @Override
        public void run() {
            checkForegroundApp();
            mHandler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mHandler = new Handler();
        mNecDatabase = new NecDatabase(this);
        mHandler.post(mCheckTask);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /**
     * A null answer, or the same package again, changes nothing. Otherwise the open session stops
     * now, and a new one starts when the new package is tracked.
     */
    private void checkForegroundApp() {
        String pkgName = GetAppUsingUtils.getTopActivityPackageName(this);
        if (pkgName == null || pkgName.equals(mForegroundPkg)) {
            return;
        }
        long now = System.currentTimeMillis();
        if (mSessionId != -1) {
            mNecDatabase.updateStopTime(mSessionId, now);
            mSessionId = -1;
        }
        mForegroundPkg = pkgName;
        if (isTracked(pkgName)) {
            mSessionId = mNecDatabase.insertLaunch(pkgName, now);
        }
    }

    private boolean isTracked(String pkgName) {
        SpUtil<String> mSpUtil = new SpUtil("todayUseApp");
        return GetAppUsingUtils.FREE_APP_PKGNAME_LIST.contains(pkgName)
                || mSpUtil.get("todayUseApp", new HashSet<String>()).contains(pkgName);
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mCheckTask);
        mNecDatabase.close();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

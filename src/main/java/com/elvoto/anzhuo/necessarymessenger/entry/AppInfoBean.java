package com.elvoto.anzhuo.necessarymessenger.entry;

/**
 * One app's usage: a session from NecDatabase (launch and stop time) or, from
 * queryUsageStatistic, an app's number of launches with its last session.
 */
public class AppInfoBean {
    private String appPackage;
    private long appLaunchTime;
    private int appLaunchCount;
    private long appStopTime;

    public AppInfoBean(String appPackage, long appLaunchTime) {
        this(appPackage, appLaunchTime, 0, 0L);
    }

    public AppInfoBean(String appPackage, long appLaunchTime, int appLaunchCount, long appStopTime) {
        this.appPackage = appPackage;
        this.appLaunchTime = appLaunchTime;
        this.appLaunchCount = appLaunchCount;
        this.appStopTime = appStopTime;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public long getAppLaunchTime() {
        return appLaunchTime;
    }

    public int getAppLaunchCount() {
        return appLaunchCount;
    }

    public long getAppStopTime() {
        return appStopTime;
    }
}

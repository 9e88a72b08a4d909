/*
 * Mirrors the small banner cache for 300x250 medium-rectangle AdMob views, with its own static
 * list and analytics event IDs. load requests a view, and its onAdLoaded adds it to the list head
 * and keeps loading until AD_LOAD_MAX are ready. showAdxBanner puts the tail view, the oldest,
 * into the given RelativeLayout, logs a show event, then removes it so the cache refills.
 */
package com.elvoto.anzhuo.necessarymessenger.adlib.adx;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.elvoto.anzhuo.necessarymessenger.NecApplication;
import com.elvoto.anzhuo.necessarymessenger.Utils.UmengDataUtils;
import com.elvoto.anzhuo.necessarymessenger.adlib.XAdConfig;

import java.util.LinkedList;

public  class XAdxBigBannner {
    private static final String TAG = "XAdxBigBannner-->";
    private static volatile XAdxBigBannner mAdxManager;
    private static LinkedList<Object> adxBigBannerList = new LinkedList<>();
    private AdView adView;
    /**
     * Lazily creates the single shared instance under a class lock; the volatile field lets the
     * unlocked first check see a fully built object.
     */
    public static XAdxBigBannner getInstance() {

        if (mAdxManager == null) {
            synchronized (XAdxBigBannner.class) {
                if (mAdxManager == null) {
                    mAdxManager = new XAdxBigBannner();
                }
            }
        }
        return mAdxManager;
    }

    /**
     * Ensures the list exists and asks for one more view when the cache is short; once the cache
     * is full, load returns at once.
     */
    public void init() {
        if (adxBigBannerList == null) {
            adxBigBannerList = new LinkedList<>();
        }
        if (adxBigBannerList.size() < XAdConfig.AD_LOAD_MAX) {
            load();//这里假设会一直存在的，如果当前缓存的是0，则逻辑上就相当于重新开始
        }
    }

    /**
     * Removes the view just displayed from the tail and requests a replacement if the cache
     * dropped below the cap.
     */
    private void onRemoveLast(){
        if (adxBigBannerList.size() > 0) {
            adxBigBannerList.removeLast();
        }
        if (adxBigBannerList.size() < XAdConfig.AD_LOAD_MAX) {
            load();
        }
    }

    public  void showAdxBanner(Context context, RelativeLayout relativeLayout) {
        init();
        if (relativeLayout == null) {
            return;
        }
        // Hidden by default; only a cached view makes the container visible.
        relativeLayout.setVisibility(View.GONE);
        relativeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        if (adxBigBannerList.size() > 0 ) {
            Log.e(TAG, "showAdxBigBanner: adxBigBannerList size:"+adxBigBannerList.size() );
            relativeLayout.setVisibility(View.VISIBLE);
            // New views go to the head, so the tail is the one that has waited longest.
            adView = (AdView) adxBigBannerList.getLast();
            if (adView==null) {
                Log.e(TAG, "showAdxBigBanner: adView  null " );
            }
            // Clearing any old parent avoids the exception Android throws when adding a view that
            // already has one.
            ViewGroup parent = (ViewGroup)adView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }

            relativeLayout.removeAllViews();
            relativeLayout.addView(adView);
            UmengDataUtils.commitEvent(NecApplication.mContext, UmengDataUtils.ID_ADX_BIG_BANNER_SHOW, UmengDataUtils.KEY_ADX_BIG_BANNER_SHOW, UmengDataUtils.VALUE_SHOW);
            // After this the list no longer references the displayed view, so the same view is
            // never placed twice.
            onRemoveLast();
        }else {
            Log.e(TAG, "showAdxBigBanner: adxBigBannerList size: 0,start load " +adxBigBannerList.size());
            load();
        }
    }

    private  void load() {
        if (adxBigBannerList.size() >= XAdConfig.AD_LOAD_MAX ) {
            return;
        }
        Log.e(TAG, "onAdLoaded:  start load\u2026\u2026 " );
        // The shared adView field is replaced on every load; the listener adds the view of its own
        // load, not whatever the field holds when the load finishes.
        final AdView loadingView = new AdView(NecApplication.mContext);
        adView = loadingView;
        // Shares ADX_BANNER_KEY with the small banner; only the size differs.
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE); //300X250
        adView.setAdUnitId(XAdConfig.ADX_BANNER_KEY);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e(TAG, "onAdLoaded:" );
                UmengDataUtils.commitEvent(NecApplication.mContext, UmengDataUtils.ID_ADX_BIG_BANNER_LOAD, UmengDataUtils.KEY_ADX_BIG_BANNER_LOAD, UmengDataUtils.VALUE_LOAD);
                // A view finishing when the list is full is simply not cached; with one view
                // cached, a success fills the second slot and stops the chain.
                if (adxBigBannerList.size()< XAdConfig.AD_LOAD_MAX) {
                    adxBigBannerList.addFirst(loadingView);
                    if (adxBigBannerList.size() < XAdConfig.AD_LOAD_MAX) {
                        Log.e(TAG, "onAdLoaded: adxBigBannerList.size() < XAdConfig.AD_LOAD_MAX------start load" );
                        load();
                    }
                }
                Log.e(TAG, "onAdLoaded: adxBigBannerList size: "+adxBigBannerList.size());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Failures are neither logged nor retried here; the cache refills only when
                // another method calls load.
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.e(TAG, "onAdClosed: "+adxBigBannerList.size());
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.e(TAG, "onAdLeftApplication1: "+adxBigBannerList.size() );
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.e(TAG, "onAdOpened: "+adxBigBannerList.size());
            }
        });
        adView.loadAd(adRequest);
    }
}

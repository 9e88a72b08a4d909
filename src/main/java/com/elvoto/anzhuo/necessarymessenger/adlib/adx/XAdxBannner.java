/*
 * Keeps up to AD_LOAD_MAX preloaded 320x50 AdMob banner views and hands them to layouts. load
 * builds an AdView whose onAdLoaded pushes it onto the head of the static list and chains another
 * load until the cap is reached. showAdxBanner moves the oldest view from the tail into the
 * caller's RelativeLayout, records a show event and drops it from the cache, which starts a
 * refill.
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

public class XAdxBannner {
    private static final String TAG = "XAdxBannner-->";
    private static volatile XAdxBannner mAdxManager;
    private static LinkedList<Object> adxBannerList = new LinkedList<>();
    private AdView adView;
    /**
     * Double-checked locking on the volatile field makes every caller share one instance.
     */
    public static  XAdxBannner getInstance() {

        if (mAdxManager == null) {
            synchronized (XAdxBannner.class) {
                if (mAdxManager == null) {
                    mAdxManager = new XAdxBannner();
                }
            }
        }
        return mAdxManager;
    }
    /**
     * Recreates the list if it was nulled, then starts one request when fewer than AD_LOAD_MAX
     * views are cached; a full cache makes this a no-op.
     */
    public void init() {
        if (adxBannerList == null) {
            adxBannerList = new LinkedList<>();
        }
        if (adxBannerList.size() < XAdConfig.AD_LOAD_MAX) {
            load();//这里假设会一直存在的，如果当前缓存的是0，则逻辑上就相当于重新开始
        }
    }
    /**
     * Drops the tail view, which is the one showAdxBanner just displayed, then tops the cache back
     * up.
     */
    private void onRemoveLast(){
        if (adxBannerList.size() > 0) {
            adxBannerList.removeLast();
        }
        if (adxBannerList.size() < XAdConfig.AD_LOAD_MAX) {
            load();
        }
    }
    public  void showAdxBanner(Context context,RelativeLayout relativeLayout) {
        init();
        if (relativeLayout == null) {
            return;
        }
        // The container stays hidden unless a cached view is found, so an empty cache shows
        // nothing.
        relativeLayout.setVisibility(View.GONE);
        relativeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        if (adxBannerList.size() > 0 ) {
            Log.e(TAG, "showAdxBanner: adxBannerList size:"+adxBannerList.size() );
            relativeLayout.setVisibility(View.VISIBLE);
            // The tail holds the oldest view: with A loaded then B, the list is [B, A] and A is
            // shown first.
            adView = (AdView) adxBannerList.getLast();
            if (adView==null) {
                Log.e(TAG, "showAdxBanner: adView  null " );
            }
            // A view can have only one parent, so any previous container is emptied before the
            // view is added here.
            ViewGroup parent = (ViewGroup)adView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            relativeLayout.removeAllViews();
            relativeLayout.addView(adView);
            UmengDataUtils.commitEvent(NecApplication.mContext, UmengDataUtils.ID_ADX_BANNER_SHOW, UmengDataUtils.KEY_ADX_BANNER_SHOW, UmengDataUtils.VALUE_SHOW);
            // The view stays in the layout but leaves the cache, so it is never handed out twice.
            onRemoveLast();
        }else {
            Log.e(TAG, "showAdxBanner: adxBannerList size: 0,start load " +adxBannerList.size() );
            load();//不存在就重新加载，等待以后显示
        }
    }
    /**
     * Each call creates a fresh AdView and overwrites the adView field; the listener caches the
     * view of its own load, not whatever the field holds when the load finishes.
     */
    private  void load() {
        // Only cached views count toward the cap, not requests still in flight.
        if (adxBannerList.size() >= XAdConfig.AD_LOAD_MAX ) {
            return;
        }
        Log.e(TAG, "onAdLoaded:  start load\u2026\u2026 " );
        final AdView loadingView = new AdView(NecApplication.mContext);
        adView = loadingView;
        adView.setAdSize(AdSize.BANNER); //320X50
        adView.setAdUnitId(XAdConfig.ADX_BANNER_KEY);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e(TAG, "onAdLoaded:" );
                UmengDataUtils.commitEvent(NecApplication.mContext, UmengDataUtils.ID_ADX_BANNER_LOAD, UmengDataUtils.KEY_ADX_BANNER_LOAD, UmengDataUtils.VALUE_LOAD);
                // Starting empty, the first success gives size 1, below 2, so another load runs;
                // the second success gives size 2 and the chain stops.
                if (adxBannerList.size()< XAdConfig.AD_LOAD_MAX) {
                    adxBannerList.addFirst(loadingView); //这里表示每次有新的了，是往列表的头部添加
                    if (adxBannerList.size() < XAdConfig.AD_LOAD_MAX) {
                        Log.e(TAG, "onAdLoaded: adxBannerList.size() < XAdConfig.AD_LOAD_MAX------start load" );
                        load();
                    }
                }
                Log.e(TAG, "onAdLoaded: adxBannerList size: "+adxBannerList.size());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Failures are only logged; nothing retries until the next init, show or removal
                // calls load.
                super.onAdFailedToLoad(errorCode);
                Log.e(TAG, "onAdFailedToLoad: error: "+errorCode );
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.e(TAG, "onAdClosed: "+adxBannerList.size());
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.e(TAG, "onAdLeftApplication1: "+adxBannerList.size() );
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.e(TAG, "onAdOpened: "+adxBannerList.size());
            }
        });
        adView.loadAd(adRequest);
    }
}

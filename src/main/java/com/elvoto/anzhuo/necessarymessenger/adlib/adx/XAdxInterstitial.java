/*
 * Preloads up to AD_LOAD_MAX AdMob interstitial ads and shows them one at a time. load creates an
 * InterstitialAd whose onAdLoaded adds it to the head of the static list and chains more loads
 * until the cap. showAdxInterstitial displays the tail ad, the oldest, records a show event and
 * removes it, which starts a replacement load; with nothing cached it only starts a load, so that
 * call shows nothing.
 */
package com.elvoto.anzhuo.necessarymessenger.adlib.adx;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.elvoto.anzhuo.necessarymessenger.NecApplication;
import com.elvoto.anzhuo.necessarymessenger.Utils.UmengDataUtils;
import com.elvoto.anzhuo.necessarymessenger.adlib.XAdConfig;

import java.util.LinkedList;

public class XAdxInterstitial {
    private static final String TAG = "XAdxInterstitial-->";
    private static volatile XAdxInterstitial mAdxManager;
    private static LinkedList<Object> adxInterstitialList = new LinkedList<>();
    private InterstitialAd mInterstitialAd;
    private long showTime = 0;
    /**
     * Double-checked locking yields one shared instance.
     */
    public static  XAdxInterstitial getInstance() {

        if (mAdxManager == null) {
            synchronized (XAdxInterstitial.class) {
                if (mAdxManager == null) {
                    mAdxManager = new XAdxInterstitial();
                }
            }
        }
        return mAdxManager;
    }
    /**
     * Starts a request whenever fewer than AD_LOAD_MAX ads are cached, recreating the list if it
     * is null.
     */
    public void init() {
        if (adxInterstitialList == null) {
            adxInterstitialList = new LinkedList<>();
        }
        if (adxInterstitialList.size() < XAdConfig.AD_LOAD_MAX) {
            load();//这里假设会一直存在的，如果当前缓存的是0，则逻辑上就相当于重新开始
        }
    }
    /**
     * Discards the ad just shown from the tail and requests another if the cache is below the cap.
     */
    private void onRemoveLast(){
        if (adxInterstitialList.size() > 0) {
            adxInterstitialList.removeLast();
        }
        if (adxInterstitialList.size() < XAdConfig.AD_LOAD_MAX) {
            load();
        }
    }
    public void showAdxInterstitial() {
        init();
        if (adxInterstitialList.size() > 0) {
            Log.e(TAG, "showAdxInterstitial:       startadxInterstitialList.size() > 0"  );
            // Only ads whose onAdLoaded fired enter the list, so the ad shown here has finished
            // loading.
            mInterstitialAd = (InterstitialAd) adxInterstitialList.getLast();
            mInterstitialAd.show();
            UmengDataUtils.commitEvent(NecApplication.mContext, UmengDataUtils.ID_ADX_INTERSTITIAL_SHOW, UmengDataUtils.KEY_ADX_INTERSTITIAL_SHOW, UmengDataUtils.VALUE_SHOW);
            // The ad leaves the cache right after show, so the next call takes the next-oldest ad.
            onRemoveLast();
        }else {
            Log.e(TAG, "showAdxInterstitial:       startadxInterstitialList.size() = 0");
            load();
        }

    }

    private  void load() {
        // Pending requests are not counted, so repeated calls may load more ads than fit; the
        // extras are dropped in onAdLoaded.
        if (adxInterstitialList.size() >= XAdConfig.AD_LOAD_MAX ) {
            return;
        }
        // Each load overwrites the mInterstitialAd field; the listener caches the ad of its own
        // load, not whatever the field holds when the load completes.
        final InterstitialAd loadingAd = new InterstitialAd(NecApplication.mContext);
        mInterstitialAd = loadingAd;
        mInterstitialAd.setAdUnitId(XAdConfig.ADX_INTERSTITIAL_KEY);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                UmengDataUtils.commitEvent(NecApplication.mContext, UmengDataUtils.ID_ADX_INTERSTITIAL_LOAD, UmengDataUtils.KEY_ADX_INTERSTITIAL_LOAD, UmengDataUtils.VALUE_LOAD);
                // For example, with one ad cached a new one arrives, the size becomes 2, and no
                // further load starts.
                if (adxInterstitialList.size()< XAdConfig.AD_LOAD_MAX) {
                    adxInterstitialList.addFirst(loadingAd);
                    if (adxInterstitialList.size() < XAdConfig.AD_LOAD_MAX) {
                        Log.e(TAG, "onAdLoaded: adxInterstitialList.size() < XAdConfig.AD_LOAD_MAX------start load" );
                        load();
                    }
                }
            }

            // Failure, open, leave and close events are ignored, so a failed request is not
            // retried here.
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
            @Override
            public void onAdOpened() {
            }
            @Override
            public void onAdLeftApplication() {
            }
            @Override
            public void onAdClosed() {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
    private void setShowTimeJianGe() {
    }
}

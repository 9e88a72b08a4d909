/*
 * Preloads Facebook interstitial ads into a shared queue and shows the oldest on demand, falling
 * back to XAdxInterstitial. Each onAdLoaded adds the ad at the front and requests another until
 * the queue reaches XAdConfig.AD_LOAD_MAX; unlike the native banner loader, failed loads set no
 * backoff. showFbInterstitial calls init, shows the ad at the back, then onRemoveLast dequeues it
 * and refills.
 */
package com.elvoto.anzhuo.necessarymessenger.adlib.fb;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.elvoto.anzhuo.necessarymessenger.NecApplication;
import com.elvoto.anzhuo.necessarymessenger.Utils.UmengDataUtils;
import com.elvoto.anzhuo.necessarymessenger.adlib.XAdConfig;
import com.elvoto.anzhuo.necessarymessenger.adlib.adx.XAdxInterstitial;

import java.util.LinkedList;

public class XFbInterstitial
{
    private static final String TAG = "XFbInterstitial-->";

    /**
     * volatile with the locked second check in getInstance keeps a partly constructed instance
     * from being seen by other threads.
     */
    private static volatile XFbInterstitial mXFbInterstitialManager;

    public static XFbInterstitial getInstance()
    {
        if (mXFbInterstitialManager == null)
        {
            synchronized (XFbInterstitial.class)
            {
                if (mXFbInterstitialManager == null)
                {
                    mXFbInterstitialManager = new XFbInterstitial();
                }
            }
        }
        return mXFbInterstitialManager;
    }

    public void init()
    {
        if (fbInterstitialList == null)
        {
            fbInterstitialList = new LinkedList<>();
        }
        if (fbInterstitialList.size() < XAdConfig.AD_LOAD_MAX)
        {
            load();
        }
    }

    /**
     * Static and shared; addFirst on load and getLast/removeLast on show make it first-in,
     * first-out.
     */
    private static LinkedList<Object> fbInterstitialList = new LinkedList<>();

    private InterstitialAd mInterstitialAd;
    /**
     * True after the latest onAdLoaded, false after onError; decides whether an empty cache falls
     * back to Adx.
     */
    private boolean loadState = false;

    public void showFbInterstitial(Context context)
    {
        // Any request init starts here is asynchronous, so it can only serve a later call, not
        // this one.
        init();
        if (fbInterstitialList.size() > 0)
        {
            mInterstitialAd = (InterstitialAd) fbInterstitialList.getLast();
            mInterstitialAd.show();
            UmengDataUtils.commitEvent(NecApplication.mContext, UmengDataUtils.ID_FB_INTERSTITIAL_SHOW, UmengDataUtils.KEY_FB_INTERSTITIAL_SHOW, UmengDataUtils.VALUE_SHOW);
            // Removes the shown ad and refills; onInterstitialDisplayed removes only the displayed
            // ad, which is already gone, so one show drops one cached ad.
            onRemoveLast();
        } else
        {
            // Example: the cache has just been emptied but the last load succeeded, so loadState
            // is true and nothing is shown.
            if (!loadState)
            {
                XAdxInterstitial.getInstance().showAdxInterstitial();
            }
        }
    }

    private void onRemoveLast()
    {
        // LinkedList.removeLast throws NoSuchElementException on an empty list, hence the guard.
        if (fbInterstitialList.size() > 0)
        {
            fbInterstitialList.removeLast();
        }
        if (fbInterstitialList.size() < XAdConfig.AD_LOAD_MAX)
        {
            load();
        }
    }

    private void load()
    {
        if (fbInterstitialList.size() >= XAdConfig.AD_LOAD_MAX)
        {
            return;
        }
        // Each load overwrites mInterstitialAd, so the field points at the newest request until
        // showFbInterstitial sets it to the ad being shown.
        mInterstitialAd = new InterstitialAd(NecApplication.mContext, XAdConfig.FB_INTERSTITIAL_KEY);
        mInterstitialAd.setAdListener(new InterstitialAdListener()
        {
            @Override
            public void onInterstitialDisplayed(Ad ad)
            {
                fbInterstitialList.remove(ad);
            }

            @Override
            public void onInterstitialDismissed(Ad ad)
            {

            }

            @Override
            public void onError(Ad ad, AdError adError)
            {
                // Only logs and resets loadState; there is no retry, so the refill chain stops
                // until the next show or init.
                loadState = false;
                Log.e(TAG, "loadFacebookInterstitialAdExit: facebook_inter_showe onError: " + adError.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad)
            {
                UmengDataUtils.commitEvent(NecApplication.mContext, UmengDataUtils.ID_FB_INTERSTITIAL_LOAD, UmengDataUtils.KEY_FB_INTERSTITIAL_LOAD, UmengDataUtils.VALUE_LOAD);
                loadState = true;
                // Rechecked because requests started by init and onRemoveLast can be in flight
                // together; a surplus ad is not added.
                if (fbInterstitialList.size() < XAdConfig.AD_LOAD_MAX)
                {
                    fbInterstitialList.addFirst(ad);
                    if (fbInterstitialList.size() < XAdConfig.AD_LOAD_MAX)
                    {
                        Log.e(TAG, "onAdLoaded: fbInterstitialList.size() < XAdConfig.AD_LOAD_MAX------start load");
                        load();
                    }
                }
                Log.e(TAG, "onAdLoaded: fbInterstitialList.size(): " + fbInterstitialList.size());
            }

            @Override
            public void onAdClicked(Ad ad)
            {

            }

            @Override
            public void onLoggingImpression(Ad ad)
            {

            }
        });
        mInterstitialAd.loadAd();
    }

    private long showTime = 0;

    private void setShowTimeJianGe()
    {
    }
}

/*
 * Keeps a shared queue of preloaded Facebook native banner ads and renders one into a caller's
 * container on demand. load requests one ad. Each success pushes the ad onto the front of the
 * queue and, while the queue is below XAdConfig.AD_LOAD_MAX, requests the next, so one call fills
 * the cache. showFbNativeBanner takes the oldest ad from the back, binds it to a freshly inflated
 * layout, dequeues it and starts a refill. If the queue is empty and the last load did not
 * succeed, the container is handed to XAdxBannner instead; loadState and the error timestamps are
 * the state loading and showing share.
 */
package com.elvoto.anzhuo.necessarymessenger.adlib.fb;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.elvoto.anzhuo.necessarymessenger.NecApplication;
import com.elvoto.anzhuo.necessarymessenger.R;
import com.elvoto.anzhuo.necessarymessenger.Utils.UmengDataUtils;
import com.elvoto.anzhuo.necessarymessenger.adlib.XAdConfig;
import com.elvoto.anzhuo.necessarymessenger.adlib.adx.XAdxBannner;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class XFFbNativeBanner
{

    private static final String TAG = "XFFbBanner-->";

    /**
     * volatile together with the locked second check in getInstance ensures other threads never
     * see a partly constructed instance.
     */
    private static volatile XFFbNativeBanner mXFFbNativeBannerManager;

    public static XFFbNativeBanner getInstance()
    {
        if (mXFFbNativeBannerManager == null)
        {
            synchronized (XFFbNativeBanner.class)
            {
                // Checked again inside the lock because another thread may have created the
                // instance while this one waited.
                if (mXFFbNativeBannerManager == null)
                {
                    mXFFbNativeBannerManager = new XFFbNativeBanner();
                }
            }
        }
        return mXFFbNativeBannerManager;
    }

    public void init()
    {
        if (fbNativeBannerList == null)
        {
            fbNativeBannerList = new LinkedList<>();
        }
        // Calls while the cache is full do nothing. Each call while it is below the cap starts
        // another request, and the size check in onAdLoaded keeps the cache from exceeding
        // AD_LOAD_MAX.
        if (fbNativeBannerList.size() < XAdConfig.AD_LOAD_MAX)
        {
            load();
        }
    }

    /**
     * Static and shared by all instances. New ads enter with addFirst and are consumed with
     * getLast/removeLast, so the oldest loaded ad is shown first.
     */
    private static LinkedList<Object> fbNativeBannerList = new LinkedList<>();
    /**
     * Holds whichever ad was last created by load or taken by showFbNativeBanner; each overwrites
     * the other.
     */
    private NativeBannerAd nativeBannerAd;
    private AdChoicesView mAdChoicesView;


    /**
     * Drops the oldest cached ad and tops the cache back up; on an empty list only the reload
     * runs.
     */
    private void onRemoveLast()
    {
        {
            if (fbNativeBannerList.size() > 0)
            {
                fbNativeBannerList.removeLast();
            }
            if (fbNativeBannerList.size() < XAdConfig.AD_LOAD_MAX)
            {
                load();
            }
        }
    }

    public void showFbNativeBanner(Context context, RelativeLayout relativeLayout)
    {
        if (relativeLayout == null)
        {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false so it gets the container's layout params;
        // removeAllViews then clears whatever banner, Facebook or Adx, was shown there before.
        RelativeLayout mNativeBannerLayout = (RelativeLayout) inflater.inflate(R.layout.item_facebook_native_banner, relativeLayout, false);
        relativeLayout.removeAllViews();
        relativeLayout.addView(mNativeBannerLayout);

        RelativeLayout mAdChoicesContainer = mNativeBannerLayout.findViewById(R.id.ad_choices_container);
        AdIconView mAdIconView = mNativeBannerLayout.findViewById(R.id.native_ad_icon);
        TextView mTitleTextView = mNativeBannerLayout.findViewById(R.id.native_ad_title);
        TextView mTextTextView = mNativeBannerLayout.findViewById(R.id.native_ad_body);
        Button mButton = mNativeBannerLayout.findViewById(R.id.native_ad_call_to_action);

        // Hidden first so the container stays hidden unless a Facebook ad is bound below or the
        // Adx fallback fills it.
        relativeLayout.setVisibility(View.GONE);

        if (fbNativeBannerList.size() > 0)
        {
            relativeLayout.setVisibility(View.VISIBLE);
            nativeBannerAd = (NativeBannerAd) fbNativeBannerList.getLast();
            // Detaches the ad from any views it was registered with before it is registered with
            // this new layout.
            nativeBannerAd.unregisterView();
            // Both branches end with exactly one new AdChoicesView for this ad at index 0; the
            // else branch clears the container first.
            if (mAdChoicesView == null)
            {
                mAdChoicesView = new AdChoicesView(context, nativeBannerAd, true);
                mAdChoicesContainer.addView(mAdChoicesView, 0);
            } else
            {
                mAdChoicesView = null;
                mAdChoicesContainer.removeAllViews();
                mAdChoicesView = new AdChoicesView(context, nativeBannerAd, true);
                mAdChoicesContainer.addView(mAdChoicesView, 0);
            }
            // Setting the Text
            mButton.setText(nativeBannerAd.getAdCallToAction());
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            mButton.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            mTitleTextView.setText(nativeBannerAd.getAdvertiserName());
            mTextTextView.setText(nativeBannerAd.getSponsoredTranslation());

            // Register the CTA button, title and icon to listen for clicks.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(mButton);
            clickableViews.add(mTitleTextView);
            clickableViews.add(mAdIconView);
            // The whole layout is registered for the ad, the icon view receives the ad icon, and
            // only the three listed views respond to clicks.
            nativeBannerAd.registerViewForInteraction(mNativeBannerLayout, mAdIconView, clickableViews);

            UmengDataUtils.commitEvent(NecApplication.mContext, UmengDataUtils.ID_FB_NATIVE_BANNER_SHOW, UmengDataUtils.KEY_FB_NATIVE_BANNER_SHOW, UmengDataUtils.VALUE_SHOW);

            // The ad is dequeued only after it is bound. If a backoff window is active, load
            // returns at once and the cache stays one short until a later call.
            fbNativeBannerList.removeLast();
            load();
        } else
        {
            // loadState stays true after any success. So if the last load succeeded but the cache
            // has since been emptied, no fallback runs and the container stays GONE. After an
            // onError, XAdxBannner fills the container instead.
            if (!loadState)
            {
                Log.e(TAG, "showFbNativeBanner: start showAdxBanner");
                XAdxBannner.getInstance().showAdxBanner(context, relativeLayout);
            }
        }
    }

    /**
     * Starts false, so an empty cache before any load result falls back to Adx.
     */
    private boolean loadState = false;

    /**
     * 0 means no error yet; the distance from the current epoch time far exceeds both windows, so
     * the first load is not blocked.
     */
    private long error_1001_Time = 0;
    private long error_1002_Time = 0;

    private void load()
    {
        // This guard also ends the chain of loads started from onAdLoaded.
        if (fbNativeBannerList.size() >= XAdConfig.AD_LOAD_MAX)
        {
            return;
        }

        // Back off for an hour after error 1002 and ten minutes after error 1001
        long current_time = System.currentTimeMillis();
        // Math.abs makes the window two-sided, so a stored time ahead of the clock also blocks.
        // Example: error 1002 at T; a load at T+30 min returns, a load at T+61 min proceeds.
        if (Math.abs(current_time - error_1002_Time) <= 60 * 60 * 1000)
        {
            return;
        }
        if (Math.abs(current_time - error_1001_Time) <= 10 * 60 * 1000)
        {
            return;
        }

        // Created with the application context, not the Context passed to showFbNativeBanner.
        nativeBannerAd = new NativeBannerAd(NecApplication.mContext, XAdConfig.FB_NATIVE_BANNER_KEY);
        nativeBannerAd.setAdListener(new NativeAdListener()
        {
            @Override
            public void onMediaDownloaded(Ad ad)
            {
            }

            @Override
            public void onError(Ad ad, AdError adError)
            {
                // onError does not call load, so the refill chain stops here until the next show
                // or init.
                loadState = false;
                if (adError.getErrorCode() == 1002)
                {
                    Log.e(TAG, "loadFbNativeBannerAd onError: 1002");
                    error_1002_Time = System.currentTimeMillis();
                }
                if (adError.getErrorCode() == 1001)
                {
                    Log.e(TAG, "loadFbNativeBannerAd onError: 1001");
                    error_1001_Time = System.currentTimeMillis();
                }
            }

            @Override
            public void onAdLoaded(Ad ad)
            {
                UmengDataUtils.commitEvent(NecApplication.mContext, UmengDataUtils.ID_FB_NATIVE_BANNER_LOAD, UmengDataUtils.KEY_FB_NAVIVE_BANNER_LOAD, UmengDataUtils.VALUE_LOAD);
                loadState = true;
                // Rechecked when the callback runs because parallel requests may have filled the
                // cache meanwhile; a surplus ad is not added.
                if (fbNativeBannerList.size() < XAdConfig.AD_LOAD_MAX)
                {
                    fbNativeBannerList.addFirst(ad);
                    if (fbNativeBannerList.size() < XAdConfig.AD_LOAD_MAX)
                    {
                        Log.e(TAG, "onAdLoaded: fbNativeBannerList.size() < XAdConfig.AD_LOAD_MAX------start load");
                        load();
                    }
                }
                Log.e(TAG, "onAdLoaded: fbNativeBannerList size: " + fbNativeBannerList.size());
            }

            @Override
            public void onAdClicked(Ad ad)
            {
                Log.e(TAG, "onAdClicked: -----");
                // A clicked ad leaves the cache if it is still there; showFbNativeBanner has
                // usually removed it already, and no other cached ad is dropped.
                fbNativeBannerList.remove(ad);
            }

            @Override
            public void onLoggingImpression(Ad ad)
            {
            }
        });
        // Loading is asynchronous; results arrive only through the listener above.
        nativeBannerAd.loadAd();
    }
}

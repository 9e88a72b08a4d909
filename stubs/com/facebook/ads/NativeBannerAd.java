/*
 * Stand-in for Facebook's Audience Network SDK, which is not rebuilt here: only the members that
 * the adlib calls. Every load succeeds on the main thread, as a test placement would.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A native banner whose registered views report a click to its listener.
 */
public class NativeBannerAd implements Ad {
    private final String mPlacementId;
    private NativeAdListener mAdListener;
    private final List<View> mClickableViews = new ArrayList<>();

    public NativeBannerAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(NativeAdListener adListener) {
        mAdListener = adListener;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener.onAdLoaded(NativeBannerAd.this);
                }
            }
        });
    }

    public String getAdvertiserName() {
        return "Test ad";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public void registerViewForInteraction(View view, AdIconView adIconView, List<View> clickableViews) {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdListener != null) {
                    mAdListener.onAdClicked(NativeBannerAd.this);
                }
            }
        };
        for (View clickableView : clickableViews) {
            clickableView.setOnClickListener(clickListener);
            mClickableViews.add(clickableView);
        }
    }

    public void unregisterView() {
        for (View clickableView : mClickableViews) {
            clickableView.setOnClickListener(null);
        }
        mClickableViews.clear();
    }
}

/*
 * Stand-in for Google's mobile ads SDK, which is not rebuilt here: only the members that the
 * adlib calls. Every load succeeds on the main thread, as a test ad unit would.
 */
package com.google.android.gms.ads;

/**
 * Callbacks of an ad; each does nothing unless overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}

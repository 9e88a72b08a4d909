/*
 * Stand-in for Facebook's Audience Network SDK, which is not rebuilt here: only the members that
 * the adlib calls. Every load succeeds on the main thread, as a test placement would.
 */
package com.facebook.ads;

/**
 * An ad that the listeners report on.
 */
public interface Ad {
    void loadAd();
}

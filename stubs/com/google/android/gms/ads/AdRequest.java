/*
 * Stand-in for Google's mobile ads SDK, which is not rebuilt here: only the members that the
 * adlib calls. Every load succeeds on the main thread, as a test ad unit would.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

/*
 * Stand-in for Google's mobile ads SDK, which is not rebuilt here: only the members that the
 * adlib calls. Every load succeeds on the main thread, as a test ad unit would.
 */
package com.google.android.gms.ads;

/**
 * An ad's size in dp.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

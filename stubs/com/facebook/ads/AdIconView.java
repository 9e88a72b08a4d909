/*
 * Stand-in for Facebook's Audience Network SDK, which is not rebuilt here: only the members that
 * the adlib calls. Every load succeeds on the main thread, as a test placement would.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The blank icon of a native ad, sized by its layout.
 */
public class AdIconView extends View {

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Stand-in for Facebook's Audience Network SDK, which is not rebuilt here: only the members that
 * the adlib calls. Every load succeeds on the main thread, as a test placement would.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * The blank AdChoices mark of an ad, 16dp square.
 */
public class AdChoicesView extends View {

    public AdChoicesView(Context context, Ad ad, boolean expandable) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(size, size);
    }
}

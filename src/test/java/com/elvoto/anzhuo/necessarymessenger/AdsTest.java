package com.elvoto.anzhuo.necessarymessenger;

import android.app.Application;
import android.view.View;
import android.widget.RelativeLayout;

import com.elvoto.anzhuo.necessarymessenger.adlib.adx.XAdxBannner;
import com.elvoto.anzhuo.necessarymessenger.adlib.adx.XAdxInterstitial;
import com.elvoto.anzhuo.necessarymessenger.adlib.fb.XFFbNativeBanner;
import com.elvoto.anzhuo.necessarymessenger.adlib.fb.XFbInterstitial;
import com.elvoto.anzhuo.necessarymessenger.view.activity.NecSplashActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedList;

import static com.elvoto.anzhuo.necessarymessenger.AppFixtures.adCache;
import static com.elvoto.anzhuo.necessarymessenger.AppFixtures.idle;
import static com.elvoto.anzhuo.necessarymessenger.AppFixtures.resetAdCaches;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void emptyCaches() throws Exception {
        resetAdCaches();
    }

    @Test
    public void splashShowsTheBigBannerOnceLoaded() {
        NecSplashActivity splash = Robolectric.buildActivity(NecSplashActivity.class).setup().visible().get();
        RelativeLayout adLayout = splash.findViewById(R.id.ad_layout);
        assertEquals(View.GONE, adLayout.getVisibility());
        idle(100);
        splash = Robolectric.buildActivity(NecSplashActivity.class).setup().visible().get();
        adLayout = splash.findViewById(R.id.ad_layout);
        assertEquals(View.VISIBLE, adLayout.getVisibility());
        idle(100);
        assertEquals((int) (250 * app.getResources().getDisplayMetrics().density), adLayout.getChildAt(0).getHeight());
    }

    @Test
    public void cacheHoldsTwoShowsTheOldestAndRefills() throws Exception {
        XAdxBannner banner = XAdxBannner.getInstance();
        banner.init();
        idle(100);
        LinkedList<Object> cache = adCache(XAdxBannner.class);
        assertEquals(2, cache.size());
        banner.init();
        idle(100);
        assertEquals(2, cache.size());

        Object oldest = cache.getLast();
        RelativeLayout slot = new RelativeLayout(app);
        banner.showAdxBanner(app, slot);
        assertSame(oldest, slot.getChildAt(0));
        assertEquals(1, cache.size());
        idle(100);
        assertEquals(2, cache.size());
    }

    @Test
    public void fallbacksWhileNothingIsCached() throws Exception {
        XAdxBannner.getInstance().init();
        XAdxInterstitial.getInstance().init();
        idle(100);

        RelativeLayout slot = new RelativeLayout(app);
        XFFbNativeBanner.getInstance().showFbNativeBanner(app, slot);
        assertTrue(slot.getChildAt(0) instanceof AdView);
        XFbInterstitial.getInstance().showFbInterstitial(app);
        assertEquals(1, adCache(XAdxInterstitial.class).size());

        XFFbNativeBanner.getInstance().init();
        idle(100);
        XFFbNativeBanner.getInstance().showFbNativeBanner(app, slot);
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertNotNull(slot.findViewById(R.id.native_ad_title));
        assertEquals(1, adCache(XFFbNativeBanner.class).size());
    }
}

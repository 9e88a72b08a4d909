/*
 * Robolectric tests of the ad loaders: the splash screen's big banner, the two-ad cache behind
 * each loader, the fallbacks used while a cache is empty, and the rule that each finished load
 * stores its own ad. The caches are static, so every test empties them first. idle runs the main
 * looper forward so that posted loads complete.
 */
package com.elvoto.anzhuo.necessarymessenger;

import android.app.Application;
import android.view.View;
import android.widget.RelativeLayout;

import com.elvoto.anzhuo.necessarymessenger.adlib.adx.XAdxBannner;
import com.elvoto.anzhuo.necessarymessenger.adlib.adx.XAdxBigBannner;
import com.elvoto.anzhuo.necessarymessenger.adlib.adx.XAdxInterstitial;
import com.elvoto.anzhuo.necessarymessenger.adlib.fb.XFFbNativeBanner;
import com.elvoto.anzhuo.necessarymessenger.adlib.fb.XFbInterstitial;
import com.elvoto.anzhuo.necessarymessenger.view.activity.NecSplashActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.LinkedList;

import static com.elvoto.anzhuo.necessarymessenger.AppFixtures.adCache;
import static com.elvoto.anzhuo.necessarymessenger.AppFixtures.idle;
import static com.elvoto.anzhuo.necessarymessenger.AppFixtures.resetAdCaches;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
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
        // The first splash finds no cached big banner, so the ad area stays hidden; the idle lets
        // the loads it started finish before the next splash.
        assertEquals(View.GONE, adLayout.getVisibility());
        idle(100);
        splash = Robolectric.buildActivity(NecSplashActivity.class).setup().visible().get();
        adLayout = splash.findViewById(R.id.ad_layout);
        // A second splash, built after those loads, finds a cached ad and shows the layout.
        assertEquals(View.VISIBLE, adLayout.getVisibility());
        idle(100);
        // Expects a height of 250 dp in pixels; for example, a density of 2.0 gives 500 px.
        assertEquals((int) (250 * app.getResources().getDisplayMetrics().density), adLayout.getChildAt(0).getHeight());
    }

    @Test
    public void cacheHoldsTwoShowsTheOldestAndRefills() throws Exception {
        XAdxBannner banner = XAdxBannner.getInstance();
        banner.init();
        idle(100);
        LinkedList<Object> cache = adCache(XAdxBannner.class);
        assertEquals(2, cache.size());
        // A second init on a full cache still leaves two ads, so init does not grow the cache past
        // two.
        banner.init();
        idle(100);
        assertEquals(2, cache.size());

        // getLast is the oldest entry. Showing puts it in the slot and drops the cache to one, and
        // the idle that follows refills it to two.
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
        // With the native banner's cache empty, showing it puts an AdView from another loader in
        // the slot instead.
        assertTrue(slot.getChildAt(0) instanceof AdView);
        XFbInterstitial.getInstance().showFbInterstitial(app);
        // The interstitial fallback takes one ad from XAdxInterstitial's cache, which leaves one
        // of its two.
        assertEquals(1, adCache(XAdxInterstitial.class).size());

        XFFbNativeBanner.getInstance().init();
        idle(100);
        // Once the native banner has loaded, showing it fills the slot with the native layout,
        // including its title view, and leaves one ad cached.
        XFFbNativeBanner.getInstance().showFbNativeBanner(app, slot);
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertNotNull(slot.findViewById(R.id.native_ad_title));
        assertEquals(1, adCache(XFFbNativeBanner.class).size());
    }

    @Test
    public void eachFinishedLoadCachesItsOwnAd() throws Exception {
        Object[] loaders = {XAdxBannner.getInstance(), XAdxBigBannner.getInstance(), XAdxInterstitial.getInstance()};
        // On an empty cache a show starts two loads: init's and the reload.
        XAdxBannner.getInstance().showAdxBanner(app, new RelativeLayout(app));
        XAdxBigBannner.getInstance().showAdxBanner(app, new RelativeLayout(app));
        XAdxInterstitial.getInstance().showAdxInterstitial();
        // Records the ad held in each loader's field once both loads have started, which is the ad
        // of the load started last.
        Object[] startedLast = new Object[loaders.length];
        for (int i = 0; i < loaders.length; i++) {
            startedLast[i] = adOf(loaders[i]);
        }
        idle(100);
        for (int i = 0; i < loaders.length; i++) {
            LinkedList<Object> cache = adCache(loaders[i].getClass());
            assertEquals(2, cache.size());
            // After the loads finish, the last-started ad is at the head and a different ad at the
            // tail, so each completion stored its own ad and not the one its field held at that
            // moment.
            assertSame(startedLast[i], cache.getFirst());
            assertNotSame(startedLast[i], cache.getLast());
        }
    }

    /**
     * Finds a loader's current ad through reflection, as the first declared field typed AdView or
     * InterstitialAd; a loader without such a field fails the test.
     */
    private static Object adOf(Object loader) throws Exception {
        for (Field field : loader.getClass().getDeclaredFields()) {
            if (field.getType() == AdView.class || field.getType() == InterstitialAd.class) {
                field.setAccessible(true);
                return field.get(loader);
            }
        }
        throw new AssertionError("no ad in " + loader);
    }
}

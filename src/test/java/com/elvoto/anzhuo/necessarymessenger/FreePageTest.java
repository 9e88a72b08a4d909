/*
 * An end-to-end test of the free page. Selecting its bottom-navigation item shows a grid with one
 * cell per FreeAppListClazz entry, and tapping a cell opens WebVActivity on that entry's link. It
 * uses the second entry, so a mix-up of positions, such as always opening the first, would fail
 * the test.
 */
package com.elvoto.anzhuo.necessarymessenger;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.elvoto.anzhuo.necessarymessenger.entry.FreeAppListClazz;
import com.elvoto.anzhuo.necessarymessenger.view.activity.WebVActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.elvoto.anzhuo.necessarymessenger.AppFixtures.idle;
import static com.elvoto.anzhuo.necessarymessenger.AppFixtures.nextStartedActivity;
import static com.elvoto.anzhuo.necessarymessenger.AppFixtures.row;
import static com.elvoto.anzhuo.necessarymessenger.AppFixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FreePageTest {

    @Test
    public void tapOpensTheAppsLinkInTheWebPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_navigation_view)).setSelectedItemId(R.id.nav_free);
        // Lets the pager switch pages and the grid lay out before any rows are read.
        idle(1000);
        RecyclerView grid = main.findViewById(R.id.free_app_recyclerview);
        assertEquals(FreeAppListClazz.appName.length, grid.getAdapter().getItemCount());
        View second = row(main, R.id.free_app_recyclerview, 1);
        assertEquals(FreeAppListClazz.appName[1], text(second, R.id.app_name));
        // Compares the resource id the icon drawable was created from with the array entry at the
        // same position.
        assertEquals(FreeAppListClazz.appIcon[1], shadowOf(((android.widget.ImageView) second.findViewById(R.id.app_icon)).getDrawable()).getCreatedFromResId());

        second.performClick();
        Intent opened = nextStartedActivity();
        assertEquals(WebVActivity.class.getName(), opened.getComponent().getClassName());
        // Builds the web activity from the captured intent, so the link reaches it only through
        // the "app_url" extra.
        WebVActivity page = Robolectric.buildActivity(WebVActivity.class, opened).setup().get();
        WebView webView = page.findViewById(R.id.web_view);
        assertEquals(FreeAppListClazz.appLink[1], shadowOf(webView).getLastLoadedUrl());
        // A false result means the WebViewClient lets the WebView load the link itself, so a
        // followed link stays inside the page.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, FreeAppListClazz.appLink[0]));
    }
}

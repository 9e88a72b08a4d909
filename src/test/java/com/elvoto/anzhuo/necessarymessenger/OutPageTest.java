/*
 * Drives the broadcast receivers and checks the out page they open. The test sends a user-present
 * broadcast and Wi-Fi state-change broadcasts. It then expects an NecOutActivity start whose
 * "out_tag" extra and background resource match the event: 1 with bg_unlock for an unlock, 2 with
 * bg_wifi for a connection, and 21 with bg_wifi_disconnect for a lost connection. openOutPage
 * performs these checks, builds the page from the started intent and returns it so the test can
 * leave the page toward the main screen.
 */
package com.elvoto.anzhuo.necessarymessenger;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.elvoto.anzhuo.necessarymessenger.view.activity.NecOutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static com.elvoto.anzhuo.necessarymessenger.AppFixtures.idle;
import static com.elvoto.anzhuo.necessarymessenger.AppFixtures.nextStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OutPageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void unlockOpensTheUnlockPageAndItsBackImageTheMainScreen() {
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // The broadcast is handled on the main looper, so idling is needed before the started
        // activity can be read.
        idle(100);
        NecOutActivity page = openOutPage(1, R.drawable.bg_unlock);
        page.findViewById(R.id.nec_out_back_img).performClick();
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void wifiMadeAndLostOpenTheWifiPage() {
        sendWifi(true);
        openOutPage(2, R.drawable.bg_wifi);
        // A second connected broadcast with no change in state must open no page.
        sendWifi(true);
        assertNull(nextStartedActivity());
        sendWifi(false);
        NecOutActivity page = openOutPage(21, R.drawable.bg_wifi_disconnect);
        // The back key leads to the main screen, just as the back image does in the unlock test.
        page.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    private void sendWifi(boolean connected) {
        // The subtype is 0 and availability is always true. Only the detailed state and the
        // connected flag follow the argument.
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        idle(100);
    }

    private static NecOutActivity openOutPage(int outTag, int background) {
        Intent opened = nextStartedActivity();
        assertEquals(NecOutActivity.class.getName(), opened.getComponent().getClassName());
        // The -1 default separates a missing extra from any real tag.
        assertEquals(outTag, opened.getIntExtra("out_tag", -1));
        NecOutActivity page = Robolectric.buildActivity(NecOutActivity.class, opened).setup().get();
        // The background must come from the resource that matches the tag, as reported by the
        // drawable shadow.
        assertEquals(background, shadowOf(page.findViewById(R.id.nec_out_activity).getBackground()).getCreatedFromResId());
        return page;
    }
}

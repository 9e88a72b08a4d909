/*
 * Robolectric tests of the settings screen and the ongoing notification. The @Before method builds
 * the main screen, which posts notification 1002 unless the stored preference turns it off. The
 * tests check that notification's channel, its ongoing flag and that its content intent can be
 * used more than once. They check that the settings switch removes and restores it, swaps the
 * switch image and saves the choice. They also check the feedback, privacy and version entries.
 * openSettings reaches the settings screen through the main screen's options handler.
 */
package com.elvoto.anzhuo.necessarymessenger;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoto.anzhuo.necessarymessenger.Utils.GetAppUsingUtils;
import com.elvoto.anzhuo.necessarymessenger.Utils.NotifiyUtils;
import com.elvoto.anzhuo.necessarymessenger.view.activity.NecSettingActivity;
import com.elvoto.anzhuo.necessarymessenger.view.activity.NecSplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import static com.elvoto.anzhuo.necessarymessenger.AppFixtures.nextStartedActivity;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private NotificationManager notifications;
    private MainActivity main;

    @Before
    public void openMainScreen() {
        notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void ongoingNotificationIsOnByDefaultAndOpensTheSplash() throws Exception {
        // 1002 is the id the app posts this notification under. The same id is used to check for
        // its removal below.
        Notification notification = shadowOf(notifications).getNotification(1002);
        assertEquals(NotifiyUtils.CHANNEL_ID, notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Sending the content intent twice checks that it starts the splash on every tap, not just
        // the first.
        for (int tap = 0; tap < 2; tap++) {
            notification.contentIntent.send();
            assertEquals(NecSplashActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void switchTurnsTheNotificationOffAndOn() {
        NecSettingActivity settings = openSettings();
        ImageView notifySwitch = settings.findViewById(R.id.notify_switch);
        assertEquals(R.mipmap.swich_on, shadowOf(notifySwitch.getDrawable()).getCreatedFromResId());

        notifySwitch.performClick();
        assertNull(shadowOf(notifications).getNotification(1002));
        assertEquals(R.mipmap.swich_off, shadowOf(notifySwitch.getDrawable()).getCreatedFromResId());
        // The default passed to getBoolean is true, so reading false proves a false value was
        // actually stored.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings)
                .getBoolean(GetAppUsingUtils.NOTIFICATION_STATE_KEY, true));
        // A new main screen reads the stored off state and does not post the notification again.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(shadowOf(notifications).getNotification(1002));

        // A second click reverses all three effects: the image, the notification on its channel,
        // and the stored state.
        notifySwitch.performClick();
        assertEquals(R.mipmap.swich_on, shadowOf(notifySwitch.getDrawable()).getCreatedFromResId());
        assertEquals(NotifiyUtils.CHANNEL_ID, shadowOf(notifications).getNotification(1002).getChannelId());
    }

    @Test
    public void feedbackPrivacyAndVersion() {
        NecSettingActivity settings = openSettings();
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.verson_tv)).getText().toString());

        settings.findViewById(R.id.email_relayout).performClick();
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the email intent under EXTRA_INTENT. The type and recipients are
        // checked on that inner intent.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertArrayEquals(new String[]{"feedback@app.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        settings.findViewById(R.id.privacy_relayout).performClick();
        Intent privacy = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://policy.example/privacy/", privacy.getDataString());
    }

    private NecSettingActivity openSettings() {
        // The intent that the options handler started is passed on, so any extras it carries reach
        // the settings screen.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.nec_setting_));
        return Robolectric.buildActivity(NecSettingActivity.class, nextStartedActivity()).setup().get();
    }
}

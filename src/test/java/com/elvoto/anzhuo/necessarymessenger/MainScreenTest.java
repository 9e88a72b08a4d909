/*
 * Robolectric tests of the main screen's behaviour. They cover when the splash hands over to the
 * main screen, how the bottom navigation and view pager track each other in both directions, where
 * each options menu item leads, and when the usage access prompt appears. Each test builds new
 * activities and reads started intents through the idle and nextStartedActivity fixtures. A
 * started intent can be checked only once, because nextStartedActivity takes it from the queue.
 */
package com.elvoto.anzhuo.necessarymessenger;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.provider.Settings;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.elvoto.anzhuo.necessarymessenger.view.activity.ConfigurationActivity;
import com.elvoto.anzhuo.necessarymessenger.view.activity.NecSettingActivity;
import com.elvoto.anzhuo.necessarymessenger.view.activity.NecSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import static com.elvoto.anzhuo.necessarymessenger.AppFixtures.idle;
import static com.elvoto.anzhuo.necessarymessenger.AppFixtures.nextStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void splashOpensTheMainScreenAfterTwoSecondsUnlessClosed() {
        NecSplashActivity splash = Robolectric.buildActivity(NecSplashActivity.class).setup().get();
        // The idle calls of 1900 and then 100 check that nothing starts before the 2000 total and
        // that the main screen starts exactly then.
        idle(1900);
        assertNull(nextStartedActivity());
        idle(100);
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // This second splash is destroyed before its delay runs out. The check confirms that a
        // full 2000 of idling afterwards starts nothing.
        Robolectric.buildActivity(NecSplashActivity.class).setup().pause().stop().destroy();
        idle(2000);
        assertNull(nextStartedActivity());
    }

    @Test
    public void navigationAndPagerStayInStep() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        BottomNavigationView navigation = main.findViewById(R.id.main_bottom_navigation_view);
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        Menu menu = navigation.getMenu();
        // The mapping that follows from these assertions is page 0 to nav_stat, page 1 to nav_chat
        // (the start page) and page 2 to nav_free.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.id.nav_chat, navigation.getSelectedItemId());

        navigation.setSelectedItemId(R.id.nav_free);
        idle(1000);
        assertEquals(2, pager.getCurrentItem());
        // Selecting an item changes icon resources on both the newly chosen item and the one it
        // replaces, not only on the new one.
        assertEquals(R.drawable.free_l, shadowOf(menu.findItem(R.id.nav_free).getIcon()).getCreatedFromResId());
        assertEquals(R.drawable.chat_h, shadowOf(menu.findItem(R.id.nav_chat).getIcon()).getCreatedFromResId());

        // This is the reverse direction: moving the pager alone must move the menu's checked item.
        pager.setCurrentItem(0);
        idle(1000);
        assertTrue(menu.findItem(R.id.nav_stat).isChecked());
        assertFalse(menu.findItem(R.id.nav_free).isChecked());
    }

    @Test
    public void optionsMenuOpensItsScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] items = {R.id.nec_add_, R.id.nec_remove_, R.id.nec_setting_};
        // This array runs parallel to items by index. A null entry means the settings screen, and
        // getStringExtra also returns null there, so assertEquals(null, null) passes.
        String[] configs = {"config_add", "config_remove", null};
        for (int i = 0; i < items.length; i++) {
            // The RoboMenuItem carries only an id, so this checks that onOptionsItemSelected
            // routes by item id alone.
            MenuItem item = new RoboMenuItem(items[i]);
            main.onOptionsItemSelected(item);
            Intent opened = nextStartedActivity();
            String screen = configs[i] == null ? NecSettingActivity.class.getName() : ConfigurationActivity.class.getName();
            assertEquals(screen, opened.getComponent().getClassName());
            assertEquals(configs[i], opened.getStringExtra("config"));
        }
        // setup has already built the options menu, so the shadow can read the inflated titles.
        assertEquals("Add", shadowOf(main).getOptionsMenu().findItem(R.id.nec_add_).getTitle());
    }

    @Test
    public void usageAccessPromptOnlyWhileNotGranted() {
        // Registering an activity for ACTION_USAGE_ACCESS_SETTINGS lets that intent resolve in the
        // shadow package manager.
        ResolveInfo settingsScreen = new ResolveInfo();
        settingsScreen.activityInfo = new ActivityInfo();
        settingsScreen.activityInfo.packageName = "com.android.settings";
        settingsScreen.activityInfo.name = "UsageAccessSettings";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), settingsScreen);

        // With the usage stats op left at its default mode, no dialog is shown.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());

        AppOpsManager appOps = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
        // Setting MODE_IGNORED for this app's own uid and package makes the next main screen show
        // the prompt.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_IGNORED);
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The positive button only dismisses the prompt. The check confirms that nothing is
        // started afterwards.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(prompt.isShowing());
        assertNull(nextStartedActivity());

        // The mode is still ignored, so a third main screen prompts again. This time the negative
        // button opens the usage access settings.
        Robolectric.buildActivity(MainActivity.class).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, nextStartedActivity().getAction());
    }
}

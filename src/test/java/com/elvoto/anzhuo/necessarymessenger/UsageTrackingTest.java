/*
 * Robolectric tests of usage tracking and the two pages that show it. The @Before method takes the
 * service the application started at launch, checks that it is NecService and runs it. The tests
 * then switch the foreground package with the foreground fixture and read the sessions NecDatabase
 * stores. Each session has a launch time and a stop time, and the stop time stays 0 while the
 * session is open. The chat page lists installed tracked packages ordered by share of launches.
 * The statistics page lists every session, newest first.
 */
package com.elvoto.anzhuo.necessarymessenger;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elvoto.anzhuo.necessarymessenger.Utils.SpUtil;
import com.elvoto.anzhuo.necessarymessenger.aadapter.NecChatAdapter;
import com.elvoto.anzhuo.necessarymessenger.entry.AppInfoBean;
import com.elvoto.anzhuo.necessarymessenger.service.NecService;
import com.elvoto.anzhuo.necessarymessenger.sql.NecDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.elvoto.anzhuo.necessarymessenger.AppFixtures.foreground;
import static com.elvoto.anzhuo.necessarymessenger.AppFixtures.idle;
import static com.elvoto.anzhuo.necessarymessenger.AppFixtures.installApp;
import static com.elvoto.anzhuo.necessarymessenger.AppFixtures.nextStartedActivity;
import static com.elvoto.anzhuo.necessarymessenger.AppFixtures.row;
import static com.elvoto.anzhuo.necessarymessenger.AppFixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UsageTrackingTest {
    /**
     * Judging by the assertions, the first three packages are tracked without being added.
     * USER_ADDED counts only after being put in the saved set, and BROWSER is never recorded.
     */
    private static final String WHATSAPP = "com.whatsapp";
    private static final String TELEGRAM = "org.telegram.messenger";
    private static final String VIBER = "com.viber.voip";
    private static final String USER_ADDED = "com.example.notes";
    private static final String BROWSER = "com.example.browser";

    private Application app;

    @Before
    public void startService() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // getNextStartedService removes the service intent from the queue, so every test starts
        // with the one service the application started.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NecService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(NecService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void tracksSessionsOfTrackedAppsOnly() throws Exception {
        // The user-added package is saved under the todayUseApp key. That makes it tracked in
        // addition to the built-in packages.
        new SpUtil<String>("todayUseApp").put("todayUseApp", Collections.singleton(USER_ADDED));
        foreground(WHATSAPP);
        foreground(BROWSER);
        foreground(USER_ADDED);
        // Idling gives the running service time to act on the foreground changes before the
        // database is read.
        idle(3000);

        List<AppInfoBean> sessions = new NecDatabase(app).queryAllUsage();
        // Three packages came to the foreground but only two rows exist, because BROWSER is
        // dropped. Rows are newest first. The user-added package is still in front, so its stop
        // time is 0. The earlier session was closed when the foreground moved away, so its stop
        // time is later than its launch time.
        assertEquals(2, sessions.size());
        assertEquals(USER_ADDED, sessions.get(0).getAppPackage());
        assertEquals(0L, sessions.get(0).getAppStopTime());
        assertEquals(WHATSAPP, sessions.get(1).getAppPackage());
        assertTrue(sessions.get(1).getAppStopTime() > sessions.get(1).getAppLaunchTime());
    }

    @Test
    public void noForegroundAnswerLeavesTheSessionOpen() throws Exception {
        foreground(WHATSAPP);
        // Resetting the usage stats shadow leaves the service with no foreground package. The open
        // session therefore keeps stop time 0 and a launch count of 1.
        ShadowUsageStatsManager.reset();
        idle(3000);
        AppInfoBean whatsapp = new NecDatabase(app).queryUsageStatistic(WHATSAPP);
        assertEquals(1, whatsapp.getAppLaunchCount());
        assertEquals(0L, whatsapp.getAppStopTime());
    }

    @Test
    public void statisticIsNullWithoutRecordsAndCountsLaunches() throws Exception {
        NecDatabase database = new NecDatabase(app);
        // A package with no rows yields null rather than a bean with zero counts.
        assertNull(database.queryUsageStatistic(WHATSAPP));
        long first = database.insertLaunch(WHATSAPP, 1000L);
        database.updateStopTime(first, 2000L);
        // Worked example: this package launches at 1000 (closed at 2000) and again at 5000 (still
        // open), while TELEGRAM's 3000 launch belongs to another package. The statistic therefore
        // has 2 launches, the latest launch at 5000, and stop time 0 taken from the open session.
        database.insertLaunch(WHATSAPP, 5000L);
        database.insertLaunch(TELEGRAM, 3000L);

        AppInfoBean whatsapp = database.queryUsageStatistic(WHATSAPP);
        assertEquals(2, whatsapp.getAppLaunchCount());
        assertEquals(5000L, whatsapp.getAppLaunchTime());
        assertEquals(0L, whatsapp.getAppStopTime());
    }

    @Test
    public void chatPageListsInstalledTrackedAppsByShareAndOpensThem() throws Exception {
        installApp(WHATSAPP, "WhatsApp");
        installApp(TELEGRAM, "Telegram");
        installApp(VIBER, "Viber");
        foreground(TELEGRAM);
        foreground(WHATSAPP);
        foreground(BROWSER);
        foreground(WHATSAPP);
        // The BROWSER switches close each session, so one package gets 2 launches, another gets 1
        // and VIBER gets 0. Out of 3 launches that gives shares of 2/3, shown as "66%" (cut down,
        // not rounded to 67), then "33%" and "0%", in descending order.
        foreground(BROWSER);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle(100);
        // All three installed tracked packages are listed, including the one that was never
        // launched.
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.chat_app_recyclerview)).getAdapter().getItemCount());
        assertEquals("WhatsApp", text(row(main, R.id.chat_app_recyclerview, 0), R.id.item_chat_app_name_tv));
        assertEquals("66%", text(row(main, R.id.chat_app_recyclerview, 0), R.id.item_chat_app_percent_tv));
        assertEquals("Telegram", text(row(main, R.id.chat_app_recyclerview, 1), R.id.item_chat_app_name_tv));
        assertEquals("33%", text(row(main, R.id.chat_app_recyclerview, 1), R.id.item_chat_app_percent_tv));
        assertFalse(text(row(main, R.id.chat_app_recyclerview, 1), R.id.item_chat_current_date_tv).isEmpty());
        assertEquals("0%", text(row(main, R.id.chat_app_recyclerview, 2), R.id.item_chat_app_percent_tv));
        // A package with no launch shows an empty last-launch text.
        assertEquals("", text(row(main, R.id.chat_app_recyclerview, 2), R.id.item_chat_app_last_launch_time_tv));

        row(main, R.id.chat_app_recyclerview, 0).performClick();
        Intent opened = nextStartedActivity();
        // The row click starts the component expected for the installed fixture, which is the
        // package name followed by ".Main".
        assertEquals(WHATSAPP + ".Main", opened.getComponent().getClassName());
    }

    @Test
    public void recycledChatRowShowsNothingOfTheAppBefore() {
        installApp(WHATSAPP, "WhatsApp");
        NecChatAdapter adapter = new NecChatAdapter(app);
        adapter.setUpdateInfo(Arrays.asList(new AppInfoBean(WHATSAPP, System.currentTimeMillis(), 1, 0),
                new AppInfoBean(VIBER, 0, 0, 0)), 1);
        // The raw adapter type lets createViewHolder and bindViewHolder accept the holder without
        // generic casts.
        RecyclerView.Adapter rows = adapter;
        RecyclerView.ViewHolder row = rows.createViewHolder(new FrameLayout(app), 0);
        rows.bindViewHolder(row, 0);
        // The same holder is bound to a launched row and then to an empty one. The second binding
        // must clear the icon and the date, not leave the first row's values in place.
        rows.bindViewHolder(row, 1);
        assertEquals(VIBER, text(row.itemView, R.id.item_chat_app_name_tv));
        assertNull(((ImageView) row.itemView.findViewById(R.id.item_chat_app_icon_imageview)).getDrawable());
        assertEquals("", text(row.itemView, R.id.item_chat_current_date_tv));
    }

    @Test
    public void statisticsPageShowsEverySession() throws Exception {
        installApp(WHATSAPP, "WhatsApp");
        foreground(WHATSAPP);
        foreground(BROWSER);
        // A BROWSER switch separates the two sessions of one package, giving two rows. Row 1 is
        // the older, closed session and shows a start-to-stop range with " ~ ". Row 0 is still
        // open and shows no range.
        foreground(WHATSAPP);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        BottomNavigationView navigation = main.findViewById(R.id.main_bottom_navigation_view);
        // The statistics list lives on the page behind nav_stat. Idling lets the pager switch
        // there before the rows are read.
        navigation.setSelectedItemId(R.id.nav_stat);
        idle(1000);
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.game_recyclerview)).getAdapter().getItemCount());
        assertEquals("WhatsApp", text(row(main, R.id.game_recyclerview, 1), R.id.static_app_name_tv));
        assertTrue(text(row(main, R.id.game_recyclerview, 1), R.id.static_app_use_tv).contains(" ~ "));
        assertFalse(text(row(main, R.id.game_recyclerview, 0), R.id.static_app_use_tv).contains(" ~ "));
        assertNotNull(text(row(main, R.id.game_recyclerview, 0), R.id.static_date_tv));
    }
}

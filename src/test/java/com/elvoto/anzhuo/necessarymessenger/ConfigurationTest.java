/*
 * Tests of the app checklist opened from MainActivity's menu, with two apps installed before each
 * test. Confirming the add list saves exactly the checked apps in place of the stored
 * "todayUseApp" set, and MainActivity then lists them. Confirming the remove list drops only the
 * apps checked since the list was last loaded.
 */
package com.elvoto.anzhuo.necessarymessenger;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.elvoto.anzhuo.necessarymessenger.Utils.SpUtil;
import com.elvoto.anzhuo.necessarymessenger.view.activity.ConfigurationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static com.elvoto.anzhuo.necessarymessenger.AppFixtures.idle;
import static com.elvoto.anzhuo.necessarymessenger.AppFixtures.installApp;
import static com.elvoto.anzhuo.necessarymessenger.AppFixtures.nextStartedActivity;
import static com.elvoto.anzhuo.necessarymessenger.AppFixtures.row;
import static com.elvoto.anzhuo.necessarymessenger.AppFixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {
    private static final String NOTES = "com.example.notes";
    private static final String MAPS = "com.example.maps";

    @Before
    public void installApps() {
        installApp(NOTES, "Notes");
        installApp(MAPS, "Maps");
    }

    @Test
    public void addSavesTheCheckedAppsInPlaceOfTheSavedSet() throws Exception {
        // Seeds an older saved set, to show that confirming replaces it and does not add to it.
        new SpUtil<String>("todayUseApp").put("todayUseApp", Collections.singleton("com.example.old"));
        ConfigurationActivity config = openFromMenu(R.id.nec_add_).get();
        RecyclerView list = config.findViewById(R.id.config_recyclerview);
        // The list fills asynchronously, so this loop polls every 10 ms for at most 5000 ms,
        // idling the looper each time, until rows appear.
        for (int waited = 0; list.getAdapter().getItemCount() == 0 && waited < 5000; waited += 10) {
            Thread.sleep(10);
            idle(10);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());

        View notes = rowOf(config, "Notes");
        // A tap on the row toggles its checkbox.
        notes.performClick();
        assertTrue(((CheckBox) notes.findViewById(R.id.app_checkbox_)).isChecked());
        config.findViewById(R.id.config_tv).performClick();
        assertEquals(Collections.singleton(NOTES), savedApps());

        // A new MainActivity reads the saved set and shows Notes as the first row of its chat app
        // list.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle(100);
        assertEquals("Notes", text(row(main, R.id.chat_app_recyclerview, 0), R.id.item_chat_app_name_tv));
    }

    @Test
    public void removeKeepsTheUncheckedApps() {
        new SpUtil<String>("todayUseApp").put("todayUseApp", new HashSet<>(Arrays.asList(NOTES, MAPS)));
        ActivityController<ConfigurationActivity> controller = openFromMenu(R.id.nec_remove_);
        ConfigurationActivity config = controller.get();
        rowOf(config, "Maps").performClick();
        // Pausing and resuming reloads the list: it still has two rows, and the earlier check no
        // longer counts, so confirming leaves the saved set unchanged.
        controller.pause().resume();
        assertEquals(2, ((RecyclerView) config.findViewById(R.id.config_recyclerview)).getAdapter().getItemCount());
        config.findViewById(R.id.config_tv).performClick();
        assertEquals(new HashSet<>(Arrays.asList(NOTES, MAPS)), savedApps());

        rowOf(config, "Maps").performClick();
        config.findViewById(R.id.config_tv).performClick();
        assertEquals(Collections.singleton(NOTES), savedApps());
    }

    /**
     * Opens the checklist the way MainActivity does: selecting the menu item starts an intent,
     * which is captured and used to build the ConfigurationActivity.
     */
    private static ActivityController<ConfigurationActivity> openFromMenu(int itemId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(itemId));
        return Robolectric.buildActivity(ConfigurationActivity.class, nextStartedActivity()).setup().visible();
    }

    /**
     * Finds a row by the app name it shows, so the test does not depend on row order; it fails
     * when no row has the name.
     */
    private static View rowOf(ConfigurationActivity config, String appName) {
        idle(100);
        RecyclerView list = config.findViewById(R.id.config_recyclerview);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (appName.equals(text(row(config, R.id.config_recyclerview, i), R.id.app_name))) {
                return row(config, R.id.config_recyclerview, i);
            }
        }
        throw new AssertionError(appName + " is not listed");
    }

    private static Set<String> savedApps() {
        // Reads the set the activity saved, or an empty set when none is stored.
        return new SpUtil<String>("todayUseApp").get("todayUseApp", new HashSet<String>());
    }
}

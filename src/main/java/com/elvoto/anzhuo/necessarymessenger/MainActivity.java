/*
 * Hosts the main screen: a three-page pager kept in step with a three-item bottom navigation bar,
 * plus a toolbar menu that opens configuration and settings screens. onCreate looks up the views,
 * styles the toolbar, wires the bar and pager together and fills the pager, then shows or removes
 * the status notification per the saved preference, and last prompts for usage access. Pager
 * position and menu index match one to one: 0 game, 1 chat, 2 free. A swipe reaches
 * onNavigationItemSelected through the page listener, a tap reaches the pager through
 * setCurrentItem, and mMenuItem records the last selected item.
 */
package com.elvoto.anzhuo.necessarymessenger;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.elvoto.anzhuo.necessarymessenger.Utils.GetAppUsingUtils;
import com.elvoto.anzhuo.necessarymessenger.Utils.NotifiyUtils;
import com.elvoto.anzhuo.necessarymessenger.Utils.PermissonUtils;
import com.elvoto.anzhuo.necessarymessenger.aadapter.NaviBottomViewpageAdapter;
import com.elvoto.anzhuo.necessarymessenger.base.BaseActivity;
import com.elvoto.anzhuo.necessarymessenger.base.CustomScrollViewPager;
import com.elvoto.anzhuo.necessarymessenger.view.activity.ConfigurationActivity;
import com.elvoto.anzhuo.necessarymessenger.view.activity.NecSettingActivity;
import com.elvoto.anzhuo.necessarymessenger.view.fragment.NecChatAppFragment;
import com.elvoto.anzhuo.necessarymessenger.view.fragment.NecFreeAppFragment;
import com.elvoto.anzhuo.necessarymessenger.view.fragment.NecGameFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    private BottomNavigationView mBottomNavigationView;
    private CustomScrollViewPager mViewPager;
    /**
     * Last item marked selected, written both by the page listener and by
     * onNavigationItemSelected; the listener unchecks it before checking the new page's item.
     */
    private MenuItem mMenuItem;
    private NaviBottomViewpageAdapter mViewpageAdapter;
    private NotifiyUtils mNotifiyUtils;
    private Toolbar mToolbar;

    /**
     * Reads the switch under NOTIFICATION_STATE_KEY from the default preferences; a missing value
     * counts as true, so a fresh install shows the notification. The helper is created before
     * branching because both initNotify and removeNotify go through it.
     */
    private void setUpNotify() {
        mNotifiyUtils = new NotifiyUtils(this);
        boolean b = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean(GetAppUsingUtils.NOTIFICATION_STATE_KEY, true);
        if (b) {
            initNotify();
        } else {
            removeNotify();
        }
    }

    private void initNotify() {
        if (mNotifiyUtils != null) {
            mNotifiyUtils.showNotification();
        }
    }

    private void removeNotify() {
        if (mNotifiyUtils != null) {
            mNotifiyUtils.removeNotification();
        }
    }

    /**
     * Prompts for usage access only on Lollipop and later, only when the system has a usage-access
     * settings screen, and only when the app op is not yet allowed. Since onCreate calls it, the
     * prompt comes back each time the activity is created while access is still missing.
     */
    public void checkPermisson() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        if (PermissonUtils.hasUsageAccessSettings(this)) {
            if (!PermissonUtils.hasEnable(this)) {
                String appName = this.getResources().getString(R.string.app_name);
                // The Ok button opens the system usage-access settings with this package name as
                // the "package" extra; the No button only closes the dialog.
                AlertDialog alerdialog = new AlertDialog.Builder(this).setTitle("Permission Apply")
                        .setMessage(String.format("%s needs this permission to help you track your app open rates", appName))
                        .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                                intent.putExtra("package", getPackageName());
                                MainActivity.this.startActivity(intent);
                            }
                        }).setPositiveButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
                // Not cancelable, so back or an outside touch can't dismiss it; the user must
                // press one of the two buttons.
                alerdialog.setCancelable(false);
                alerdialog.show();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, since each later step reads the view fields it fills.
        initView();
        initToolbar();
        initNavigationBottomView();
        setUpNotify();
        checkPermisson();
    }

    private void initToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mToolbar.setTitle("Necessary Messenger");
        mToolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
    }


    private void initView() {
        mToolbar = findViewById(R.id.main_toolbar);
        mBottomNavigationView = findViewById(R.id.main_bottom_navigation_view);
        // A null tint list makes the bar draw the icon drawables in their own colors, which the
        // selected and normal icon swaps depend on.
        mBottomNavigationView.setItemIconTintList(null);
        mViewPager = findViewById(R.id.main_viewpager);
    }


    /**
     * Pages are added in bar order so that pager position i matches menu item i; the pager then
     * opens on page 1.
     */
    private void initAdatper() {
        mViewpageAdapter = new NaviBottomViewpageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mViewpageAdapter);
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(NecGameFragment.getInstance());
        fragmentList.add(NecChatAppFragment.getInstance());
        fragmentList.add(NecFreeAppFragment.getInstance());
        mViewpageAdapter.initFragmentList(fragmentList);
        mViewPager.setCurrentItem(1);
        // With three pages, a limit of 2 keeps both other pages alive from any position, e.g. from
        // page 0 pages 1 and 2 stay loaded, so fragments aren't rebuilt when switching.
        mViewPager.setOffscreenPageLimit(2);
    }

    private void initNavigationBottomView() {
        mBottomNavigationView.setOnNavigationItemSelectedListener(this);
        mBottomNavigationView.setItemHorizontalTranslationEnabled(false);
        mBottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        // The listener is set before this call, so selecting item 1 here also runs
        // onNavigationItemSelected and gives that item its selected icon.
        mBottomNavigationView.setSelectedItemId(mBottomNavigationView.getMenu().getItem(1).getItemId());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Unchecks the previously selected item; before any selection has been recorded it
                // falls back to item 0.
                if (mMenuItem != null) {
                    mMenuItem.setChecked(false);
                } else {
                    mBottomNavigationView.getMenu().getItem(0).setChecked(false);
                }
                // Position doubles as the menu index because the pager pages and menu items share
                // one order.
                mMenuItem = mBottomNavigationView.getMenu().getItem(position);
                mMenuItem.setChecked(true);
                // A swipe swaps the icons just as a tap on the bar does.
                onNavigationItemSelected(mMenuItem);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        initAdatper();
    }

    /**
     * Resets all three items to their unselected icons so that only the one
     * onNavigationItemSelected picks gets its selected icon afterwards.
     */
    private void refreshBottomNaview() {
        mBottomNavigationView.getMenu().findItem(R.id.nav_stat).setIcon(R.drawable.game_normal);
        mBottomNavigationView.getMenu().findItem(R.id.nav_chat).setIcon(R.drawable.chat_h);
        mBottomNavigationView.getMenu().findItem(R.id.nav_free).setIcon(R.drawable.free_h);
    }

    /**
     * Shared by taps on the bar and by swipes through the page listener: resets the icons, records
     * the item, moves the pager to the matching page and sets that item's selected icon. Returning
     * true lets the bar show the item as selected; an unknown id returns false.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        refreshBottomNaview();
        this.mMenuItem = menuItem;
        switch (menuItem.getItemId()) {
            case R.id.nav_stat:
                mViewPager.setCurrentItem(0);
                menuItem.setIcon(R.drawable.game_select);
                return true;
            case R.id.nav_chat:
                mViewPager.setCurrentItem(1);
                menuItem.setIcon(R.drawable.chat_l);
                return true;
            case R.id.nav_free:
                mViewPager.setCurrentItem(2);
                menuItem.setIcon(R.drawable.free_l);
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.barmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Add and remove both open ConfigurationActivity and differ only in the "config" extra,
        // config_add or config_remove; settings opens NecSettingActivity. Every id then falls
        // through to the superclass result.
        switch (item.getItemId()) {
            case R.id.nec_add_:
                Intent addIntent = new Intent(this, ConfigurationActivity.class);
                addIntent.putExtra("config", "config_add");
                startActivity(addIntent);
                break;
            case R.id.nec_remove_:
                Intent removeIntent = new Intent(this, ConfigurationActivity.class);
                removeIntent.putExtra("config", "config_remove");
                startActivity(removeIntent);
                break;
            case R.id.nec_setting_:
                startActivity(new Intent(this, NecSettingActivity.class));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }
}

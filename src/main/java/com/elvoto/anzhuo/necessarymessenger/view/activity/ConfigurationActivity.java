/*
 * Lets the user pick installed apps and store their package names in the "todayUseApp" preference
 * set, in one of two modes chosen by the "config" intent extra. In add mode, onResume starts a
 * background thread that queries the package manager for launchable apps and posts the result back
 * to the UI thread. In the other mode, onResume rebuilds the list from the saved set instead.
 * updateData fills the adapter and displayAppItems. The Save button then reads the checked flags
 * of displayAppItems and writes either the chosen set or the displayed set minus the chosen
 * packages. initView must run in onCreate before onResume, since updateData uses the adapter it
 * creates.
 */
package com.elvoto.anzhuo.necessarymessenger.view.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvoto.anzhuo.necessarymessenger.NecApplication;
import com.elvoto.anzhuo.necessarymessenger.R;
import com.elvoto.anzhuo.necessarymessenger.Utils.SpUtil;
import com.elvoto.anzhuo.necessarymessenger.aadapter.NecConfigAdapter;
import com.elvoto.anzhuo.necessarymessenger.adlib.fb.XFFbNativeBanner;
import com.elvoto.anzhuo.necessarymessenger.base.BaseActivity;
import com.elvoto.anzhuo.necessarymessenger.entry.LocalAppInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConfigurationActivity extends BaseActivity {
    private static final String TAG = "Config Act -->";
    private TextView config_tv;
    /**
     * True for add mode and false for remove mode. It is set from the intent in onCreate before
     * initTitle reads it, and it is read again at every Save click and in each onResume.
     */
    private boolean config_add = true;
    private RecyclerView mRecyclerView;
    private NecConfigAdapter mConfigAdapter;
    private PackageManager mPackageManager;
    private String mPackageName;
    private ArrayList<LocalAppInfo> appItems = new ArrayList<>();
    /**
     * Holds the same LocalAppInfo references that are passed to the adapter, so any checked flag
     * set on those objects is what the Save handler sees.
     */
    private ArrayList<LocalAppInfo> displayAppItems = new ArrayList<>();
    private RelativeLayout ad_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPackageManager = getPackageManager();
        mPackageName = getPackageName();
        // Any "config" value other than "config_add" selects remove mode. With no intent, the
        // field keeps its default of add mode.
        if (getIntent() != null) {
            if (getIntent().getStringExtra("config").equals("config_add")) {
                config_add = true;
            }else{
                config_add = false;
            }
        }
        initTitle();
        initView();
    }

    private void initView() {
        ad_layout = findViewById(R.id.ad_layout);
        mRecyclerView = findViewById(R.id.config_recyclerview);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mConfigAdapter = new NecConfigAdapter(this);
        mRecyclerView.setAdapter(mConfigAdapter);
    }

    private void initTitle() {
        Toolbar mToolbar = findViewById(R.id.config_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        config_tv = findViewById(R.id.config_tv);
        if (config_add) {
            config_tv.setText("Save");
        } else {
            config_tv.setText("Save");
        }
        config_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // allAppInfo gathers every displayed package and choiceInfo only the checked ones.
                // Both are sets, so a package seen twice counts once.
                Set<String> choiceInfo = new HashSet<String>();
                Set<String> allAppInfo = new HashSet<String>();
                for (LocalAppInfo temp : displayAppItems) {
                    allAppInfo.add(temp.getPackageName());
                    if (temp.isChecked()) {
                        choiceInfo.add(temp.getPackageName());
                    }
                }
                // Add mode writes just the checked packages under "todayUseApp".
                if (config_add) {
                    SpUtil<String> mSpUtil = new SpUtil("todayUseApp");
                    mSpUtil.put("todayUseApp", choiceInfo);
                    Toast.makeText(ConfigurationActivity.this, "add success", Toast.LENGTH_SHORT).show();
                } else {
                    // Remove mode stores what was displayed minus what was checked: displayed {a,
                    // b, c} with b checked saves {a, c}.
                    allAppInfo.removeAll(choiceInfo);
                    SpUtil<String> mSpUtil = new SpUtil("todayUseApp");
                    mSpUtil.put("todayUseApp", allAppInfo);
                    Toast.makeText(ConfigurationActivity.this, "remove success", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt on every resume, so returning to this screen reflects the current
        // installs or the current saved set.
        if (config_add) {
            loadApp();
        } else {
            SpUtil<String> mSpUtil = new SpUtil("todayUseApp");
            Set<String> allPkgName = mSpUtil.get("todayUseApp", new HashSet<String>());
            ArrayList<LocalAppInfo> savedAppItems = new ArrayList<>();
            // Saved packages that are no longer installed throw NameNotFoundException and are
            // skipped. They are therefore not displayed and, after a Save in remove mode, no
            // longer stored.
            for (String pkgName : allPkgName) {
                try {
                    ApplicationInfo mApplicationInfo = mPackageManager.getApplicationInfo(pkgName,PackageManager.GET_META_DATA);
                    savedAppItems.add(new LocalAppInfo(mApplicationInfo, mPackageManager));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            updateData(savedAppItems);
        }
    }

    private void updateData(List<LocalAppInfo> items) {
        Log.e(TAG, "updateData: " + items.size());
        // Both lists are emptied before refilling, so repeated resumes do not pile up duplicates.
        appItems.clear();
        displayAppItems.clear();
        displayAppItems.addAll(items);
        mConfigAdapter.setUpdateList(items);
        appItems.addAll(items);
        mConfigAdapter.notifyDataSetChanged();
        // The banner is requested only when there is at least one app to show.
        if (items.size() > 0) {
            XFFbNativeBanner.getInstance().showFbNativeBanner(NecApplication.mContext,ad_layout);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    private void loadApp() {

        // Querying every installed package and its launcher activities runs off the main thread,
        // and initData posts its own result back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }).start();
    }

    private void initData() {
        List<LocalAppInfo> launchableApps = new ArrayList<>();
        List<ApplicationInfo> applicationInfoList = mPackageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        for (int i = 0; i < applicationInfoList.size(); i++) {
            ApplicationInfo dataItem = applicationInfoList.get(i);
            String name = mPackageManager.getApplicationLabel(dataItem).toString();
            String packageName = dataItem.packageName;
            // Excludes this app itself from the list.
            if (!mPackageName.equals(packageName)) {
                // An app is kept only if it has a non-empty label and at least one launcher
                // activity, found by resolving ACTION_MAIN with CATEGORY_LAUNCHER restricted to
                // its package.
                Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                mainIntent.setPackage(packageName);
                List<ResolveInfo> mResolveInfoList = mPackageManager.queryIntentActivities(mainIntent, 0);
                if (mResolveInfoList.size() > 0) {
                    if (!TextUtils.isEmpty(name)) {
                        launchableApps.add(new LocalAppInfo(dataItem, mPackageManager));
                    }
                }
            }
        }
        Log.e("Config-->", "initData:" + launchableApps.size());
        Log.e("Config-->", "initData: list size :" + launchableApps.size());
        // updateData touches the adapter and views, so it must run on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateData(launchableApps);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_configuration;
    }
}

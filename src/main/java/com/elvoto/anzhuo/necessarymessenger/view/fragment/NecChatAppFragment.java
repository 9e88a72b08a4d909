/*
 * Builds a list of apps ranked by launch count and hands it, with the total count, to
 * NecChatAdapter. The candidate packages are the fixed GetAppUsingUtils.FREE_APP_PKGNAME_LIST
 * joined with the "todayUseApp" set saved by ConfigurationActivity. Counts come from NecDatabase,
 * and packages that are not installed are dropped. initData runs when the view is created, on
 * every resume, and whenever the page becomes visible with an adapter in place, so the list
 * follows changes to the saved set. A native banner is requested when the page becomes visible
 * after onCreate.
 */
package com.elvoto.anzhuo.necessarymessenger.view.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elvoto.anzhuo.necessarymessenger.NecApplication;
import com.elvoto.anzhuo.necessarymessenger.R;
import com.elvoto.anzhuo.necessarymessenger.Utils.GetAppUsingUtils;
import com.elvoto.anzhuo.necessarymessenger.Utils.SpUtil;
import com.elvoto.anzhuo.necessarymessenger.aadapter.NecChatAdapter;
import com.elvoto.anzhuo.necessarymessenger.adlib.fb.XFFbNativeBanner;
import com.elvoto.anzhuo.necessarymessenger.base.BaseFragment;
import com.elvoto.anzhuo.necessarymessenger.entry.AppInfoBean;
import com.elvoto.anzhuo.necessarymessenger.sql.NecDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

/**
 * Message 界面
 */
public class NecChatAppFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private NecChatAdapter mChatAdapter;
    /**
     * Sum of the launch counts of the listed apps, reset on each initData call. The adapter
     * receives it together with the list.
     */
    private int appLaunchCount;
    private PackageManager mPackageManager;
    private ArrayList<AppInfoBean> appInfoList;
    private RelativeLayout ad_layout;
    private CardView mCardView;
    /**
     * Set in onCreate. setUserVisibleHint can be called before that, so the banner request waits
     * for this flag.
     */
    private boolean isCreate = false;

    public static Fragment getInstance() {
        return new NecChatAppFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPackageManager = NecApplication.mContext.getPackageManager();
        appInfoList = new ArrayList<>();
        isCreate = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_chat, null);
        ad_layout = inflate.findViewById(R.id.ad_layout);
        mCardView = inflate.findViewById(R.id.chat_app_cardview);
        mRecyclerView = inflate.findViewById(R.id.chat_app_recyclerview);
        return inflate;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("NecChatAppFragment->", "setUserVisibleHint: isVisibleToUser:" + isVisibleToUser + " iscreate:" + isCreate);
        // The adapter exists only after initView, so visibility changes that arrive earlier skip
        // the reload.
        if (isVisibleToUser && mChatAdapter != null) {
            initData();
        }
        if (isVisibleToUser && isCreate) {
            XFFbNativeBanner.getInstance().showFbNativeBanner(NecApplication.mContext, ad_layout);
        }
    }

    private void initView() {
        mCardView.setCardElevation(3f);
        mCardView.setMaxCardElevation(6f);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mChatAdapter = new NecChatAdapter(getActivity());
        mRecyclerView.setAdapter(mChatAdapter);
        initData();
    }

    private void initData() {
        if (appInfoList != null) {
            // The same list object is reused and cleared, so each call rebuilds it from scratch.
            appInfoList.clear();
        }
        NecDatabase mNecDatabase = new NecDatabase(NecApplication.mContext);
        // The union is a HashSet, so a package that appears in both sources is listed once.
        HashSet<String> allPkgList = new HashSet<>(GetAppUsingUtils.FREE_APP_PKGNAME_LIST);
        SpUtil<String> mSpUtil = new SpUtil("todayUseApp");
        Set<String> userAddAppSet = mSpUtil.get("todayUseApp", new HashSet<String>());
        allPkgList.addAll(userAddAppSet);
        appLaunchCount = 0;
        for (String pkgName : allPkgList) {
            AppInfoBean dbAppInfoBean = mNecDatabase.queryUsageStatistic(pkgName);
            // Packages with no stored statistics still appear, with a launch count of 0.
            if (dbAppInfoBean == null) {
                dbAppInfoBean = new AppInfoBean(pkgName, 0L);
            }
            // A package that is not installed is skipped and adds nothing to the total: sources
            // {x, y, z} with z uninstalled list only x and y.
            try {
                PackageInfo packageInfo = mPackageManager.getPackageInfo(pkgName, PackageManager.GET_META_DATA);
                if (packageInfo == null) continue;
            } catch (PackageManager.NameNotFoundException ne) {
                continue;
            }
            appInfoList.add(dbAppInfoBean);
            appLaunchCount += dbAppInfoBean.getAppLaunchCount();
        }
        // Sorts by launch count, highest first: counts 5, 12, 0 come out as 12, 5, 0.
        Collections.sort(appInfoList, new Comparator<AppInfoBean>() {
            @Override
            public int compare(AppInfoBean first, AppInfoBean second) {
                return second.getAppLaunchCount() - first.getAppLaunchCount();
            }
        });
        mChatAdapter.setUpdateInfo(appInfoList, appLaunchCount);
        mChatAdapter.notifyDataSetChanged();

    }
}

/*
 * Shows NecFreeAdapter's items in a three-column grid and requests a native banner in ad_layout
 * whenever the page becomes visible after onCreate.
 */
package com.elvoto.anzhuo.necessarymessenger.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elvoto.anzhuo.necessarymessenger.NecApplication;
import com.elvoto.anzhuo.necessarymessenger.R;
import com.elvoto.anzhuo.necessarymessenger.aadapter.NecFreeAdapter;
import com.elvoto.anzhuo.necessarymessenger.adlib.fb.XFFbNativeBanner;
import com.elvoto.anzhuo.necessarymessenger.base.BaseFragment;

public class NecFreeAppFragment extends BaseFragment {

    private RecyclerView free_recyclerview;
    private NecFreeAdapter mFreeAdapter;
    private RelativeLayout ad_layout;
    /**
     * Set in onCreate. setUserVisibleHint can arrive before that, so the banner request waits for
     * this flag.
     */
    private boolean isCreate = false;

    public static Fragment getInstance() {
        return new NecFreeAppFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreate = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_free, null);
        ad_layout = mView.findViewById(R.id.ad_layout);
        free_recyclerview = mView.findViewById(R.id.free_app_recyclerview);
        // The layout manager and adapter are set up here as the view is inflated, so onViewCreated
        // has nothing left to do.
        free_recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // This fragment passes no list to the adapter; whatever appears in the grid comes from
        // NecFreeAdapter itself.
        mFreeAdapter = new NecFreeAdapter(getContext());
        free_recyclerview.setAdapter(mFreeAdapter);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("NecChatAppFragment->", "setUserVisibleHint: isVisibleToUser:" + isVisibleToUser + " iscreate:" + isCreate);
        // Runs on each change to visible, so the banner is requested again every time the page is
        // shown.
        if (isVisibleToUser && isCreate) {
            XFFbNativeBanner.getInstance().showFbNativeBanner(NecApplication.mContext, ad_layout);
        }
    }
}

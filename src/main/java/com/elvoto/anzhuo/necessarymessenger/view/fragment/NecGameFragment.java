/*
 * Lists recorded sessions from NecDatabase in a vertical RecyclerView. The list is reloaded each
 * time the fragment resumes and each time a pager makes it visible. Sessions recorded while
 * another page was shown therefore appear when the user comes back.
 */
package com.elvoto.anzhuo.necessarymessenger.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvoto.anzhuo.necessarymessenger.NecApplication;
import com.elvoto.anzhuo.necessarymessenger.R;
import com.elvoto.anzhuo.necessarymessenger.aadapter.NecStatictisAdapter;
import com.elvoto.anzhuo.necessarymessenger.base.BaseFragment;
import com.elvoto.anzhuo.necessarymessenger.sql.NecDatabase;

/**
 * Statistics page: every recorded session, newest first.
 */
public class NecGameFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private NecStatictisAdapter mStatictisAdapter;

    public static Fragment getInstance() {
        return new NecGameFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_game, null);
        mRecyclerView = inflate.findViewById(R.id.game_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mStatictisAdapter = new NecStatictisAdapter(getActivity());
        mRecyclerView.setAdapter(mStatictisAdapter);
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before onCreateView, while the adapter is still null. This
        // check skips loading until the view exists, and onResume does that first load.
        if (isVisibleToUser && mStatictisAdapter != null) {
            initData();
        }
    }

    /**
     * Opens a helper on the application context for one query and closes it right after. The
     * adapter receives one bean per row, newest first, before notifyDataSetChanged redraws the
     * list.
     */
    private void initData() {
        NecDatabase mNecDatabase = new NecDatabase(NecApplication.mContext);
        mStatictisAdapter.setUpdateInfo(mNecDatabase.queryAllUsage());
        mNecDatabase.close();
        mStatictisAdapter.notifyDataSetChanged();
    }
}

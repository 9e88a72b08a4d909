/*
 * Supplies the main pager's pages from a list that initFragmentList replaces as a whole; until it
 * is called, the list is empty and the pager shows no pages. getItem and getCount both read that
 * one list, so a position must stay below its size.
 */
package com.elvoto.anzhuo.necessarymessenger.aadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the main screen, in the order of the bottom navigation's items.
 */
public class NaviBottomViewpageAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList = new ArrayList<>();

    public NaviBottomViewpageAdapter(FragmentManager fm) {
        super(fm);
    }

    public void initFragmentList(List<Fragment> fragmentList) {
        // The caller's list is kept as given, not copied, so later changes to it change the pages;
        // notifyDataSetChanged makes the pager read getCount again.
        mFragmentList = fragmentList;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}

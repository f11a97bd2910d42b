/*
 * Feeds a ViewPager from a list of fragments: page i is element i of the list, and the page count
 * is the list's size.
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager, one per fragment of the given list, in its order.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Public and held by reference; after the list changes, the pager sees the change only once
     * notifyDataSetChanged is called.
     */
    public List<Fragment> fragments;

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

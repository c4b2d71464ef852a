/*
 * FragmentPagerAdapter over the list given at construction. The list is stored, not copied, and
 * the page count follows its size.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Fragment pager over a fixed list of fragments; page titles come from setTITLES.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<? extends Fragment> mFragments;
    /**
     * Null until setTITLES is called; getPageTitle fails until then, and the array needs at least
     * getCount() entries.
     */
    private String[] TITLES;

    public HomePagerAdapter(FragmentManager fm, ArrayList<? extends Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    public void setTITLES(String[] titles) {
        TITLES = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}

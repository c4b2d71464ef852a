/*
 * Adds nothing to HomePagerAdapter; since titles are never set here, getPageTitle must not be
 * called on it.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * Pager of the search result pages (titles are drawn by the MagicIndicator, not taken from here).
 */
public class SearchPagerAdapter extends HomePagerAdapter {

    public SearchPagerAdapter(FragmentManager fm, ArrayList<? extends Fragment> fragments) {
        super(fm, fragments);
    }
}

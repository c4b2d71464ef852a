/*
 * Keeps track of the single fragment last placed in the container. addFragment swaps it in and
 * records it, and removeFragment takes out only that recorded one. Subclasses supply the container
 * id.
 */
package com.pelroria.android.ynmf.presentation.view.activities.user;

import android.support.v4.app.Fragment;

import com.pelroria.android.ynmf.presentation.view.activities.BaseOldActivity;

/**
 * Screen that shows one fragment at a time in the container of getFragmentContentId().
 */
public abstract class FlowFragmentActivity extends BaseOldActivity {

    /**
     * Null until addFragment is called and again after removeFragment.
     */
    private Fragment mCurrentFragment;

    protected abstract int getFragmentContentId();

    /** Replaces the shown fragment with the given one. */
    protected void addFragment(Fragment fragment) {
        // replace drops whatever sits in the container, so only one fragment shows; commit is
        // asynchronous, so the change is applied later.
        getSupportFragmentManager().beginTransaction().replace(getFragmentContentId(), fragment).commit();
        mCurrentFragment = fragment;
    }

    /** Removes the shown fragment, if any. */
    protected void removeFragment() {
        // Does nothing when nothing was added, or when the fragment was already removed.
        if (mCurrentFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mCurrentFragment).commit();
            mCurrentFragment = null;
        }
    }
}

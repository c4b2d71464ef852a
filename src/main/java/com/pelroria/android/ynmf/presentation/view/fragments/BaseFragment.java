/*
 * Fragment base for pages in a pager. The view is inflated and set up on every onCreateView.
 * fetchData runs at most once per fragment instance, after both the view is ready and the page is
 * visible; these two conditions can arrive in either order.
 */
package com.pelroria.android.ynmf.presentation.view.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lazy-loading fragment base: inflates onCreateContent(), runs initView() and initData(), and
 * calls fetchData() once, when the view exists and the page is visible to the user.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    private View mRootView;
    private boolean mViewCreated;
    /**
     * Never reset, so a recreated view does not fetch again.
     */
    private boolean mDataFetched;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to container here; the fragment manager attaches the returned view.
        mRootView = inflater.inflate(onCreateContent(), container, false);
        initView();
        initData();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The visible hint may already be true, as for a pager's first page, so a fetch is tried
        // here as well.
        mViewCreated = true;
        tryFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint may come before the view exists; tryFetchData then waits for onActivityCreated.
        tryFetchData();
    }

    private void tryFetchData() {
        if (mViewCreated && getUserVisibleHint() && !mDataFetched) {
            mDataFetched = true;
            fetchData();
        }
    }

    /**
     * Works only after onCreateView; before that mRootView is null.
     */
    public View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    /** Key events forwarded by the host activity; true when consumed. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // By default, not consumed.
        return false;
    }

    protected abstract int onCreateContent();

    protected abstract void initView();

    protected abstract void initData();

    public abstract void fetchData();
}

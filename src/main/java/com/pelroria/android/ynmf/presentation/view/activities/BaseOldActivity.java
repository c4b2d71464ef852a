/*
 * Template for activities: onCreate registers the activity, sets the layout of getLayoutResID(),
 * then calls the two setup hooks in a fixed order.
 */
package com.pelroria.android.ynmf.presentation.view.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelroria.android.ynmf.util.ActivityUtils;

/**
 * Base of the plain (non-AndroidAnnotations) screens: sets the layout of getLayoutResID(), then
 * runs initView() and initData().
 */
public abstract class BaseOldActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, ahead of any layout or hook.
        ActivityUtils.createActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResID());
        // initView runs before initData, so initData may use the views found in initView.
        initView();
        initData();
    }

    protected abstract int getLayoutResID();

    protected abstract void initView();

    protected abstract void initData();
}

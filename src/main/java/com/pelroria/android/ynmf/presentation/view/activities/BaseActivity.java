/*
 * Abstract base activity: on creation it passes itself to ActivityUtils.createActivity, runs the
 * framework onCreate, then calls onCreatePresenter, which each concrete subclass must implement.
 */
package com.pelroria.android.ynmf.presentation.view.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelroria.android.ynmf.presentation.view.IBaseView;
import com.pelroria.android.ynmf.util.ActivityUtils;

public abstract class BaseActivity extends AppCompatActivity implements IBaseView {

    protected void onCreate(Bundle savedInstanceState) {
        ActivityUtils.createActivity(this);
        super.onCreate(savedInstanceState);
        onCreatePresenter();
    }

    protected void onStop() {
        super.onStop();
    }

    @Override
    public abstract void onCreatePresenter();
}

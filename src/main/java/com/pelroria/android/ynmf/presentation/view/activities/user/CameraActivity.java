/*
 * Bare BaseActivity screen; its onCreatePresenter hook sets up no presenter.
 */
package com.pelroria.android.ynmf.presentation.view.activities.user;

import com.pelroria.android.ynmf.presentation.view.activities.BaseActivity;

public class CameraActivity extends BaseActivity {

    @Override
    public void onCreatePresenter() {

    }

}

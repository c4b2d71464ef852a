/*
 * Reuses the web screen of WebWalletActivity and changes only its title once the parent's initData
 * has run.
 */
package com.pelroria.android.ynmf.presentation.view.activities.user;

import android.widget.TextView;

import com.pelroria.android.ynmf.R;

/**
 * User-agreement page: the WebWalletActivity web screen (URL in extra "web_url") titled "用户协议".
 */
public class WebActivity extends WebWalletActivity {

    @Override
    protected void initData() {
        // Parent setup runs first, so the title set next replaces any title set there.
        super.initData();
        ((TextView) findViewById(R.id.title_tv)).setText("用户协议");
    }
}

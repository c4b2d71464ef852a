/*
 * Reuses the WebWalletActivity web screen and, after the parent's setup, puts in its own title.
 */
package com.pelroria.android.ynmf.presentation.view.activities.user;

import android.widget.TextView;

import com.pelroria.android.ynmf.R;

/**
 * Membership-level explanation page: the WebWalletActivity web screen (URL in extra "web_url") titled "等级说明".
 */
public class WebCommandActivity extends WebWalletActivity {

    @Override
    protected void initData() {
        // Must stay first, so the title set afterwards is the one that stays.
        super.initData();
        ((TextView) findViewById(R.id.title_tv)).setText("等级说明");
    }
}

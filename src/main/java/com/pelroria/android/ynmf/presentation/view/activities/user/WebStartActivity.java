/*
 * Reuses the WebWalletActivity web screen; only the title, set after the parent's initData,
 * differs.
 */
package com.pelroria.android.ynmf.presentation.view.activities.user;

import android.widget.TextView;

import com.pelroria.android.ynmf.R;

/**
 * Star-password explanation page: the WebWalletActivity web screen (URL in extra "web_url") titled "明星口令说明".
 */
public class WebStartActivity extends WebWalletActivity {

    @Override
    protected void initData() {
        // The parent's setup must run first; the title line below then overrides it.
        super.initData();
        ((TextView) findViewById(R.id.title_tv)).setText("明星口令说明");
    }
}

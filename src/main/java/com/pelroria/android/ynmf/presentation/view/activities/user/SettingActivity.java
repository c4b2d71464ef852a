/*
 * initView wires the back arrow and six rows to the one onClick, which switches on the view id.
 * Each id either closes the screen, opens a sub-screen, opens the upgrade screen marked as coming
 * from settings, or logs out. onResume and onPause report the page to Umeng analytics as a
 * start/end pair. Logout clears the session and then closes only this screen.
 */
package com.pelroria.android.ynmf.presentation.view.activities.user;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.activities.BaseOldActivity;
import com.pelroria.android.ynmf.presentation.view.activities.UpgradeActivity;
import com.pelroria.android.ynmf.presentation.view.activities.UpgradeActivity_;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.util.SPUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Settings hub opened from the user tab: personal info, account binding, passwords, feedback,
 * update check and log out.
 */
public class SettingActivity extends BaseOldActivity implements View.OnClickListener {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        ((ImageView) findViewById(R.id.iv_back)).setImageResource(R.mipmap.title_back_white);
        // Every clickable view shares this activity as its listener, and onClick tells them apart
        // by id.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_personal_message).setOnClickListener(this);
        findViewById(R.id.tv_account_manage).setOnClickListener(this);
        findViewById(R.id.tv_pas_manage).setOnClickListener(this);
        findViewById(R.id.tv_opinion).setOnClickListener(this);
        findViewById(R.id.tv_check_update).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
    }

    /**
     * Nothing to load: all rows are static text from the layout.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd and onPause in onPause, so every start reported here is closed
        // when the screen leaves the foreground.
        MobclickAgent.onPageStart("SettingActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SettingActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through and nothing happens.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_personal_message:
                startActivity(new Intent(this, PersonalMessageActivity.class));
                break;
            case R.id.tv_account_manage:
                startActivity(new Intent(this, AccountManageActivity.class));
                break;
            case R.id.tv_pas_manage:
                startActivity(new Intent(this, PasManageActivity.class));
                break;
            case R.id.tv_opinion:
                startActivity(new Intent(this, OpinionActivity.class));
                break;
            case R.id.tv_check_update:
                // Uses the builder of UpgradeActivity_ so that the fromTag extra tells the upgrade
                // screen it was opened from settings.
                UpgradeActivity_.intent(this).fromTag(UpgradeActivity.SET).start();
                break;
            case R.id.tv_logout:
                logout();
                break;
        }
    }

    /** Clears the session in memory, in the "user" cache file and in the preferences. */
    private void logout() {
        // Clears the in-memory login first, so anything reading GlobalContext afterwards sees no
        // user.
        GlobalContext.getInstance().setLogin(null);
        // Deletes the app-private file named "user". The boolean result is ignored, so a missing
        // file causes no error.
        getFileStreamPath("user").delete();
        SPUtils.remove(this, "user_base_id");
        SPUtils.remove(this, "token");
        SPUtils.remove(this, "mobile");
        // Closes only this screen; the screen that opened it stays open.
        finish();
    }
}

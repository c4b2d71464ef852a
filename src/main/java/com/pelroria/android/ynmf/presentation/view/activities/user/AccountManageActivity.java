/*
 * Shows the account-management screen: a title bar whose back arrow closes the activity, plus a
 * HeadBindView dialog used for unbinding. initView looks up the title and back views, initData
 * styles them and builds the dialog, and onClick handles taps from the dialog's buttons and the
 * rl_band_* rows. Page analytics start in onResume and end in onPause.
 */
package com.pelroria.android.ynmf.presentation.view.activities.user;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.activities.BaseOldActivity;
import com.pelroria.android.ynmf.presentation.view.pickerview.HeadBindView;
import com.pelroria.android.ynmf.util.ToasttUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 账号管理页
 */
public class AccountManageActivity extends BaseOldActivity implements View.OnClickListener {

    private TextView title_tv;
    private ImageView iv_back;

    /**
     * Built once in initHeadBind; onClick shows and dismisses this same instance, so it must exist
     * before any click is handled.
     */
    private HeadBindView mHeadBind;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_setting_account;
    }

    @Override
    protected void initView() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same page name so the two calls pair
        // up.
        MobclickAgent.onPageStart("AccountManageActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AccountManageActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initData() {
        title_tv.setText("账号管理");
        title_tv.setTextColor(Color.rgb(0,0,0));
        iv_back.setImageResource(R.mipmap.title_back_white);
        initHeadBind();
    }

    /**
     * Routes the dialog's unbind (tv_jcbd) and cancel buttons to this activity's onClick rather
     * than to separate listeners.
     */
    private void initHeadBind() {
        mHeadBind = new HeadBindView(this);
        mHeadBind.findViewById(R.id.tv_jcbd).setOnClickListener(this);
        mHeadBind.findViewById(R.id.cancle).setOnClickListener(this);
        mHeadBind.setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle:
                mHeadBind.dismiss();
                break;
            // All three binding rows open the same dialog; nothing records which row was tapped.
            case R.id.rl_band_wb:
                mHeadBind.show();
                break;
            case R.id.rl_band_qq:
                mHeadBind.show();
                break;
            case R.id.rl_band_wx:
                mHeadBind.show();
                break;
            // Unbinding only closes the dialog and shows a toast; no request is sent from here.
            case R.id.tv_jcbd:
                mHeadBind.dismiss();
                ToasttUtil.showToast(this,"点击了解除绑定");
                break;
            default:
                break;
        }
    }

}

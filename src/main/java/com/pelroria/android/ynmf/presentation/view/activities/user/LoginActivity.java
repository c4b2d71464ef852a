/*
 * Hosts the login and registration flow as four pager pages: login, send verification, get
 * verification and registration settings. The fragments are built once in initData, and the
 * adapter always returns those same instances. setCurrentFragment switches pages in code. The
 * activity also holds the mobile number and a get-verify back flag as shared state with public
 * getters and setters. Swiping works only on the login page. The back key either finishes the
 * screen or, when the activity is started with type "1", exits on a second press within two
 * seconds.
 */
package com.pelroria.android.ynmf.presentation.view.activities.user;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.BackgroundViewPager;
import com.pelroria.android.ynmf.presentation.view.activities.BaseOldActivity;
import com.pelroria.android.ynmf.presentation.view.fragments.BaseFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.GetVerifyFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.LoginFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.RegistSetFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.SendVerifyFragment;
import com.pelroria.android.ynmf.util.ActivityUtils;
import com.pelroria.android.ynmf.util.ToastUtils;
import com.pelroria.android.ynmf.util.UIUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * description:登录
 */
public class LoginActivity extends BaseOldActivity implements ViewPager.OnPageChangeListener {
    private BackgroundViewPager pager;

    private BaseFragment mLoginFragment;
    private BaseFragment mSendVerifyFragment;
    private BaseFragment mGetVerifyFragment;
    private BaseFragment mRegistSetFragment;

    private FragmentStatePagerAdapter mPagerAdapter;

    private String mMobile;

    private boolean isGetVerifyBack;
    private long firstTime = 0;
    private Long secondTime;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        pager = (BackgroundViewPager) findViewById(R.id.view_pager);
        // Only a non-null "type" extra replaces the default held in value.
        if (getIntent().getStringExtra("type") != null) {
            value = getIntent().getStringExtra("type");
        }
    }

    /**
     * Defaults to "2" when the activity is started without the "type" extra. Only "1" enables
     * press-back-twice-to-exit. Any other value simply finishes.
     */
    String value = "2";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only to the registration settings fragment, before the activity's
        // own handling.
        mRegistSetFragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {

        // firstTime starts at 0, so the first press always warns. Presses at 10000 and 11500 ms
        // are 1500 ms apart and exit, while presses at 10000 and 12500 ms warn again.
        if (value.equals("1")) {
            secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {
                //如果两次按键时间间隔大于2秒，则不退出
                ToastUtils.show(this, "再按一次退出应用", Toast.LENGTH_LONG);
                firstTime = secondTime;//更新firstTime
            } else {//两次按键小于2秒时，退出应用
                MobclickAgent.onKillProcess(this);   //统计时长
                ActivityUtils.exit();
            }
        } else finish();
    }

    @Override
    protected void initData() {
        mLoginFragment = new LoginFragment();
        mSendVerifyFragment = new SendVerifyFragment();
        mGetVerifyFragment = new GetVerifyFragment();
        mRegistSetFragment = new RegistSetFragment();

        // getItem hands back the prebuilt fragments for positions 0 to 3; getCount limits the
        // pager to those four, so the null default is never returned.
        mPagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                BaseFragment fragment = null;

                switch (position) {
                    case 0:
                        fragment = mLoginFragment;
                        break;

                    case 1:
                        fragment = mSendVerifyFragment;

                        break;
                    case 2:
                        fragment = mGetVerifyFragment;
                        break;

                    case 3:
                        fragment = mRegistSetFragment;
                        break;
                }

                return fragment;
            }

            @Override
            public int getCount() {
                return 4;
            }
        };
        pager.setAdapter(mPagerAdapter);
        pager.setOnPageChangeListener(this);
    }

    public void setCurrentFragment(int position) {
        pager.setCurrentItem(position);
    }

    public void setNoSlid(boolean b) {
        pager.setNoScroll(b);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swiping is unlocked on page 0 and locked on pages 1 to 3, so leaving those pages is done
        // through setCurrentFragment.
        if (position == 0) {
            setNoSlid(false);
        } else setNoSlid(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }

    public String getMobile() {
        return mMobile;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down, the keyboard is hidden when UIUtil.isShouldHideInput accepts the
        // focused view and the event. The event is then dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (UIUtil.isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The send-verify page (1) and the get-verify page (2) get the first chance at each key.
        // The activity's default handling runs only when the current page's fragment returns
        // false, or when another page is showing.
        if (pager.getCurrentItem() == 1 && mSendVerifyFragment.onKeyDown(keyCode, event)) {
            return true;
        } else if (pager.getCurrentItem() == 2 && mGetVerifyFragment.onKeyDown(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stored here so that it outlives page switches and can be read back through getGetVerifyBack.
     */
    public void setGetVerifyBack(boolean isBack) {
        isGetVerifyBack = isBack;
    }

    public boolean getGetVerifyBack() {
        return isGetVerifyBack;
    }
}

/*
 * Hosts the app's three main tab pages (indices 0 to 2) and a right-side drawer of tag-category
 * pages. onCreate restores the selected tab index. The @AfterViews init builds the drawer and the
 * bottom radio group. onResume checks the stored index in that group, whose listener calls
 * changeFragment to hide the current page and show or add the chosen one in a single transaction.
 * The home page opens the drawer through showRightMenu, which loads the tag categories, and tag
 * pages report their counts back through showTagNum. Fragments register refresh listeners, which
 * onActivityResult and a successful tag save call back.
 */
package com.pelroria.android.ynmf.presentation.view.activities;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.HomeTagDto;
import com.pelroria.android.ynmf.presentation.model.dto.TagDataDto;
import com.pelroria.android.ynmf.presentation.model.dto.TagListDto;
import com.pelroria.android.ynmf.presentation.model.dto.TipDataDto;
import com.pelroria.android.ynmf.presentation.view.activities.home.ReleaseGraphicPostActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.user.LoginActivity;
import com.pelroria.android.ynmf.presentation.view.fragments.HomeFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.HomeFragment_;
import com.pelroria.android.ynmf.presentation.view.fragments.PictorialFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.PictorialFragment_;
import com.pelroria.android.ynmf.presentation.view.fragments.TagEventFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.UserFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.UserFragment_;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.presentation.view.widgets.CustomRadioGroup;
import com.pelroria.android.ynmf.presentation.view.widgets.PagerSlidingTabStrip;
import com.pelroria.android.ynmf.presentation.view.widgets.ReleasePostWindow;
import com.pelroria.android.ynmf.util.ActivityUtils;
import com.pelroria.android.ynmf.util.Log;
import com.pelroria.android.ynmf.util.Md5Token;
import com.pelroria.android.ynmf.util.StringFormatUtil;
import com.pelroria.android.ynmf.util.ToastUtils;
import com.google.gson.Gson;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;
import com.uuch.adlibrary.AdManager;
import com.uuch.adlibrary.bean.AdInfo;
import com.uuch.adlibrary.transformer.DepthPageTransformer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity implements HomeFragment.RightMenuListener, View.OnClickListener, TagEventFragment.TagNumListener {

    /**
     * Used by the Log.e calls in the network callbacks below.
     */
    protected static final String TAG = Log.makeTag(MainActivity.class, true);

    /**
     * KEY_INDEX is used both for the saved instance state and for the intent extra read in
     * onNewIntent.
     */
    public static final String KEY_INDEX = "index";
    public static final String KEY_DEFAULT_INDEX = "defaultIndex";
    /**
     * These values are also positions in itemImage, itemCheckedImage and itemText, because
     * initCustomRadioGroup adds the items in array order.
     */
    public static final int INDEX_PICTORIAL = 0;
    public static final int INDEX_HOME = 1;
    public static final int INDEX_USER = 2;

    /**
     * Filled by view id. Each field name matches its id in activity_main, except mDrawerLayout,
     * whose id is given explicitly.
     */
    @ViewById
    CustomRadioGroup bottom_bar_rGroup;
    @ViewById
    LinearLayout ll_home_menu;
    @ViewById
    RelativeLayout rl_home_content;
    /**
     * Locked closed in init, so only showRightMenu's openDrawer call opens it.
     */
    @ViewById(R.id.drawerLayout)
    DrawerLayout mDrawerLayout;

    /**
     * These views come from right_menu_layout, which init inflates into ll_home_menu, not from the
     * activity layout.
     */
    private PagerSlidingTabStrip mTabStrip;
    private TextView mChooseData;
    private ViewPager mViewPager;

    /**
     * Each page is set lazily: on its first switch, or by tag lookup in the FragmentManager after
     * recreation. The tags are "pictorial", "home" and "user".
     */
    private PictorialFragment mPictorialFragment;
    private HomeFragment mHomeFragment;
    private UserFragment mUserFragment;
    private FragmentManager mFragMgr = getSupportFragmentManager();
    /**
     * Shared between changeFragment and the switch methods. Those methods add to or show fragments
     * in this transaction, so they run only between its begin and commit.
     */
    private FragmentTransaction transaction;
    /**
     * The page hidden at the start of the next changeFragment. mHomeFragment is still null when
     * field initializers run, so the first switch on a fresh start hides nothing.
     */
    private Fragment currentFragment = mHomeFragment;

    private ReleasePostWindow releasePostWindow;
    /**
     * Each listener holds only the last registration made through its setter.
     */
    private OnAttentionListener onAttentionListener;
    private OnHomeListener onHomeListener;
    private OnHomeTagListener onHomeTagListener;

    /**
     * Parallel arrays of equal length. Item i uses entry i of each array.
     */
    private int[] itemImage = {R.mipmap.ic_pictorial_normal, R.mipmap.ic_home_normal, R.mipmap.ic_user_normal};
    private int[] itemCheckedImage = {R.mipmap.ic_pictorial_pressed, R.mipmap.ic_home_pressed, R.mipmap.ic_user_pressed};
    private String[] itemText = {"悦画报", "美肤社", "我"};
    private ArrayList<String> mTabTitles = new ArrayList<>();

    /**
     * Toggle for repeated home selections. Selecting home while its fragment exists flips the
     * flag, and only the true-to-false flip opens the post window, or the login screen when logged
     * out. Other tabs and initLoadWhichFragment reset it to false.
     */
    boolean isFirst;
    /**
     * isRequest becomes true only after a non-empty tag list arrives. Until then, each drawer
     * opening requests the list again.
     */
    private boolean isOpen, isRequest;
    /**
     * index is the tab that onResume checks. The radio listener, onNewIntent and saved state
     * update it. defaultIndex is read only by restoreFragment.
     */
    private int index = INDEX_HOME;
    private int defaultIndex = INDEX_HOME;
    public String User_base_id;
    private List<AdInfo> advList = null;
    /**
     * Time of the last back press that showed the exit toast, in milliseconds. Starting at 0 makes
     * the first press always show the toast.
     */
    private long firstTime = 0;

    /**
     * Kept in the same order as mTabTitles, so one pager position indexes both.
     */
    ArrayList<TagListDto> listDtos = new ArrayList<TagListDto>();
    /**
     * Sent unchanged as tag_category_ids. This class only reads it.
     */
    public static String tagIds = "";
    /**
     * Taken once when the activity is built, so every add-tags request from this instance sends
     * the same timestamp and signature.
     */
    private String timestamp = Long.toString(System.currentTimeMillis());

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // defaultIndex must be restored before restoreFragment runs, because that method picks
        // currentFragment from it.
        if (savedInstanceState == null) {
            index = INDEX_HOME;
            defaultIndex = index;
        } else {
            index = savedInstanceState.getInt(KEY_INDEX);
            defaultIndex = savedInstanceState.getInt(KEY_DEFAULT_INDEX);
            restoreFragment();
        }

        // Runtime permissions are requested only from API 23, with request code 123.
        if (Build.VERSION.SDK_INT >= 23) { //6.0才用动态权限
            String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS};
            ActivityCompat.requestPermissions(this, mPermissionList, 123);
        }

        // Runs on every onCreate, including a recreation after a configuration change.
        UpgradeActivity_.intent(this)
                .fromTag(UpgradeActivity.LOAD)
                .start();
    }

    /**
     * Both indices are saved so that onCreate can bring back the same tab and current fragment.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_INDEX, index);
        outState.putInt(KEY_DEFAULT_INDEX, defaultIndex);
    }

    @Override
    public void onCreatePresenter() {
    }

    @AfterViews
    public void init() {

        // getLogin is read only when isLogin is true.
        if (GlobalContext.getInstance().isLogin()) {
            // User_base_id is set here when logged in, and again when the tag choice is saved, so a
            // login made after start is the one sent to requestAddTags.
            User_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        }
        // A transparent scrim keeps the scaled home content fully visible while the drawer slides
        // in.
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Inflated with no parent and then added to ll_home_menu, the drawer view that
        // showRightMenu opens.
        View rightLayout = LayoutInflater.from(this).inflate(
                R.layout.right_menu_layout, null);
        mTabStrip = (PagerSlidingTabStrip) rightLayout
                .findViewById(R.id.tabStrip);
        mViewPager = (ViewPager) rightLayout.findViewById(R.id.viewpager);
        mChooseData = (TextView) rightLayout.findViewById(R.id.tv_choose_data);
        mChooseData.setOnClickListener(this);
        ll_home_menu.addView(rightLayout);

        // The radio listener must be set here, before onResume calls setCheckedIndex.
        initCustomRadioGroup();
        initRightEvents();
    }

    /**
     * Builds a one-item ad dialog. Tapping the image dismisses it.
     */
    private void initAd() {
        advList = new ArrayList<>();
        AdInfo adInfo = new AdInfo();
        adInfo.setActivityImg("https://raw.githubusercontent.com/yipianfengye/android-adDialog/master/images/testImage1.png");
        advList.add(adInfo);
        final AdManager adManager = new AdManager(this, advList);
        adManager.setOverScreen(true).setPageTransformer(new DepthPageTransformer());
        adManager.showAdDialog(-11);
        adManager.setOnImageClickListener(new AdManager.OnImageClickListener() {
            @Override
            public void onImageClick(View view, AdInfo advInfo) {
                adManager.dismissAdDialog();
            }
        });
    }

    private void initRightEvents() {
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @SuppressWarnings("deprecation")
            @Override
            public void onDrawerSlide(View mMenu, float slideOffset) {
                // rightScale runs from 1 when closed down to 0.8 when open. For example, at
                // slideOffset 0.5 the scale is 0.9 and the content is shifted left by half the
                // menu width.
                float scale = 1 - slideOffset;
                float rightScale = 0.8f + scale * 0.2f;

                ViewHelper.setTranslationX(rl_home_content,
                        -mMenu.getMeasuredWidth() * slideOffset);
                // The pivot is the middle of the right edge, so the content shrinks toward the
                // side the menu comes from.
                ViewHelper.setPivotX(rl_home_content,
                        rl_home_content.getMeasuredWidth());
                ViewHelper.setPivotY(rl_home_content,
                        rl_home_content.getMeasuredHeight() / 2);
                rl_home_content.invalidate();
                ViewHelper.setScaleX(rl_home_content, rightScale);
                ViewHelper.setScaleY(rl_home_content, rightScale);
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        });

    }

    private void rightMenu(ArrayList<TagListDto> tagListDtos) {
        // Titles are appended in the same order as listDtos, so a pager position indexes both
        // lists alike. Each response replaces the lists, so a second one adds no copies.
        listDtos.clear();
        mTabTitles.clear();
        listDtos.addAll(tagListDtos);
        for (int i = 0; i < listDtos.size(); i++) {
            mTabTitles.add(listDtos.get(i).getName());
        }
        // The label starts at a count of 0. showTagNum later replaces it with the count a tag page
        // reports.
        StringFormatUtil spanStr = new StringFormatUtil(MainActivity.this, "0选好了", "选好了", R.color.deep_black).fillColor();
        mChooseData.setText(spanStr.getResult());
        // A new adapter is set on each response. It reads listDtos and mTabTitles on demand, so it
        // pages over the lists just refilled above.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return TagEventFragment.newInstance(listDtos.get(position));
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTabTitles.get(position);
            }

            @Override
            public int getCount() {
                return mTabTitles.size();
            }
        });
        // The tab strip is bound after the adapter is set, so it builds one tab per title.
        mTabStrip.setViewPager(mViewPager);
        initTabsValue();

    }

    /***
     * titleTab相关参数设置
     */
    private void initTabsValue() {
        // 底部游标颜色
        mTabStrip.setShouldExpand(true);
        // applyDimension converts dp to pixels, and the int cast truncates. A 1dp indicator is 2px
        // at density 2.0 but 0px at density 0.75. The 0dp underline is always 0px.
        mTabStrip.setIndicatorColor(getResources().getColor(R.color.text_select));
        // tab的分割线颜色
        mTabStrip.setDividerColor(Color.TRANSPARENT);
        // tab背景
        mTabStrip.setBackgroundColor(Color.TRANSPARENT);
        // tab底线高度
        mTabStrip.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
                        .getDisplayMetrics()));
        // 游标高度
        mTabStrip.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
                        .getDisplayMetrics()));
        // 选中的文字颜色
        mTabStrip.setSelectedTextColor(getResources().getColor(R.color.text_select));
        // 正常文字颜色
        mTabStrip.setTextColor(getResources().getColor(R.color.phone));
    }

    private void initCustomRadioGroup() {
        // Clearing first means a second call does not add the three items twice.
        bottom_bar_rGroup.removeAllViews();
        for (int i = 0; i < itemImage.length; i++) {
            bottom_bar_rGroup.addItem(itemImage[i], itemCheckedImage[i], itemText[i]);
        }
        bottom_bar_rGroup.setOnItemChangedListener(new CustomRadioGroup.OnItemChangedListener() {

            @Override
            public void onItemChanged() {
                if (bottom_bar_rGroup.getCheckedIndex() == INDEX_PICTORIAL) {

                    changeFragment(INDEX_PICTORIAL);
                } else if (bottom_bar_rGroup.getCheckedIndex() == INDEX_HOME) {

                    changeFragment(INDEX_HOME);
                } else if (bottom_bar_rGroup.getCheckedIndex() == INDEX_USER) {

                    changeFragment(INDEX_USER);
                }
                // Stored after the switch, so onResume and onSaveInstanceState keep the tab the
                // user picked.
                index = bottom_bar_rGroup.getCheckedIndex();
            }
        });
    }

    /**
     * The parameter shadows the index field, and this method does not change that field. An index
     * outside 0 to 2 commits only the hide. commitAllowingStateLoss lets a switch run after state
     * is saved without throwing.
     */
    public void changeFragment(int index) {
        transaction = this.mFragMgr.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        switch (index) {
            case INDEX_PICTORIAL:
                switchPictorialFragment();
                break;
            case INDEX_HOME:
                switchHomeFragment();
                break;
            case INDEX_USER:
                switchUserFragment();
                break;
            default:
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    private void switchPictorialFragment() {
        // Leaving for this tab restarts the home toggle.
        isFirst = false;
        if (mPictorialFragment == null) {
            // After recreation the FragmentManager may already hold the tagged page. Reusing it
            // avoids adding a second copy to content_llayout.
            if (mFragMgr != null
                    && mFragMgr.findFragmentByTag("pictorial") != null) {
                mPictorialFragment = (PictorialFragment_) mFragMgr
                        .findFragmentByTag("pictorial");
                transaction.show(mPictorialFragment);
            } else {
                mPictorialFragment = new PictorialFragment_();
                transaction.add(R.id.content_llayout, mPictorialFragment, "pictorial");
            }
        } else {
            transaction.show(mPictorialFragment);
        }
        currentFragment = mPictorialFragment;
    }

    /**
     * A new or re-found home fragment sets isFirst to true. An existing one flips isFirst, and the
     * true-to-false flip opens the post window or the login screen. Example: with isFirst true and
     * the user logged in, the window opens and showMoreWindow sets isFirst to true again.
     */
    private void switchHomeFragment() {
        if (mHomeFragment == null) {
            if (mFragMgr != null && mFragMgr.findFragmentByTag("home") != null) {
                mHomeFragment = (HomeFragment_) mFragMgr.findFragmentByTag("home");
                transaction.show(mHomeFragment);
            } else {
                mHomeFragment = new HomeFragment_();
                transaction.add(R.id.content_llayout, mHomeFragment, "home");
            }
            isFirst = true;
        } else {
            transaction.show(mHomeFragment);
            if (isFirst) {
                isFirst = false;
                if (GlobalContext.getInstance().isLogin()) {
                    showMoreWindow(rl_home_content);
                } else {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                }
            } else {
                isFirst = true;
            }
        }
        currentFragment = mHomeFragment;
    }

    private void switchUserFragment() {
        isFirst = false;

        if (mUserFragment == null) {
            if (mFragMgr != null && mFragMgr.findFragmentByTag("user") != null) {
                mUserFragment = (UserFragment_) mFragMgr.findFragmentByTag("user");
                transaction.show(mUserFragment);
            } else {
                mUserFragment = new UserFragment_();
                transaction.add(R.id.content_llayout, mUserFragment, "user");
            }
        } else {
            transaction.show(mUserFragment);
        }
        currentFragment = mUserFragment;
    }

    private void showMoreWindow(View view) {
        // Setting isFirst to true here means each later home selection while logged in opens the
        // window again. This lasts until another tab or onResume resets the flag.
        isFirst = true;
        // The window is built and initialised once, then reused.
        if (releasePostWindow == null) {
            releasePostWindow = new ReleasePostWindow(MainActivity.this);
            releasePostWindow.init();
        }
        releasePostWindow.showMoreWindow(view, 100);
    }

    /**
     * Called from onCreate on recreation, before the views exist. It only fills the fragment
     * fields and currentFragment, so the next changeFragment hides the restored page.
     */
    public void restoreFragment() {
        if (mFragMgr != null && mFragMgr.findFragmentByTag("pictorial") != null) {
            mPictorialFragment = (PictorialFragment_) mFragMgr.findFragmentByTag("pictorial");
        }
        if (mFragMgr != null && mFragMgr.findFragmentByTag("home") != null) {
            mHomeFragment = (HomeFragment_) mFragMgr.findFragmentByTag("home");
        }
        if (mFragMgr != null && mFragMgr.findFragmentByTag("user") != null) {
            mUserFragment = (UserFragment) mFragMgr.findFragmentByTag("user");
        }
        switch (defaultIndex) {
            case INDEX_PICTORIAL:
                currentFragment = mPictorialFragment;
                break;
            case INDEX_HOME:
                currentFragment = mHomeFragment;
                break;
            case INDEX_USER:
                currentFragment = mUserFragment;
                break;
            default:
                break;
        }
    }
    /**
     * 页面从后台切换至前台
     */
    @Override
    protected void onResume() {
        // After resuming, the analytics agent is told and the tab at index is checked again.
        super.onResume();
        MobclickAgent.onResume(this);
        initLoadWhichFragment();
    }

    /**
     * 页面从前台状态转换至后台状态
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Without the extra, the index falls back to INDEX_HOME. The onResume that follows applies it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        index = intent.getIntExtra(KEY_INDEX, INDEX_HOME);
    }

    public void initLoadWhichFragment() {
        // Resetting the flag makes the next home selection only flip it, without opening the
        // window.
        isFirst = false;
        bottom_bar_rGroup.setCheckedIndex(index);
    }

    /**
     * Called by the home fragment. The tag list is fetched on each opening until a non-empty one
     * has arrived.
     */
    @Override
    public void showRightMenu() {
        mDrawerLayout.openDrawer(ll_home_menu);
        if (!isRequest) {
            requestTags();
        }
    }

    /**
     * Re-reads the user id from the current login, so the request uses whoever is logged in at the
     * time of the click.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose_data:
                User_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
                requestAddTags(User_base_id, timestamp);
                break;
        }
    }

    /**
     * The parameters shadow the fields of the same names. The signature is computed from the url,
     * the user id and the timestamp. On errcode 0 the drawer closes and the home tag listener
     * refreshes. On any other code, the server's message is shown as a toast.
     */
    private void requestAddTags(String User_base_id, String timestamp) {
        String url = "https://appapi.sample.example/?r=user/ucenter/add_tagcategory_like";
        OkHttpUtils
                .get()
                .url(url)
                .addParams("user_base_id", User_base_id)
                .addParams("timestamp", timestamp)
                .addParams("signature",
                        Md5Token.signatureResult(url, User_base_id, timestamp))
                .addParams("tag_category_ids", tagIds)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response.toString());
                        TipDataDto tagData = new Gson().fromJson(response,
                                TipDataDto.class);
                        if (tagData.getErrcode() == 0) {
                            mDrawerLayout.closeDrawer(ll_home_menu);
                            onHomeTagListener.refreshTagList();
                        } else {
                            ToastUtils.show(MainActivity.this, tagData.getErrmsg());
                        }
                    }
                });

    }

    /**
     * A failed request does nothing, so isRequest stays false and the next drawer opening tries
     * again.
     */
    private void requestTags() {
        OkHttpUtils.post()
                .url("https://appapi.sample.example/?r=forum/tag/get_tagcategory_list")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response.toString());
                        HomeTagDto homeTagDto = new Gson().fromJson(
                                response, HomeTagDto.class);
                        // There are three outcomes: a non-empty list builds the drawer pages, an
                        // empty or missing list calls showEmptyTag, and a non-zero errcode shows
                        // the server message as a toast.
                        if (homeTagDto.getErrcode() == 0) {
                            if (homeTagDto.getData() != null) {
                                TagDataDto dataDto = homeTagDto.getData();
                                if (dataDto.getList().size() > 0) {
                                    isRequest = true;
                                    rightMenu(dataDto.getList());
                                } else {
                                    showEmptyTag();
                                }
                            } else {
                                showEmptyTag();
                            }

                        } else {
                            ToastUtils.show(MainActivity.this, homeTagDto.getErrmsg());
                        }
                    }
                });
    }

    /**
     * Does nothing, so an empty or missing list leaves the drawer pages as they were.
     */
    private void showEmptyTag() {

    }

    /**
     * Only RESULT_OK results are handled. Code 66 forwards the "outputList" image paths to the
     * post screen, and codes 101 and 102 ask the registered listeners to refresh.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 66) {
                ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra("outputList");
                ReleaseGraphicPostActivity_.intent(this)
                        .mImages(images)
                        .start();
            } else if (requestCode == 101) {
                onAttentionListener.refreshAttentionList();
            } else if (requestCode == 102) {
                onHomeListener.refreshHomeList();
            }
        }

    }

    /**
     * Registered through setOnAttentionListener and called for request code 101.
     */
    public interface OnAttentionListener {
        void refreshAttentionList();
    }

    /**
     * Registered through setOnHomeListener and called for request code 102.
     */
    public interface OnHomeListener {
        void refreshHomeList();
    }

    /**
     * Registered through setOnHomeTagListener and called after tags are saved.
     */
    public interface OnHomeTagListener {
        void refreshTagList();
    }

    /**
     * Two presses within 2000 ms exit the app. Example: a press at 10000 with firstTime 0 shows
     * the toast and sets firstTime to 10000. A press at 11500 (gap 1500) exits, while a press at
     * 12500 (gap 2500) shows the toast again. A gap of exactly 2000 exits.
     */
    @Override
    public void onBackPressed() {
        Long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 2000) {//如果两次按键时间间隔大于2秒，则不退出
            ToastUtils.show(MainActivity.this, "再按一次退出应用", Toast.LENGTH_LONG);
            firstTime = secondTime;//更新firstTime
        } else {//两次按键小于2秒时，退出应用
            MobclickAgent.onKillProcess(this);
            ActivityUtils.exit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called by the tag pages through TagNumListener. For example, num 3 sets the label to "3选好了",
     * styled as in rightMenu.
     */
    @Override
    public void showTagNum(int num) {
        StringFormatUtil spanStr = new StringFormatUtil(MainActivity.this, num+"选好了", "选好了", R.color.deep_black).fillColor();
        mChooseData.setText(spanStr.getResult());
    }

    /**
     * Each setter replaces any earlier listener, so only the most recent registration receives
     * callbacks.
     */
    public void setOnAttentionListener(OnAttentionListener mAttentionListener) {
        onAttentionListener = mAttentionListener;
    }

    public void setOnHomeListener(OnHomeListener mHomeListener) {
        onHomeListener = mHomeListener;
    }

    public void setOnHomeTagListener(OnHomeTagListener mHomeTagListener) {
        onHomeTagListener = mHomeTagListener;
    }
}

/*
 * Screen where the user picks tags to follow, grouped into tag categories shown as pager tabs.
 * initData calls init, which finds the tab strip and pager and requests the category list; on a
 * non-empty reply rightMenu builds one TagEventFragment per category, binds the pager to the strip
 * and styles it. Fragments report a count through the TagNumListener callback showTagNum, which
 * rewrites the label on tv_back. Both tv_back and tv_jump lead to LoginStartActivity and close
 * this screen.
 */
package com.pelroria.android.ynmf.presentation.view.activities.user;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.HomeTagDto;
import com.pelroria.android.ynmf.presentation.model.dto.TagDataDto;
import com.pelroria.android.ynmf.presentation.model.dto.TagListDto;
import com.pelroria.android.ynmf.presentation.view.activities.BaseOldActivity;
import com.pelroria.android.ynmf.presentation.view.fragments.TagEventFragment;
import com.pelroria.android.ynmf.presentation.view.widgets.PagerSlidingTabStrip;
import com.pelroria.android.ynmf.presentation.view.widgets.flowlayout.TagFlowLayout;
import com.pelroria.android.ynmf.util.Log;
import com.pelroria.android.ynmf.util.StringFormatUtil;
import com.pelroria.android.ynmf.util.ToastUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 *  新人关注
 */
public class NewAttentionActivity extends BaseOldActivity implements View.OnClickListener, TagEventFragment.TagNumListener{
    private TextView tv_back, tv_jump;
    private DrawerLayout mDrawerLayout;
    private TagFlowLayout mFlowLayout;
    private PagerSlidingTabStrip mTabStrip;
    private ViewPager mViewPager;
    /**
     * Holds the categories in server order; index i here backs both the fragment and the tab title
     * at position i.
     */
    ArrayList<TagListDto> listDtos = new ArrayList<>();
    private ArrayList<String> mTabTitles = new ArrayList<>();
    private List mFollows;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_new_attention;
    }

    @Override
    protected void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_jump = (TextView) findViewById(R.id.tv_jump);
        mFlowLayout = (TagFlowLayout) findViewById(R.id.flowLayout);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        tv_back.setOnClickListener(this);
        tv_jump.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NewAttentionActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewAttentionActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initData() {
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
            case R.id.tv_jump:
                Intent intent = new Intent();
                intent.setClass(NewAttentionActivity.this, LoginStartActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
    /**
     * The strip and pager are looked up before the request is sent because rightMenu uses them
     * when the reply arrives.
     */
    public void init() {
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabStrip);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        requestTags();
    }
    private void rightMenu(ArrayList<TagListDto> tagListDtos){
        // Titles are built by walking listDtos in order, so title i and the category passed to
        // getItem(i) are the same entry.
        listDtos.addAll(tagListDtos);
        for (int i = 0; i < listDtos.size(); i++) {
            mTabTitles.add(listDtos.get(i).getName());
        }
        // Starts the counter at 0 before any fragment has reported a count through showTagNum.
        tv_back.setText(Html.fromHtml("<font color=\"#F64861\">" + 0 + "</font>选好了"));
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when the fragment manager does not
                // already hold that page's fragment, so each category's fragment is created lazily
                // from its TagListDto.
                return TagEventFragment.newInstance(listDtos.get(position));
            }
            @Override
            public CharSequence getPageTitle(int position) {
                return mTabTitles.get(position);
            }
            @Override
            public int getCount() {
                // The page count follows the title list, which rightMenu filled to the same length
                // as listDtos.
                return mTabTitles.size();
            }
        });
        mTabStrip.setViewPager(mViewPager);
        initTabsValue();
    }

    private void initTabsValue() {

        mTabStrip.setShouldExpand(true);
        mTabStrip.setIndicatorColor(getResources().getColor(R.color.text_select));
        mTabStrip.setDividerColor(Color.TRANSPARENT);

        mTabStrip.setBackgroundColor(Color.TRANSPARENT);

        // A 0 dp underline converts to 0 px, hiding it; the 1 dp indicator becomes 2 px at density
        // 2.0 once the int cast truncates the product.
        mTabStrip.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0, this.getResources()
                        .getDisplayMetrics()));
        mTabStrip.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, this.getResources()
                        .getDisplayMetrics()));
        mTabStrip.setSelectedTextColor(getResources().getColor(R.color.text_select));
        mTabStrip.setTextColor(getResources().getColor(R.color.phone));
    }
    private void requestTags(){
        OkHttpUtils.post()
                .url("https://api.app.example/?r=forum/tag/get_tagcategory_list")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("BaseActivity", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("BaseActivity", response.toString());
                // Three outcomes: errcode 0 with a non-empty list builds the tabs; errcode 0 with
                // no data or an empty list goes to showEmptyTag; any other errcode shows the
                // server's errmsg as a toast. Failures reaching onError are only logged.
                HomeTagDto homeTagDto = new Gson().fromJson(response, HomeTagDto.class);
                if (homeTagDto.getErrcode()==0){
                    if (homeTagDto.getData()!=null) {
                        TagDataDto dataDto = homeTagDto.getData();
                        if (dataDto.getList().size() > 0) {
                            rightMenu(dataDto.getList());
                        } else {
                            showEmptyTag();
                        }
                    }else {
                        showEmptyTag();
                    }
                }else {
                    ToastUtils.show(NewAttentionActivity.this, homeTagDto.getErrmsg());
                }

            }
        });
    }
    private void showEmptyTag() {
    }
    @Override
    public void showTagNum(int num) {
        StringFormatUtil spanStr = new StringFormatUtil(this, num + "选好了", "选好了",
                R.color.deep_black).fillColor();
        tv_back.setText(spanStr.getResult());
    }
}

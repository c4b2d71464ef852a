/*
 * Shows a four-page swipeable guide in a ViewPager. After the views are bound, init builds one
 * background frame per image, then installs an adapter that serves those frames. The last page
 * shows a next button that opens LoginActivity and closes the guide. onResume and onPause report
 * page start and end to MobclickAgent.
 */
package com.pelroria.android.ynmf.presentation.view.activities;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.activities.user.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 描述 导航页面
 */
@EActivity(R.layout.activity_guide_layout)
public class GuideActivity extends BaseActivity {

	private int[] imageResId;
	private List<View> mImageViews;
	@ViewById
	ViewPager vp_guide;

	/**
	 * Sent unchanged as the "type" extra to LoginActivity.
	 */
	String type = "1";

	@Override
	public void onCreatePresenter() {

	}

	@AfterViews
	public void init() {
		// Must run before initViewPager, because the adapter reads imageResId and mImageViews.
		initBackGrounds();
		initViewPager();
	}

	/**
	 * 初始化引导页背景图片
	 */
	private void initBackGrounds() {
		imageResId = new int[] {
				R.mipmap.bg_guide_one,
				R.mipmap.bg_guide_two,
				R.mipmap.bg_guide_three,
				R.mipmap.bg_guide_four,
		};
		mImageViews = new ArrayList<>();
		LayoutInflater viewInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Passing vp_guide with attachToRoot false lets the layout params resolve but leaves the
		// view detached; the adapter adds the frame when its page is instantiated.
		View view_one = viewInflater.inflate(R.layout.guide_item_layout, vp_guide, false);
		FrameLayout flLayout_one = (FrameLayout) view_one.findViewById(R.id.flayout_item);
		flLayout_one.setBackgroundResource(imageResId[0]);
		mImageViews.add(flLayout_one);

		View view_two = viewInflater.inflate(R.layout.guide_item_layout, vp_guide, false);
		FrameLayout flLayout_two = (FrameLayout) view_two.findViewById(R.id.flayout_item);
        flLayout_two.setBackgroundResource(imageResId[1]);
        mImageViews.add(flLayout_two);

		View view_three = viewInflater.inflate(R.layout.guide_item_layout, vp_guide, false);
		FrameLayout flLayout_three = (FrameLayout) view_three.findViewById(R.id.flayout_item);
        flLayout_three.setBackgroundResource(imageResId[2]);
        mImageViews.add(flLayout_three);

		View view_four = viewInflater.inflate(R.layout.guide_item_layout, vp_guide, false);
		FrameLayout flLayout_four = (FrameLayout) view_four.findViewById(R.id.flayout_item);
		flLayout_four.setBackgroundResource(imageResId[3]);

        // Only the fourth page makes its next button visible.
        ImageView iv_next = (ImageView) view_four.findViewById(R.id.iv_next);
        iv_next.setVisibility(View.VISIBLE);

        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
				intent.putExtra("type", type);
				startActivity(intent);
				// Finishing removes the guide from the back stack, so Back from login does not
				// return here.
				finish();
            }
        });
		mImageViews.add(flLayout_four);
	}

	private void initViewPager() {
		//设置Adapter
		vp_guide.setAdapter(new GuidePagerAdapter());
	}


	/**
	 * 引导页适配器
	 */
	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The count comes from imageResId, which has 4 entries, and must equal the size of
			// mImageViews, or get(position) will fail.
			return imageResId.length;
		}

		//				参数1：容器本身。参数2：要显示的item的位置
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mImageViews.get(position));

			// The page view itself is the key object, so isViewFromObject can compare by identity.
			return mImageViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}
	}

	/**
	 * 当Activity页面
	 * 暂停时需要调用如下方法
	 */
	protected void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart in onResume so the two calls pair
		// up.
		MobclickAgent.onPageEnd("GuideActivity"); //手动统计页面("GuideActivity"为页面名称)
		MobclickAgent.onPause(this);
	}

	/**
	 * 当Activity页面
	 * 启动时需要调用如下方法
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GuideActivity");
		MobclickAgent.onResume(this);
	}
}

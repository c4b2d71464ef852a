/*
 * A ListView that adds pull-down refresh through a header and automatic next-page loading through
 * a footer, and reports both to one OnRefreshOrLoadListener. onTouchEvent tracks the drag and
 * moves state among DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING, and
 * changeHeaderViewByState redraws the header for each state by its top padding and text.
 * onScrollStateChanged asks for the next page when the end of the list is reached, but only after
 * onNextPageComplete has set hasMoreData and attached the footer. The caller must end each request
 * with onRefreshComplete, onNextPageComplete or loadComplete, since isLoading blocks further page
 * requests until then.
 */
package com.pelroria.android.ynmf.presentation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;

public class RefreshLoadListView extends ListView implements AbsListView.OnScrollListener {
	private TextView tipsTextview;
	private ImageView headOutercircle;
	private ImageView headInnercircle;
	private TextView footTextview;
	private ImageView footOutercircle;
	private ImageView footInnercircle;
	/**
	 * Measured header height; the header is hidden with a top padding of minus this value and
	 * shown fully at zero padding.
	 */
	private int headContentHeight;
	/**
	 * Y of the touch where the pull began, recorded only while the first item, the header, is
	 * visible.
	 */
	private int startY;
	private final static int RELEASE_TO_REFRESH = 0;
	private final static int PULL_TO_REFRESH = 1;
	private final static int REFRESHING = 2;
	private final static int DONE = 3;
	/**
	 * Holds one of the four constants above and starts as DONE.
	 */
	public int state;
	private boolean isBack;
	private OnRefreshOrLoadListener listener;
	private OnListScrollListener mListListener;
	/**
	 * 标记是否已记录下拉的起始位置
	 */
	private boolean isRecored;
	private LayoutInflater inflater;
	private LinearLayout headView;
	private LinearLayout footView;
	/**
	 * Touch handling is skipped until setonRefreshListener or setRefreshable turns this on.
	 */
	private boolean isRefreshable;
	/**
	 * 标记是否还有更多数据,防止上拉重复加载数据
	 */
	private boolean hasMoreData;
	private final static int RATIO = 3;// 实际移动的距离与滑动的距离的比值
	/**
	 * 标记列表正在加载
	 */
	private boolean isLoading;
	/**
	 * Read from the isFitScrollView attribute; when set, onMeasure lets the list grow to the
	 * height of all its rows.
	 */
	private boolean isFitScrollView;

	public RefreshLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RefreshListView, 0, 0);
			isFitScrollView = typedArray.getBoolean(R.styleable.RefreshListView_isFitScrollView, false);
			typedArray.recycle();
		}
		init(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// An AT_MOST spec with a very large size makes the list measure every row instead of
		// filling a bounded height, as needed inside another scrolling container.
		heightMeasureSpec = isFitScrollView ? MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST) : heightMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public RefreshLoadListView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		setCacheColorHint(context.getResources().getColor(R.color.transparent));
		inflater = LayoutInflater.from(context);

		headView = (LinearLayout) inflater.inflate(R.layout.head_orientlistview_new, null);
		tipsTextview = (TextView) headView.findViewById(R.id.head_tipsTextView);
		headOutercircle = (ImageView) headView.findViewById(R.id.head_outercircle);
		headInnercircle = (ImageView) headView.findViewById(R.id.head_innercircle);
		headInnercircle.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading_inner));
		headOutercircle.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading_outer));
		// The header must be measured here, before any layout pass, so that its height is known
		// for the hiding padding.
		measureView(headView);
		headContentHeight = headView.getMeasuredHeight();
		headView.setPadding(0, headContentHeight * -1, 0, 0);
		headView.invalidate();
		// Added as a non-selectable header, so position 0 in getCount and firstVisibleItem is this
		// header.
		addHeaderView(headView, null, false);

		// The footer is built here but only attached by onNextPageComplete.
		footView = (LinearLayout) inflater.inflate(R.layout.foot_orientlistview_new, null);
		footTextview = (TextView) footView.findViewById(R.id.foot_tipsTextView);
		footOutercircle = (ImageView) footView.findViewById(R.id.foot_outercircle);
		footInnercircle = (ImageView) footView.findViewById(R.id.foot_innercircle);
		footInnercircle.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading_inner));
		footOutercircle.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading_outer));

		state = DONE;
		isRefreshable = false;
		hasMoreData = false;
		isLoading = false;

		setOnScrollListener(this);
	}

	/**
	 * Measures a view that has no parent yet: a fixed positive layout height is used exactly,
	 * otherwise the view takes whatever height its content needs, and the width spec is built from
	 * a parent size of zero.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mListListener != null) {
			mListListener.onScrollStateChanged(view, scrollState);
		}
		// getCount includes the header and any footer, so this fires on every scroll state change
		// while the last row or the footer is on screen.
		if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
			if (hasMoreData && !isLoading) {
				footTextview.setText("正在加载");
				onNextPage();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mListListener != null) {
			mListListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Stored for onTouchEvent, which starts a pull only when index 0, the header, is visible.
		firstItemIndex = firstVisibleItem;
	}

	private int firstItemIndex;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isRefreshable) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (firstItemIndex == 0 && !isRecored) {
					isRecored = true;
					startY = (int) event.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// On release a pull past the threshold starts a refresh, a shorter pull springs
				// back to DONE, and DONE just hides the header again.
				if (state != REFRESHING) {
					if (state == DONE) {
						changeHeaderViewByState();
					}
					if (state == PULL_TO_REFRESH) {
						state = DONE;
						changeHeaderViewByState();

					}
					if (state == RELEASE_TO_REFRESH) {
						state = REFRESHING;
						changeHeaderViewByState();
						onRefresh();
					}
				}
				isRecored = false;
				isBack = false;
				break;

			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();
				if (!isRecored && firstItemIndex == 0) {
					isRecored = true;
					startY = tempY;
				}
				// The state checks run in sequence, so one move can go from DONE to
				// PULL_TO_REFRESH and still get its padding set below. The trigger is a drag whose
				// third reaches headContentHeight + 20: with a 60 px header that is 80, so a 240
				// px drag. setSelection(0) keeps the list pinned at the top while pulling.
				if (state != REFRESHING && isRecored) {
					if (state == RELEASE_TO_REFRESH) {
						setSelection(0);
						if ((((tempY - startY) / RATIO) < headContentHeight + 20) && (tempY - startY) > 0) {
							state = PULL_TO_REFRESH;
							changeHeaderViewByState();
						} else if (tempY - startY <= 0) {
							state = DONE;
							changeHeaderViewByState();
						}
					}
					if (state == PULL_TO_REFRESH) {
						setSelection(0);
						if ((((tempY - startY) / RATIO) >= headContentHeight + 20)) {
							state = RELEASE_TO_REFRESH;
							isBack = true;
							changeHeaderViewByState();
						} else if (tempY - startY <= 0) {
							state = DONE;
							changeHeaderViewByState();
						}
					}
					if (state == DONE) {
						if (tempY - startY > 0) {
							state = PULL_TO_REFRESH;
							changeHeaderViewByState();
						}
					}
					if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
						// The header follows the drag at one third speed: with a 60 px header, a
						// 90 px drag gives 30 - 60 = -30, so half the header shows.
						headView.setPadding(0, ((tempY - startY) / RATIO) - headContentHeight, 0, 0);
					}
				}
				break;
			}
		}
		// The event still goes to ListView so that normal scrolling keeps working.
		return super.onTouchEvent(event);
	}

	/**
	 * Only REFRESHING and DONE set the padding here; the two pull states rely on onTouchEvent to
	 * set it from the drag.
	 */
	public void changeHeaderViewByState() {
		switch (state) {
		case RELEASE_TO_REFRESH:
			tipsTextview.setText("松开加载");
			break;
		case PULL_TO_REFRESH:
			if (isBack) {
				isBack = false;
				tipsTextview.setText("下拉加载");
			} else {
				tipsTextview.setText("下拉加载");
			}
			break;
		case REFRESHING:
			headView.setPadding(0, 0, 0, 0);
			tipsTextview.setText("正在加载");
			break;
		case DONE:
			headView.setPadding(0, headContentHeight * -1, 0, 0);
			tipsTextview.setText("下拉加载");
			break;
		}
	}

	/**
	 * 设置下拉刷新
	 */
	public void setonRefreshListener(OnRefreshOrLoadListener refreshListener) {
		// Setting the listener also turns on pull-to-refresh.
		this.listener = refreshListener;
		isRefreshable = true;
	}

	public boolean isRefreshable() {
		return isRefreshable;
	}

	public void setRefreshable(boolean isRefreshable) {
		this.isRefreshable = isRefreshable;
	}

	private void onRefresh() {
		// isLoading is set only when a listener exists, so without one no load is ever marked as
		// in progress.
		if (listener != null) {
			isLoading = true;
			listener.onRefresh(this);
		}
	}

	private void onNextPage() {
		if (listener != null) {
			isLoading = true;
			listener.onNextPage(this);
		}
	}

	/**
	 * 显示下拉刷新的header，并执行刷新操作
	 */
	public void showHeaderView() {
		state = REFRESHING;
		changeHeaderViewByState();
		onRefresh();
	}

	/**
	 * 显示下拉刷新的header，不执行刷新操作
	 */
	public void showHeaderViewOnly() {
		state = REFRESHING;
		changeHeaderViewByState();
	}

	/**
	 * 下拉刷新完毕
	 */
	public void onRefreshComplete() {
		isLoading = false;
		state = DONE;
		changeHeaderViewByState();
	}

	/**
	 * 加载下一页完毕,有更多数据，底部为“加载更多”
	 */
	public void onNextPageComplete() {
		isLoading = false;
		hasMoreData = true;
		// The count check keeps repeated calls from adding the footer twice.
		if (getFooterViewsCount() < 1) {
			addFooterView(footView);
		}
		footTextview.setText("加载更多");
		footOutercircle.setVisibility(View.VISIBLE);
		footInnercircle.setVisibility(VISIBLE);
		// Runs after the new rows are laid out: if the list still ends on screen, the next page is
		// requested at once, so short pages keep loading until the screen is filled or
		// loadComplete is called.
		post(new Runnable() {
			@Override
			public void run() {
				if (getLastVisiblePosition() == getCount() - 1) {
					onNextPage();
				}
			}
		});
	}

	/**
	 * 所有列表数据都已经加载完毕,没有更多数据，底部为“已加载完毕”
	 * 
	 * @param retainfoot
	 *            是否保留底部,选TURE则只需隐藏小菊花
	 */
	public void loadComplete(boolean retainfoot) {
		isLoading = false;
		hasMoreData = false;
		footTextview.setText("已加载完毕");
		if (retainfoot) {
			footOutercircle.setVisibility(View.GONE);
			footInnercircle.setVisibility(GONE);
		} else {
			// Removal is posted, so it happens after the current layout or event handling ends.
			post(new Runnable() {
				@Override
				public void run() {
					removeFooterView(footView);
				}
			});
		}
	}

	/**
	 * Both callbacks receive this view so one listener can serve several lists; each call must be
	 * answered with the matching completion method.
	 */
	public interface OnRefreshOrLoadListener {
		public void onRefresh(RefreshLoadListView listview);

		public void onNextPage(RefreshLoadListView listview);
	}

	/**
	 * Accepts only BaseAdapter; this overloads rather than replaces
	 * ListView.setAdapter(ListAdapter).
	 */
	public void setAdapter(BaseAdapter adapter) {
		super.setAdapter(adapter);
	}

	/**
	 * Lets callers observe scrolling, since this view installs itself as its own OnScrollListener
	 * and forwards every event here first.
	 */
	public interface OnListScrollListener {
		void onScrollStateChanged(AbsListView view, int scrollState);

		void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	public void setOnListScrollListener(OnListScrollListener l) {
		this.mListListener = l;
	}
}

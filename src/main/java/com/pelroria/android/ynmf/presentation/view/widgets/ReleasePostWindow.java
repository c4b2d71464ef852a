/*
 * The caller builds the popup with init() and then shows it with showMoreWindow. Both choice views
 * are created in init, so onClick can tell them apart by identity and launch the matching selector
 * after closing the window.
 */
package com.pelroria.android.ynmf.presentation.view.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelroria.android.ynmf.presentation.view.activities.home.SelectVideoActivity_;
import com.yongchun.library.view.ImageSelectorActivity;

/**
 * "Publish" popup of the home tab: a picture post (image selector, result 66 to the activity) or
 * a video post (video selector).
 */
public class ReleasePostWindow extends PopupWindow implements View.OnClickListener {

    private final Activity mActivity;
    /**
     * Kept only to compare against the clicked view in onClick.
     */
    private TextView mPicture;
    private TextView mVideo;

    public ReleasePostWindow(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    /** Builds the two choices. */
    public void init() {
        // init() must run before showMoreWindow, since the content view is set only here.
        LinearLayout content = new LinearLayout(mActivity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        mPicture = addChoice(content, "图文");
        mVideo = addChoice(content, "视频");
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // With focusable and outside-touchable both set, a tap outside the window or the back key
        // closes it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private TextView addChoice(LinearLayout content, String text) {
        TextView choice = new TextView(mActivity);
        // 25 dp converted with the screen density, e.g. 75 px of top and bottom padding at density
        // 3.
        int padding = (int) (25 * mActivity.getResources().getDisplayMetrics().density);
        choice.setPadding(0, padding, 0, padding);
        choice.setGravity(Gravity.CENTER);
        // The single-argument setTextSize takes scaled pixels.
        choice.setTextSize(16);
        choice.setTextColor(Color.BLACK);
        choice.setText(text);
        choice.setOnClickListener(this);
        // Width 0 with weight 1 makes the two choices split the row equally.
        content.addView(choice, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return choice;
    }

    /** Shows the window at the bottom of the anchor's window, bottomMargin px above the edge. */
    public void showMoreWindow(View anchor, int bottomMargin) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, bottomMargin);
    }

    @Override
    public void onClick(View v) {
        // The window is closed before the selector activity starts, so it is gone when the user
        // comes back.
        dismiss();
        if (v == mPicture) {
            ImageSelectorActivity.start(mActivity, 9, 1, true, true, false);
        } else if (v == mVideo) {
            SelectVideoActivity_.intent(mActivity).start();
        }
    }
}

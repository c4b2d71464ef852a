/*
 * The constructor builds the dimmed root and the bottom-anchored container, and loads both
 * animations once. show adds the root to the activity's content view and slides the container in.
 * dismiss plays the exit animation, and the root is removed only after that animation ends.
 * isShowing tests whether the root has a parent, and the dismissing flag blocks repeated dismiss
 * calls while the exit animation runs.
 */
package com.pelroria.android.ynmf.presentation.view.pickerview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

/**
 * Not a View: a bottom sheet over a dimmed background, added to the activity's content when
 * shown. Subclasses inflate their content into {@link #contentContainer}, which slides in from
 * the bottom.
 */
public class BasePickerView {

    protected ViewGroup contentContainer;
    private final ViewGroup decorView;
    private final FrameLayout rootView;
    private final Animation inAnim;
    private final Animation outAnim;
    private boolean dismissing;

    public BasePickerView(Context context) {
        // The context must be an Activity; anything else fails the cast.
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        // The clickable root takes touches so they do not reach the screen beneath. The clickable
        // container keeps taps on the sheet from reaching the root's dismiss listener.
        rootView.setClickable(true);
        contentContainer = new FrameLayout(context);
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        inAnim = AnimationUtils.loadAnimation(context, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true));
        outAnim = AnimationUtils.loadAnimation(context, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted so that it runs after the animation callback has returned, not
                // from inside it.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        decorView.removeView(rootView);
                        // Cleared only after removal, so while the exit animation runs both show
                        // and dismiss are ignored.
                        dismissing = false;
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void show() {
        // The root keeps its parent until the posted removal runs, so show is also ignored during
        // the exit animation.
        if (isShowing()) {
            return;
        }
        decorView.addView(rootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        contentContainer.startAnimation(inAnim);
    }

    public void dismiss() {
        // Calls made while the exit animation is running are ignored.
        if (!isShowing() || dismissing) {
            return;
        }
        dismissing = true;
        contentContainer.startAnimation(outAnim);
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    /** With true, a tap outside the sheet dismisses it. */
    public BasePickerView setCancelable(boolean cancelable) {
        // false removes the listener, but the root stays clickable, so taps outside the sheet are
        // still swallowed.
        rootView.setOnClickListener(cancelable ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        } : null);
        return this;
    }

    public View findViewById(int id) {
        // Searches only the sheet content, not the dimmed root.
        return contentContainer.findViewById(id);
    }
}

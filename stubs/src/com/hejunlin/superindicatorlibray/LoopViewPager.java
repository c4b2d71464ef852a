// Stand-in for SuperIndicator (com.hejunlin.superindicatorlibray): written from the app's calls.
package com.hejunlin.superindicatorlibray;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that can advance by itself every few seconds, wrapping from the last page to the
 * first, and that reports each touch event to a listener before handling it.
 */
public class LoopViewPager extends ViewPager {

    private static final long INTERVAL_MS = 3000;

    public interface OnDispatchTouchEventListener {
        void onDispatchKeyEvent(MotionEvent ev);
    }

    private OnDispatchTouchEventListener onDispatchTouchEventListener;
    private boolean looping;
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            }
            postDelayed(this, INTERVAL_MS);
        }
    };

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts (true) or stops (false) the auto-advance; repeated calls keep a single timer.
     */
    public void setLooperPic(boolean loop) {
        looping = loop;
        removeCallbacks(advance);
        if (loop) {
            postDelayed(advance, INTERVAL_MS);
        }
    }

    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener listener) {
        onDispatchTouchEventListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onDispatchTouchEventListener != null) {
            onDispatchTouchEventListener.onDispatchKeyEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setLooperPic(looping);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(advance);
        super.onDetachedFromWindow();
    }
}

/*
 * A button that counts itself down: startTimer disables it and runs a Runnable that rewrites the
 * label once a second from a seconds counter, then restores the before-text and re-enables it. The
 * setters return this so they chain, and the tick reads the fields on every run.
 */
package com.pelroria.android.ynmf.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * SMS-code button: startTimer disables it and shows the seconds left followed by the after-text
 * ("60s后重新获取验证码"), once a second, then re-enables it with the before-text.
 */
public class TimeButton extends Button {

    private String textBefore = "获取验证码";
    private String textAfter = "s后重新获取验证码";
    /**
     * Milliseconds; only whole seconds count, since startTimer divides by 1000.
     */
    private long lenght = 60 * 1000;
    private long secondsLeft;

    /**
     * Each run shows the count and then decrements, so 60 seconds shows 60 down to 1, and the run
     * 60 s after the start takes the else branch.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft > 0) {
                setText(secondsLeft + textAfter);
                secondsLeft--;
                postDelayed(this, 1000);
            } else {
                setText(textBefore);
                setEnabled(true);
            }
        }
    };

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeButton setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        return this;
    }

    public TimeButton setTextAfter(String textAfter) {
        this.textAfter = textAfter;
        return this;
    }

    /** Countdown length in milliseconds. */
    public TimeButton setLenght(long lenght) {
        this.lenght = lenght;
        return this;
    }

    public void startTimer() {
        // Drops a pending tick so a second start restarts the count instead of running two chains
        // that tick twice as fast.
        removeCallbacks(tick);
        setEnabled(false);
        // Integer division: 1500 ms gives 1 second, and anything under 1000 gives 0, so the first
        // tick re-enables the button at once.
        secondsLeft = lenght / 1000;
        tick.run();
    }
}

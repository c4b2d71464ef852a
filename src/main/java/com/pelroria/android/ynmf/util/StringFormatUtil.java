/*
 * Callers construct it with the full text, the part to highlight and a colour resource, call
 * fillColor, then take the spannable from getResult; doubleToPrecent is a separate static helper.
 */
package com.pelroria.android.ynmf.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds a label in which one part of the text has its own colour.
 */
public class StringFormatUtil {
    private final Context context;
    private final String wholeStr;
    private final String highlightStr;
    private final int colorResId;
    /**
     * Created from wholeStr in the constructor, so getResult returns plain text if fillColor is
     * never called.
     */
    private SpannableStringBuilder result;

    public StringFormatUtil(Context context, String wholeStr, String highlightStr, int colorResId) {
        this.context = context;
        this.wholeStr = wholeStr;
        this.highlightStr = highlightStr;
        this.colorResId = colorResId;
        this.result = new SpannableStringBuilder(wholeStr);
    }

    /** Colours the first occurrence of highlightStr; the text stays plain when it is absent. */
    public StringFormatUtil fillColor() {
        int start = wholeStr.indexOf(highlightStr);
        if (start >= 0) {
            // The span covers exactly the highlight, e.g. "ab" in "xaby" runs from 1 to 3; the
            // exclusive flags keep text inserted at either end uncoloured.
            result.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorResId)),
                    start, start + highlightStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableStringBuilder getResult() {
        return result;
    }

    /** A 0..1 fraction as a whole percent, e.g. 0.45 gives "45%". */
    public static String doubleToPrecent(double value) {
        // Math.round rounds half up, e.g. 0.456 gives 46%, and values above 1 give more than 100%.
        return Math.round(value * 100) + "%";
    }
}

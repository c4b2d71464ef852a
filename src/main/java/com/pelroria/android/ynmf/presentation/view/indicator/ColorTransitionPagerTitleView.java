/*
 * Receives the navigator's select/deselect and enter/leave calls and sets the text colour to
 * match, blending between the two colours through ArgbEvaluatorHolder by the scroll fraction. It
 * also reports the bounds of its text instead of the whole view. The navigator stores these
 * bounds, so a wrap-content indicator can fit the text.
 */
package com.pelroria.android.ynmf.presentation.view.indicator;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Pager title whose text colour moves between the normal and the selected colour as its page
 * scrolls in and out.
 */
public class ColorTransitionPagerTitleView extends TextView implements IMeasurablePagerTitleView {

    /**
     * Both colours stay 0 until set, so set them before the first navigator callback.
     */
    private int normalColor;
    private int selectedColor;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 10 dp of horizontal padding, in pixels.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // At enterPercent 0 the colour is the normal one and at 1 the selected one; onLeave blends
        // in the opposite direction.
        setTextColor((Integer) ArgbEvaluatorHolder.eval(enterPercent, normalColor, selectedColor));
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor((Integer) ArgbEvaluatorHolder.eval(leavePercent, selectedColor, normalColor));
    }

    @Override
    public int getContentLeft() {
        // The text is centred by Gravity.CENTER, so its span is half the measured text width on
        // each side of the view's centre. For example, left 100, width 200 and text 80 px give a
        // content left of 160 and a right of 240.
        return getLeft() + getWidth() / 2 - (int) getPaint().measureText(getText().toString()) / 2;
    }

    @Override
    public int getContentRight() {
        return getLeft() + getWidth() / 2 + (int) getPaint().measureText(getText().toString()) / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        // The height comes from the font metrics top..bottom, not from the actual glyphs, and is
        // centred on half of this view's height.
        return (int) (getHeight() / 2 - (metrics.bottom - metrics.top) / 2);
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        return (int) (getHeight() / 2 + (metrics.bottom - metrics.top) / 2);
    }
}

/*
 * setProgress clamps its input to 0..100 and triggers a redraw. onMeasure takes the height from
 * the text size. onDraw paints a grey track, the filled part in the selection colour, and the
 * white percentage centred on the bar.
 */
package com.pelroria.android.ynmf.presentation.view.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.pelroria.android.ynmf.R;

/**
 * Horizontal progress bar (0..100) with the percentage drawn in its middle.
 */
public class CustomProgressWithPercentView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public CustomProgressWithPercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setProgress(int progress) {
        // For example, 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One and a half lines of text plus vertical padding; resolveSize lets an exact parent
        // size, or a smaller at-most size, win.
        int height = (int) (paint.getFontSpacing() * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        paint.setColor(0xFFE0E0E0);
        canvas.drawRect(left, top, right, bottom, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.text_select));
        // For example, an inner width of 200 at progress 40 ends the fill 80 px right of the left
        // edge.
        canvas.drawRect(left, top, left + (right - left) * progress / 100f, bottom, paint);
        paint.setColor(Color.WHITE);
        // The ascent is negative, so subtracting the mean of ascent and descent puts the text's
        // vertical middle on the bar's middle.
        canvas.drawText(progress + "%", (left + right) / 2, (top + bottom) / 2 - (paint.ascent() + paint.descent()) / 2, paint);
    }
}

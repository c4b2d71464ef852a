/*
 * Receives the title bounds from the navigator after each layout. On each scroll callback it moves
 * a rectangle from the current title's horizontal span toward the next title's span, then redraws.
 * The start and end interpolators move the left and right edges separately. The paint colour
 * blends between the list entries for the current and the next position.
 */
package com.pelroria.android.ynmf.presentation.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Line under the current pager title that slides to the next one while the pager scrolls.
 * Mode {@link #MODE_MATCH_EDGE} spans the whole title, {@link #MODE_WRAP_CONTENT} only its text;
 * the colour cycles through the colour list, page by page.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private final List<Integer> colors = new ArrayList<>();
    /**
     * This is the list instance the navigator refills, so the bounds stay current without another
     * provide call.
     */
    private List<PositionData> positionDataList;
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();

    public LinePagerIndicator(Context context) {
        super(context);
        // Default thickness of 3 dp, in pixels.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(lineRect, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Before the first layout there is no data, and the line keeps its last rectangle, which
        // starts empty.
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        int last = positionDataList.size() - 1;
        PositionData current = positionDataList.get(Math.min(position, last));
        PositionData next = positionDataList.get(Math.min(position + 1, last));
        // Example in MATCH_EDGE with linear interpolators: current 0..100, next 100..250, offset
        // 0.5 gives left 50 and right 175.
        float left = mode == MODE_WRAP_CONTENT ? current.mContentLeft : current.mLeft;
        float right = mode == MODE_WRAP_CONTENT ? current.mContentRight : current.mRight;
        float nextLeft = mode == MODE_WRAP_CONTENT ? next.mContentLeft : next.mLeft;
        float nextRight = mode == MODE_WRAP_CONTENT ? next.mContentRight : next.mRight;
        lineRect.left = left + (nextLeft - left) * startInterpolator.getInterpolation(positionOffset);
        lineRect.right = right + (nextRight - right) * endInterpolator.getInterpolation(positionOffset);
        // The line sits at the bottom edge of this view and is lineHeight tall.
        lineRect.top = getHeight() - lineHeight;
        lineRect.bottom = getHeight();
        if (!colors.isEmpty()) {
            // Indices wrap over the list: with two colours, page 0 blends from colour 0 to colour
            // 1 and page 1 from colour 1 back to 0. With an empty list the paint keeps its current
            // colour.
            int color = colors.get(Math.abs(position) % colors.size());
            int nextColor = colors.get(Math.abs(position + 1) % colors.size());
            paint.setColor((Integer) ArgbEvaluatorHolder.eval(positionOffset, color, nextColor));
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positionDataList = dataList;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    /** Line colours as "#rrggbb" strings. */
    public void setColorList(List<String> colorList) {
        // Replaces the previous colours; Color.parseColor throws on a string it cannot parse,
        // leaving the list filled only up to that entry.
        colors.clear();
        for (String color : colorList) {
            colors.add(Color.parseColor(color));
        }
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }
}

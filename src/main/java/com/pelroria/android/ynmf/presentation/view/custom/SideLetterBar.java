/*
 * Draws a fixed column of 28 labels, two non-letter entries followed by A to Z, each in a cell of
 * equal height. A touch is mapped to a cell index. On a down, or on moving into a new cell, the
 * view redraws the highlight, updates the optional overlay and notifies the listener; any other
 * action hides the overlay. setChoose moves the highlight without calling the listener.
 */
package com.pelroria.android.ynmf.presentation.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;

/**
 * A–Z index bar of the city list (with "定位" and "热门" on top): touching it reports the letter
 * under the finger and shows it in the overlay TextView; setChoose highlights a letter.
 */
public class SideLetterBar extends View {

    private static final String[] LETTERS = {"定位", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no highlight; otherwise an index into LETTERS.
     */
    private int choose = -1;
    private TextView overlay;
    private OnLetterChangedListener listener;

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    /** Highlights the given letter (e.g. the index of the first visible row). */
    public void setChoose(String letter) {
        // An unknown letter leaves -1, which clears the highlight.
        int index = -1;
        for (int i = 0; i < LETTERS.length; i++) {
            if (LETTERS[i].equals(letter)) {
                index = i;
                break;
            }
        }
        // Redraws only when the choice actually changes.
        if (index != choose) {
            choose = index;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // E.g. a height of 560 px gives 20 px per cell.
        float cellHeight = (float) getHeight() / LETTERS.length;
        // 60% of the cell height, capped at 40% of the width: 20 px cells on a wide bar give 12 px
        // text.
        paint.setTextSize(Math.min(cellHeight * 0.6f, getWidth() * 0.4f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? ContextCompat.getColor(getContext(), R.color.text_select) : Color.GRAY);
            // The baseline is the cell centre minus half of ascent plus descent. Ascent is
            // negative, so this centres the glyphs vertically in the cell.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cellHeight * i + cellHeight / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // E.g. y 300 on a 560 px bar: 300 / 560 * 28 = 15.0, index 15, which is "N".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Clamped because a tracked finger can move above or below the view.
        index = Math.max(0, Math.min(index, LETTERS.length - 1));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A down always fires, even on the highlighted cell, so touching the current
                // letter jumps again; a move fires only on entering a new cell.
                if (index != choose || event.getAction() == MotionEvent.ACTION_DOWN) {
                    choose = index;
                    invalidate();
                    if (overlay != null) {
                        overlay.setText(LETTERS[index]);
                        overlay.setVisibility(VISIBLE);
                    }
                    if (listener != null) {
                        listener.onLetterChanged(LETTERS[index]);
                    }
                }
                break;
            // Up, cancel and other actions hide the overlay but keep the highlight.
            default:
                if (overlay != null) {
                    overlay.setVisibility(GONE);
                }
                break;
        }
        // Consumes every event, so the following moves and the up keep arriving.
        return true;
    }
}

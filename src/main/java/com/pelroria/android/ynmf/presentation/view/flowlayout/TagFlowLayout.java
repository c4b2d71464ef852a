/*
 * Ties a TagAdapter to the wrapping layout. setAdapter registers a rebuild callback and builds the
 * tags at once. populate recreates every view. A tap marks only the tapped child as selected and
 * reports a one-element set.
 */
package com.pelroria.android.ynmf.presentation.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Collections;
import java.util.Set;

/**
 * FlowLayout filled from a {@link TagAdapter}; tapping a tag selects it (one at a time, shown
 * through the view's selected state) and reports the selected position.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter adapter;
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        // Must not be null, because it is used on the next line.
        this.adapter = adapter;
        adapter.setOnDataChanged(new Runnable() {
            @Override
            public void run() {
                populate();
            }
        });
        populate();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @SuppressWarnings("unchecked")
    private void populate() {
        // Old tags and their selected states are dropped on every rebuild.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each listener keeps its own position.
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
            addView(tag);
        }
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Child index equals adapter position, because populate adds one view per item in
            // order.
            getChildAt(i).setSelected(i == position);
        }
        if (onSelectListener != null) {
            // Always a single position; tapping the selected tag again reports it again rather
            // than clearing it.
            onSelectListener.onSelected(Collections.singleton(position));
        }
    }
}

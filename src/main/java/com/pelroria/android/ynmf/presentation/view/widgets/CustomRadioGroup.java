/*
 * addItem appends a vertical icon-over-label child and stores its two icon resources in the
 * child's tag. updateItem reads them to redraw one item for the current checked index.
 * setCheckedIndex redraws every item and then always notifies the listener. The callback carries
 * no argument, so the listener has to call getCheckedIndex.
 */
package com.pelroria.android.ynmf.presentation.view.widgets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;

/**
 * Bottom tab bar: each item (icon, checked icon, label) shares the width; tapping an item or
 * calling setCheckedIndex checks it and fires onItemChanged, also when it was already checked.
 */
public class CustomRadioGroup extends LinearLayout {

    public interface OnItemChangedListener {
        void onItemChanged();
    }

    /**
     * -1 means nothing is checked, so items added before any selection show their normal icon.
     */
    private int checkedIndex = -1;
    private OnItemChangedListener listener;

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addItem(int iconRes, int checkedIconRes, String label) {
        // The index is the child count before adding, so items are numbered in the order they are
        // added. Fixing it in the click listener relies on children only ever being added through
        // addItem.
        final int index = getChildCount();
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER);
        // Tag layout: normal icon first, checked icon second.
        item.setTag(new int[]{iconRes, checkedIconRes});
        item.addView(new ImageView(getContext()));
        TextView text = new TextView(getContext());
        text.setText(label);
        text.setTextSize(11);
        item.addView(text);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckedIndex(index);
            }
        });
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        updateItem(index);
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    public void setCheckedIndex(int index) {
        // Any index is accepted; one with no matching item leaves every item unchecked and still
        // notifies.
        checkedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            updateItem(i);
        }
        if (listener != null) {
            listener.onItemChanged();
        }
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        this.listener = listener;
    }

    private void updateItem(int index) {
        // Expects the ImageView at child 0 and the TextView at child 1, as addItem builds them.
        LinearLayout item = (LinearLayout) getChildAt(index);
        int[] icons = (int[]) item.getTag();
        boolean checked = index == checkedIndex;
        ((ImageView) item.getChildAt(0)).setImageResource(checked ? icons[1] : icons[0]);
        ((TextView) item.getChildAt(1)).setTextColor(ContextCompat.getColor(getContext(),
                checked ? R.color.text_select : R.color.text_unSelect));
    }
}

/*
 * Makes RadioButtons at any depth inside this layout act as one group. After inflation every
 * nested button gets the same listener: a user check unchecks the previous button and records the
 * new id, and check() does the same from code. A guard flag keeps these programmatic changes from
 * re-entering the listener.
 */
package com.pelroria.android.ynmf.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * RadioGroup that also manages RadioButtons nested in sub-layouts: checking one unchecks the
 * others and reports the checked id once.
 */
public class CustomNestRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CustomNestRadioGroup group, int checkedId);
    }

    /**
     * Stays NO_ID until a checked button is found at inflate time or one is checked later.
     */
    private int checkedId = View.NO_ID;
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener listener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Ignores uncheck events and the changes made inside setButtonChecked.
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            setButtonChecked(checkedId, false);
            setCheckedId(button.getId());
        }
    };

    public CustomNestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only buttons present at inflate time are bound; buttons added later are not part of the
        // group.
        bindButtons(this);
    }

    private void bindButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(childListener);
                if (((RadioButton) child).isChecked()) {
                    // If several buttons start checked, the last one in tree order wins the id,
                    // and the others stay checked.
                    checkedId = child.getId();
                }
            } else if (child instanceof ViewGroup) {
                bindButtons((ViewGroup) child);
            }
        }
    }

    /** Checks the button with this id; does nothing if it is already the checked one. */
    public void check(int id) {
        // Repeating the current id skips both the button change and the listener call.
        if (id == checkedId) {
            return;
        }
        setButtonChecked(checkedId, false);
        setButtonChecked(id, true);
        setCheckedId(id);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    private void setCheckedId(int id) {
        checkedId = id;
        if (listener != null) {
            listener.onCheckedChanged(this, id);
        }
    }

    private void setButtonChecked(int id, boolean checked) {
        // findViewById searches the nested layouts too. For NO_ID it returns null, so a first
        // check with nothing checked skips the uncheck.
        View view = findViewById(id);
        if (view instanceof RadioButton) {
            // The flag spans setChecked so the child listener ignores this change and does not
            // report it a second time.
            protectFromCheckedChange = true;
            ((RadioButton) view).setChecked(checked);
            protectFromCheckedChange = false;
        }
    }
}

/*
 * Single-method callback receiving the selected item's index as an int.
 */
package com.pelroria.android.ynmf.presentation.view.pickerview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}

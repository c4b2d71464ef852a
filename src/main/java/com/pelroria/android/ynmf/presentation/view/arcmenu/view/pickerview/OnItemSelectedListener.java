/*
 * Single-method callback receiving the index of the selected item.
 */
package com.pelroria.android.ynmf.presentation.view.arcmenu.view.pickerview;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}

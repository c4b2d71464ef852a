/*
 * Single-method callback that hands the listener an untyped Object on dismissal.
 */
package com.pelroria.android.ynmf.presentation.view.arcmenu.view.pickerview;

public interface OnDismissListener {

    void onDismiss(Object object);
}

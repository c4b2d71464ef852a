/*
 * Single-method callback for dismissal; its argument is typed Object, so listeners must cast it.
 */
package com.pelroria.android.ynmf.presentation.view.pickerview;

public interface OnDismissListener {
    void onDismiss(Object o);
}

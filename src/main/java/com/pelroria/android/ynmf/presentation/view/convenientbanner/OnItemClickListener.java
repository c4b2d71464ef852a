/*
 * Callback that receives the position of a clicked item.
 */
package com.pelroria.android.ynmf.presentation.view.convenientbanner;

public interface OnItemClickListener {
    void onItemClick(int position);
}

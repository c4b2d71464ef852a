/*
 * Subclasses create each tag view in getView; getCount and getItem are package-private for
 * TagFlowLayout.
 */
package com.pelroria.android.ynmf.presentation.view.widgets.flowlayout;

import android.view.View;

/**
 * Supplies the tag views of a {@link TagFlowLayout} from an array.
 */
public abstract class TagAdapter<T> {

    private final T[] datas;

    public TagAdapter(T[] datas) {
        this.datas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    int getCount() {
        // A null array counts as empty, so a loop bounded by getCount never calls getItem on it.
        return datas == null ? 0 : datas.length;
    }

    T getItem(int position) {
        return datas[position];
    }
}

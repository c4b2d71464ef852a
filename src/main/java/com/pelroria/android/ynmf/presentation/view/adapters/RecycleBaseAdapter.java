/*
 * Gives subclasses a ready item list and getItemCount; subclasses still create and bind the
 * holders. The list starts empty, never null.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter base holding the item list; callers notify the adapter after changing it.
 */
public abstract class RecycleBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> mDataList = new ArrayList<T>();

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Returns the live list, not a copy; edits through it change getItemCount directly.
     */
    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * Appends in the collection's iteration order after the existing items.
     */
    public void addAll(Collection<T> list) {
        mDataList.addAll(list);
    }

    public void clear() {
        mDataList.clear();
    }
}

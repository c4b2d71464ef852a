/*
 * Generic base for ListView adapters. Count, item and id come straight from mDatas. getView gets a
 * ViewHolder for the row layout, hands it to the subclass's convert with the item and position,
 * and returns the holder's view.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelroria.android.ynmf.presentation.view.holder.ViewHolder;

import java.util.List;

/**
 * ListView adapter over mDatas: each row is the layout itemLayoutId, filled by convert().
 */
public abstract class BasicAdapter<T> extends BaseAdapter {

    private final Context mContext;
    /**
     * Protected and stored as given, not copied, so changes to the list show on the next
     * notifyDataSetChanged.
     */
    protected List<T> mDatas;
    private final int mItemLayoutId;

    public BasicAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ViewHolder.get decides between reusing convertView and inflating mItemLayoutId; convert
        // must then reset every field, because a reused row still holds the old values.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item, int position);
}

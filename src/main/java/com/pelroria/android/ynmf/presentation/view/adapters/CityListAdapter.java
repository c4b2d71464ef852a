/*
 * Builds plain TextView rows in code, one city per row. getLetterPosition lets an index bar jump
 * to the first city of a letter, and each row's click forwards that row's city name to the
 * optional listener.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelroria.android.ynmf.presentation.model.dto.City;
import com.pelroria.android.ynmf.util.PinyinUtils;

import java.util.List;

/**
 * City rows of CityPickerActivity, one row per city in list order; a tap reports the city name.
 */
public class CityListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<City> mCities;
    /**
     * May stay null; taps are then ignored.
     */
    private OnCityClickListener mListener;

    public CityListAdapter(Context context, List<City> cities) {
        mContext = context;
        mCities = cities;
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        mListener = listener;
    }

    /** First row whose pinyin starts with the given index letter, or -1. */
    public int getLetterPosition(String letter) {
        // Linear scan that returns the first match. For example, rows with pinyin starting A, B, B
        // and the letter "B" give 1. The jump lands at the start of a letter's group only when the
        // list is grouped by letter.
        for (int i = 0; i < mCities.size(); i++) {
            if (PinyinUtils.getFirstLetter(mCities.get(i).getPinyin()).equals(letter)) {
                return i;
            }
        }
        // -1 when no city matches, so callers must check before scrolling to it.
        return -1;
    }

    @Override
    public int getCount() {
        return mCities.size();
    }

    @Override
    public City getItem(int position) {
        return mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one; only a new row gets padding, size and colour.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(mContext);
            // 15 dp converted to pixels, e.g. density 2.0 gives 30 px of padding on each side.
            int padding = (int) (15 * mContext.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setTextSize(15);
            row.setTextColor(Color.BLACK);
        }
        // Final so the click listener can capture it. The listener is set again on every bind, so
        // a recycled row reports its current city, not the one it first showed.
        final String name = mCities.get(position).getName();
        row.setText(name);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCityClick(name);
                }
            }
        });
        return row;
    }

    /** Receives the tapped city. */
    public interface OnCityClickListener {
        void onCityClick(String name);

        /**
         * Never called by this adapter, but implementers must still provide it.
         */
        void onLocateClick();
    }
}

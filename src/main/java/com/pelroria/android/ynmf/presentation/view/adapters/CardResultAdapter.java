/*
 * Adapts a list of Card items to rows of the given layout through BasicAdapter; its convert sets
 * no view, so each row shows the layout as inflated.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;

import com.pelroria.android.ynmf.presentation.view.holder.ViewHolder;

import java.util.List;

public class CardResultAdapter extends  BasicAdapter<Card>{

	public CardResultAdapter(Context context, List<Card> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}



    @Override
    public void convert(ViewHolder holder, Card item,int position) {


    }




}

/*
 * Binds each CommandInfo.Fanslist entry to a row of the given layout through BasicAdapter. It puts
 * the nickname into name_tv and the icon into head_img, looking both views up by id through the
 * shared ViewHolder.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.bean.CommandInfo;
import com.pelroria.android.ynmf.presentation.view.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CommandAdapter extends BasicAdapter<CommandInfo.Fanslist>{

	public CommandAdapter(Context context, List<CommandInfo.Fanslist> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder holder, CommandInfo.Fanslist item, int position) {
		TextView name_tv = holder.getView(R.id.name_tv);
		SimpleDraweeView head_img = holder.getView(R.id.head_img);
		name_tv.setText(item.nickname);
		head_img.setImageURI(item.icon);

	}

	/**
	 * Stores the caller's list itself rather than a copy, so later changes the caller makes to
	 * that list reach the adapter; this method itself calls no notify method.
	 */
	public void setList(List<CommandInfo.Fanslist> mDatas){
		this.mDatas=mDatas;
	}
}

/*
 * Binds UserDetailInfo posts to rows of the given layout through BasicAdapter. convert fetches
 * each child view by id from the shared ViewHolder. It then fills the author name, avatar and call
 * from item.userInfo, and the time, cover, counters, summary and tags from the item.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.bean.UserDetailInfo;
import com.pelroria.android.ynmf.presentation.view.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class DetailAdapter extends BasicAdapter<UserDetailInfo>{

	public DetailAdapter(Context context, List<UserDetailInfo> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder holder, UserDetailInfo item, int position) {
		TextView tv_name = holder.getView(R.id.tv_name);
		SimpleDraweeView sd_view_head = holder.getView(R.id.sd_view_head);
		TextView tv_title = holder.getView(R.id.tv_title);
		TextView tv_time = holder.getView(R.id.tv_time);
		SimpleDraweeView sd_view_post = holder.getView(R.id.sd_view_post);
		TextView tv_viewer = holder.getView(R.id.tv_viewer);
		TextView tv_love = holder.getView(R.id.tv_love);
		TextView tv_comment = holder.getView(R.id.tv_comment);
		TextView tv_picture_num = holder.getView(R.id.tv_picture_num);
		TextView tv_desc = holder.getView(R.id.tv_desc);
		TextView tv_tag = holder.getView(R.id.tv_tag);

		// item.userInfo is read directly, so every item must carry a non-null userInfo or binding
		// fails here.
		tv_name.setText(item.userInfo.nickname);
		sd_view_head.setImageURI(item.userInfo.icon);
		tv_title.setText(item.userInfo.req_call);
		tv_time.setText(item.createtime);
		sd_view_post.setImageURI(item.image_cover);
		tv_viewer.setText(item.read_num);
		tv_love.setText(item.req_praise);
		tv_picture_num.setText(item.req_images);
		tv_desc.setText(item.summary);
		tv_tag.setText(item.tags);

	}

	/**
	 * Stores the caller's list reference in place of the current one; this method sends no change
	 * notification of its own.
	 */
	public void setList(List<UserDetailInfo> mDatas){
		this.mDatas=mDatas;
	}
}

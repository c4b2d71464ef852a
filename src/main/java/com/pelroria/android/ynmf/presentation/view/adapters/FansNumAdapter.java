/*
 * Binds a list of recommended users into rows with avatar, name, title, follow and fan counts, a
 * badge by user type and a follow toggle, and sends follow or unfollow requests for a row. convert
 * picks the toggle icon and click action from the item's attention flag. The flag "y" asks for
 * confirmation and then calls cancelHttp; any other value calls addHttp at once. Both requests
 * sign the call with the logged-in user's id and a millisecond timestamp. On errcode 0 they flip
 * the item's flag and rebind all rows, so the next convert swaps icon and action; on a non-zero
 * errcode the server's message is toasted.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.RecommendStarDto;
import com.pelroria.android.ynmf.presentation.model.dto.TipDataDto;
import com.pelroria.android.ynmf.presentation.view.CustomDialog;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.presentation.view.holder.ViewHolder;
import com.pelroria.android.ynmf.util.Log;
import com.pelroria.android.ynmf.util.Md5Token;
import com.pelroria.android.ynmf.util.RequestUtils;
import com.pelroria.android.ynmf.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class FansNumAdapter extends BasicAdapter<RecommendStarDto> {
    /**
     * Kept for the confirm dialog, the base request parameters and the error toasts, which all
     * need a Context.
     */
    private Context context;

    public FansNumAdapter(Context context, List<RecommendStarDto> mDatas,
                          int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
    }

    @SuppressWarnings("ResourceType")
    @Override
    public void convert(ViewHolder holder, final RecommendStarDto item, int position) {
        SimpleDraweeView mHead = holder.getView(R.id.head_img);
        TextView mName = holder.getView(R.id.tv_name);
        TextView mTitle = holder.getView(R.id.title);
        TextView mFollow = holder.getView(R.id.follow_num);
        TextView mFans = holder.getView(R.id.fans_num);
        ImageView mStarBadge = holder.getView(R.id.imageView2);
        ImageView mTalentBadge = holder.getView(R.id.imageView3);
        final RelativeLayout mAttentionBtton = holder.getView(R.id.rl_attention_btton);
        final ImageView mFollowTrue = holder.getView(R.id.im_follow_true);
        final ImageView miFollowFalse = holder.getView(R.id.im_follow_false);

        // Types "2" and "3" each show one badge and hide the other; any other type hides both, so
        // a reused row keeps no badge of the previous user.
        if ("2".equals(item.getTypes())) {
            mTalentBadge.setVisibility(View.VISIBLE);
            mStarBadge.setVisibility(View.GONE);
        } else if ("3".equals(item.getTypes())) {
            mStarBadge.setVisibility(View.VISIBLE);
            mTalentBadge.setVisibility(View.GONE);
        } else {
            mStarBadge.setVisibility(View.GONE);
            mTalentBadge.setVisibility(View.GONE);
        }

        // Both branches set both icons and replace the click listener, so a reused row shows this
        // item's state. Only the exact string "y" counts as followed; null or any other value
        // falls to the follow branch.
        if ("y".equals(item.getAttention_eachother())) {
            mFollowTrue.setVisibility(View.VISIBLE);
            miFollowFalse.setVisibility(View.GONE);
            mAttentionBtton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read again at click time because it can change between binding
                    // and the click, for example after a request has already succeeded.
                    if ("y".equals(item.getAttention_eachother())) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("是否取消关注");
                        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // Only the "确定" button leads to the unfollow request; the other button
                        // just closes the dialog.
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                cancelHttp(item.getUser_base_id(), item);
                            }
                        });
                        builder.create().show();
                    }
                }
            });
        } else {
            mFollowTrue.setVisibility(View.GONE);
            miFollowFalse.setVisibility(View.VISIBLE);
            mAttentionBtton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addHttp(item.getUser_base_id(), item);
                }
            });
        }
        // These setters run on every bind, so a reused row always shows the current item's avatar,
        // name and counts.
        mHead.setImageURI(item.getIcon());
        mName.setText(item.getNickname());
        mTitle.setText(item.getReq_call());
        mFollow.setText(item.getReq_attention());
        mFans.setText(item.getReq_fans());
    }


    /**
     * 添加关注
     */
    public void addHttp(String passive_user_base_id, final RecommendStarDto item) {
        // Base parameters come from RequestUtils and get the four keys below added. The signature
        // covers the endpoint URL, the logged-in user's id and the same timestamp that is sent, so
        // those values must match what is posted.
        final HashMap<String, String> params = RequestUtils.getBaseParams(this.context);
        String timestamp = Long.toString(System.currentTimeMillis());
        // getLogin() must return a logged-in user here; a null would throw before any request is
        // sent.
        String user_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        final String signature = Md5Token.signatureResult("https://appapi.app.example/?r=user/attention/addattention",
                user_base_id, timestamp);

        params.put("user_base_id", user_base_id);
        params.put("passive_user_base_id", passive_user_base_id);
        params.put("timestamp", timestamp);
        params.put("signature", signature);
        OkHttpUtils
                .post()
                .url("https://appapi.app.example/?r=user/attention/addattention")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    // Success marks the item as followed and rebinds every row; a refusal shows
                    // the server's errmsg and leaves the item as it is.
                    @Override
                    public void onResponse(String response, int id) {
                        TipDataDto dto = new Gson().fromJson(response, TipDataDto.class);
                        if (dto.getErrcode() == 0) {
                            // Setting "y" makes the next convert show the filled icon and install
                            // the confirm-then-unfollow listener for this row.
                            item.setAttention_eachother("y");
                            notifyDataSetChanged();
                        } else {
                            ToastUtils.show(context, dto.getErrmsg());
                        }
                        Log.e("SendVerifyFragment", response);
                    }
                });
    }

    /**
     * 取消关注
     */
    public void cancelHttp(String passive_user_base_ids, final RecommendStarDto item) {
        // Signs the request the same way as addHttp but over the unfollow URL, and sends the
        // target id under the key passive_user_base_ids.
        final HashMap<String, String> params = RequestUtils.getBaseParams(this.context);
        String timestamp = Long.toString(System.currentTimeMillis());
        String user_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        final String signature = Md5Token.signatureResult("https://appapi.app.example/?r=user/attention/unattention",
                user_base_id, timestamp);

        params.put("user_base_id", user_base_id);
        params.put("passive_user_base_ids", passive_user_base_ids);
        params.put("timestamp", timestamp);
        params.put("signature", signature);
        OkHttpUtils
                .post()
                .url("https://appapi.app.example/?r=user/attention/unattention")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        TipDataDto dto = new Gson().fromJson(response, TipDataDto.class);
                        // On errcode 0 the flag becomes "n", which the next convert treats as not
                        // followed: it shows the empty icon and a listener that calls addHttp. On
                        // any other code the flag stays as it was and the server's errmsg is
                        // toasted.
                        if (dto.getErrcode() == 0) {
                            item.setAttention_eachother("n");
                            notifyDataSetChanged();
                        } else {
                            ToastUtils.show(context, dto.getErrmsg());
                        }
                        Log.e("SendVerifyFragment", response);
                    }
                });
    }


    /**
     * Replaces the backing list without notifying; call notifyDataSetChanged afterwards for the
     * rows to show the new data.
     */
    public void setList(List<RecommendStarDto> datas) {
        this.mDatas = datas;
    }
}

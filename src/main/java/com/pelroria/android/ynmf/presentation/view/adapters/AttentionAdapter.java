/*
 * Binds rows of recommended users showing an avatar, name, title, follow and fan counts, a badge
 * by user type and a follow toggle. Tapping the toggle sends a follow or unfollow request. The
 * row's state comes from the item's a_attention_b flag: "y" shows the followed icon and asks for
 * confirmation before unfollowing, and any other value shows the unfollowed icon and follows at
 * once. On a response, the callback flips the flag on the item and calls notifyDataSetChanged, so
 * convert rebinds the row with the new icon and listener.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.RecommendStarDto;
import com.pelroria.android.ynmf.presentation.view.CustomDialog;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.presentation.view.holder.ViewHolder;
import com.pelroria.android.ynmf.util.Md5Token;
import com.pelroria.android.ynmf.util.RequestUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class AttentionAdapter extends BasicAdapter<RecommendStarDto>{
    private Context context;
    private String user_base_id_a;
    public AttentionAdapter(Context context, List<RecommendStarDto> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, final  RecommendStarDto item ,int position) {

        SimpleDraweeView mHead = holder.getView(R.id.head_img);
        TextView mName = holder.getView(R.id.tv_name);
        TextView mTitle = holder.getView(R.id.title);
        TextView mFollow = holder.getView(R.id.follow_num);
        TextView mFans = holder.getView(R.id.fans_num);
        ImageView mStarBadge= holder.getView(R.id.imageView2);
        ImageView mTalentBadge= holder.getView(R.id.imageView3);
        RelativeLayout mAttentionBtton= holder.getView(R.id.rl_attention_btton);
        ImageView mFollowTrue= holder.getView(R.id.im_follow_true);
        ImageView miFollowFalse= holder.getView(R.id.im_follow_false);
        // Types "2" and "3" each show one badge and hide the other; for any other type both badges
        // keep whatever visibility they already had.
        if ("2".equals(item.getTypes())){
            mTalentBadge.setVisibility(View.VISIBLE);
            mStarBadge.setVisibility(View.GONE);
        }
        if ("3".equals(item.getTypes())){
            mStarBadge.setVisibility(View.VISIBLE);
            mTalentBadge.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so the click action follows the flag as it stood
        // when the row was last drawn.
        if ("y".equals(item.getA_attention_b())){
            mFollowTrue.setVisibility(View.VISIBLE);
            miFollowFalse.setVisibility(View.GONE);
            mAttentionBtton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is checked again at click time, because the item may have changed
                    // after the row was bound.
                    if ("y" .equals( item.getA_attention_b()) ){

                        CustomDialog.Builder builder = new CustomDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("是否取消关注");
                        // The positive button only dismisses the dialog; the unfollow request runs
                        // from the negative button below.
                        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                // The dialog closes before the request is sent, and the icon
                                // changes only when the response arrives.
                                cancelHttp(item.getUser_base_id(),item);
                            }
                        });
                        builder.create().show();
                    }
                }
            });

        }else{
            mFollowTrue.setVisibility(View.GONE);
            miFollowFalse.setVisibility(View.VISIBLE);
            mAttentionBtton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Follows at once with no confirmation; every tap before the response arrives
                    // sends another request, because the flag changes only in onResponse.
                    addHttp(item.getUser_base_id(),item);
                }
            });
        }

        mHead.setImageURI(item.getIcon());
        mName.setText(item.getNickname());
        mTitle.setText(item.getReq_call());
        mFollow.setText(item.getReq_attention());
        mFans.setText(item.getReq_fans());
    }

    /**
     * Signs with the add-attention endpoint, the logged-in user id and a single timestamp that is
     * used in both the signature and the params.
     */
    public void addHttp(String passive_user_base_id, final RecommendStarDto item){
        HashMap<String, String> params = RequestUtils.getBaseParams(context);
        String timestamp = Long.toString(System.currentTimeMillis());
        String user_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        String  signature = Md5Token.signatureResult("https://api.example/?r=user/attention/addattention", user_base_id, timestamp);

        params.put("user_base_id",user_base_id);
        params.put("passive_user_base_id", passive_user_base_id);
        params.put("timestamp", timestamp);
        params.put("signature", signature);

        OkHttpUtils.post()
                .url("https://api.example/?r=user/attention/addattention")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Any response body marks the item as followed, whatever it contains;
                        // onError leaves the item unchanged, so the row keeps its old state.
                        item.setA_attention_b("y");
                        notifyDataSetChanged();
                        Log.e("SendVerifyFragment",response);

                    }
                });
    }
    public void cancelHttp(String passive_user_base_ids, final RecommendStarDto item){
        HashMap<String, String> params = RequestUtils.getBaseParams(context);
        String timestamp = Long.toString(System.currentTimeMillis());
        String user_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        String  signature = Md5Token.signatureResult("https://api.example/?r=user/attention/unattention", user_base_id, timestamp);

        params.put("user_base_id", user_base_id);
        // Here the target id is sent under passive_user_base_ids, while addHttp and the other
        // adapter use passive_user_base_id.
        params.put("passive_user_base_ids", passive_user_base_ids);
        params.put("timestamp", timestamp);
        params.put("signature", signature);

        OkHttpUtils.post()
                .url("https://api.example/?r=user/attention/unattention")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Setting "n" makes the next bind take the else branch, which shows the
                        // unfollowed icon and sets a follow listener.
                        item.setA_attention_b("n");
                        notifyDataSetChanged();
                        Log.e("SendVerifyFragment",response);

                    }
                });
    }
    public void setList(List<RecommendStarDto> datas){
        // Swaps the list reference without a refresh; the rows redraw only after
        // notifyDataSetChanged is called.
        this.mDatas=datas;
    }

}

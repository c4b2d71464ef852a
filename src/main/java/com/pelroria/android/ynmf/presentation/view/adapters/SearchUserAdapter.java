/*
 * Lists users found by search and lets the current user follow or unfollow each one from the row.
 * convert shows the name, title, counts, avatar and a badge chosen from the user's type. It also
 * wires the follow button according to the item's attentioned flag. A tap changes the flag and the
 * icons at once, binds the row again, and then sends a signed POST through addHttp or cancelHttp.
 * If the server answers with a nonzero errcode, the flag is set back and every row is redrawn.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.RecommendStarDto;
import com.pelroria.android.ynmf.presentation.model.dto.TipDataDto;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.presentation.view.holder.ViewHolder;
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

public class SearchUserAdapter extends BasicAdapter<RecommendStarDto> {
    /**
     * Kept for building request parameters and showing toasts from the network callbacks.
     */
    private Context context;

    public SearchUserAdapter(Context context, List<RecommendStarDto> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
    }



    @Override
    public void convert(final ViewHolder holder, final RecommendStarDto item, final int position) {
        TextView mUserName = holder.getView(R.id.tv_name);
        TextView mUserTitle = holder.getView(R.id.title);
        TextView mFollowNum = holder.getView(R.id.follow_num);
        TextView mFansNum = holder.getView(R.id.fans_num);
        SimpleDraweeView mHead = holder.getView(R.id.head_img);
        final ImageView mStarBadge = holder.getView(R.id.imageView2);
        final ImageView mTalentBadge = holder.getView(R.id.imageView3);
        final RelativeLayout mAttentionBtton = holder.getView(R.id.rl_attention_btton);
        final ImageView mFollowTrue = holder.getView(R.id.im_follow_true);
        final ImageView miFollowFalse = holder.getView(R.id.im_follow_false);

        // getAttentioned must not be null, because equals is called on it. Only the exact value
        // "y" counts as followed; any other value takes the unfollowed branch.
        if (item.getAttentioned().equals("y")){
            mFollowTrue.setVisibility(View.VISIBLE);
            miFollowFalse.setVisibility(View.GONE);
            mAttentionBtton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelHttp(item.getUser_base_id(), item);
                    // The icon swap happens right away and does not depend on the request's
                    // outcome. The item keeps the new state and the row is bound again, so the
                    // next tap follows again.
                    item.setAttentioned("n");
                    mFollowTrue.setVisibility(View.GONE);
                    miFollowFalse.setVisibility(View.VISIBLE);
                    // Binding the row again replaces the click listener, so the next tap takes the
                    // branch that matches the new flag.
                    convert(holder, item, position);
                }
            });
        }
        else {
            mFollowTrue.setVisibility(View.GONE);
            miFollowFalse.setVisibility(View.VISIBLE);
            mAttentionBtton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The follow path mirrors the unfollow path. The request starts first, and
                    // then the flag is set to "y" and the followed icon is shown right away.
                    addHttp(item.getUser_base_id(), item);
                    item.setAttentioned("y");
                    mFollowTrue.setVisibility(View.VISIBLE);
                    miFollowFalse.setVisibility(View.GONE);
                    convert(holder, item, position);
                }
            });
        }

        // Types "2" and "3" each show one badge; other values hide both, so a reused row keeps no
        // badge of the previous user.
        if (item.getTypes().equals("2")){
            mTalentBadge.setVisibility(View.VISIBLE);
            mStarBadge.setVisibility(View.GONE);
        }
        else if (item.getTypes().equals("3")){
            mStarBadge.setVisibility(View.VISIBLE);
            mTalentBadge.setVisibility(View.GONE);
        }
        else {
            mStarBadge.setVisibility(View.GONE);
            mTalentBadge.setVisibility(View.GONE);
        }
        mUserName.setText(item.getNickname());
        mUserTitle.setText(item.getTitle());
        mFollowNum.setText(item.getReq_attention());
        mFansNum.setText(item.getReq_fans());
        mHead.setImageURI(item.getIcon());

}
    /**
     * Follows passive_user_base_id on behalf of the logged-in user, so a login must exist in
     * GlobalContext. Network errors are ignored; a refusal shows the server's errmsg and puts
     * the item back to unfollowed.
     */
    public void addHttp(final String passive_user_base_id, final RecommendStarDto item){
        // Starts from the shared base parameters and adds the caller's id, the target id, the
        // timestamp and the signature on top.
        HashMap<String, String> params = RequestUtils.getBaseParams(context);
        //重复使用时，请每次使用时都重新获取一次时间戳
        String timeStamp = Long.toString(System.currentTimeMillis());
        // Reads the logged-in user's numeric id and converts it to text, because the parameter map
        // holds strings only.
        String user_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        // The signature is computed over the same URL string that is posted to, the user id and
        // this timestamp. Changing any of the three without the others changes the signature.
        String signature = Md5Token.signatureResult("https://api.app.example/?r=user/attention/addattention",user_base_id, timeStamp);
        params.put("user_base_id",user_base_id);
        params.put("passive_user_base_id",passive_user_base_id);

        params.put("timestamp",timeStamp);
        params.put("signature",signature);
        OkHttpUtils.post().url("https://api.app.example/?r=user/attention/addattention").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("SendVerifyFragment",response);
                TipDataDto dto = new Gson().fromJson(response, TipDataDto.class);
                // Only a nonzero errcode counts as a refusal. Zero keeps the state already shown.
                // The flag goes back to "n", and notifyDataSetChanged rebinds the rows so the
                // icons match it.
                if (dto.getErrcode() != 0) {
                    item.setAttentioned("n");
                    notifyDataSetChanged();
                    ToastUtils.show(context, dto.getErrmsg());
                }
            }
        });
    }

    /**
     * Unfollow counterpart of addHttp. It uses the same signing rule with the unattention URL, and
     * a refusal puts the item back to followed.
     */
    public void cancelHttp(final String passive_user_base_ids, final RecommendStarDto item){
        HashMap<String, String> params = RequestUtils.getBaseParams(context);
        //重复使用时，请每次使用时都重新获取一次时间戳
        String timeStamp = Long.toString(System.currentTimeMillis());
        // Like addHttp, this needs a logged-in user in GlobalContext to supply the acting user's
        // id.
        String user_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        String signature = Md5Token.signatureResult("https://api.app.example/?r=user/attention/unattention",user_base_id, timeStamp);
        params.put("user_base_id",user_base_id);
        params.put("passive_user_base_id",passive_user_base_ids);

        params.put("timestamp",timeStamp);
        params.put("signature",signature);
        OkHttpUtils.post().url("https://api.app.example/?r=user/attention/unattention").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("SendVerifyFragment",response);
                TipDataDto dto = new Gson().fromJson(response, TipDataDto.class);
                // A refusal sets the flag back to "y" and redraws all rows, so the followed icon
                // returns.
                if (dto.getErrcode() != 0) {
                    item.setAttentioned("y");
                    notifyDataSetChanged();
                    ToastUtils.show(context, dto.getErrmsg());
                }
            }
        });
    }
    public void setList(List<RecommendStarDto> datas) {
        // Replaces the list without notifying, so the caller must refresh the view before new
        // users show up.
        this.mDatas = datas;
    }
}

/*
 * Binds follow-list rows that show only each item's publish time, and provides calls that post
 * follow and unfollow requests for another user on behalf of the logged-in user. Each request
 * takes the base params and adds the user id, the target id, a millisecond timestamp and a
 * signature. Md5Token builds that signature from the endpoint, the user id and the timestamp, and
 * the request is then posted asynchronously. Responses are only logged and errors are ignored, so
 * neither call changes the adapter's data.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.RecommendStarDto;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.presentation.view.holder.ViewHolder;
import com.pelroria.android.ynmf.util.Md5Token;
import com.pelroria.android.ynmf.util.RequestUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class AttenAdapter extends BasicAdapter<RecommendStarDto>{
    /**
     * Kept so that the request methods can build the base params.
     */
    private Context context;

    public AttenAdapter(Context context, List<RecommendStarDto> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder,  final RecommendStarDto item, int position) {


        // Only the time field of the row is filled from the item.
        TextView mTime = holder.getView(R.id.tv_time);

        mTime.setText(item.getPub_time());

    }

    public void addHttp(String passive_user_base_id){
        HashMap<String, String> params = RequestUtils.getBaseParams(context);
        // The timestamp is read once and used both in the signature and in the timestamp param, so
        // the two always match.
        String timestamp = Long.toString(System.currentTimeMillis());
        // getLogin() is dereferenced directly, so these calls need a logged-in user.
        String user_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        String  signature = Md5Token.signatureResult("https://api.example/?r=user/attention/addattention", user_base_id, timestamp);

        params.put("user_base_id", user_base_id);
        params.put("passive_user_base_id", passive_user_base_id);
        params.put("timestamp", timestamp);
        params.put("signature", signature);

        // The post runs asynchronously, and onResponse only logs the body, so the list is not
        // refreshed after a follow.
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
                        Log.e("SendVerifyFragment",response);

                    }
                });
    }
    public void cancelHttp(String passive_user_base_ids){
        HashMap<String, String> params = RequestUtils.getBaseParams(context);
        String timestamp = Long.toString(System.currentTimeMillis());
        String user_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        // Signed the same way as addHttp but over the unattention endpoint; the target id goes
        // under the same passive_user_base_id key.
        String  signature = Md5Token.signatureResult("https://api.example/?r=user/attention/unattention", user_base_id, timestamp);

        params.put("user_base_id", user_base_id);
        params.put("passive_user_base_id", passive_user_base_ids);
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
                        Log.e("SendVerifyFragment",response);

                    }
                });
    }

    public void setList(List<RecommendStarDto> datas){
        // Replaces only the list reference; callers must call notifyDataSetChanged themselves for
        // the rows to redraw.
        this.mDatas=datas;
    }

}

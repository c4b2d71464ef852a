/*
 * Second step of viewing fans: lists the fans of the user whose id arrives in the "user_id" extra.
 * initData picks the title, fires one asynchronous request for the first page and wires the
 * adapter and listeners. The response callback parses page info and entries and appends them to
 * mList. mList backs both the adapter and item clicks, so a tapped row opens UserDetailActivity
 * with the matching entry. Empty-list handling only shows a placeholder when the server reports no
 * fans.
 */
package com.pelroria.android.ynmf.presentation.view.activities.user;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.RecommendStarDto;
import com.pelroria.android.ynmf.presentation.view.RefreshLoadListView;
import com.pelroria.android.ynmf.presentation.view.activities.BaseOldActivity;
import com.pelroria.android.ynmf.presentation.view.adapters.FansNumAdapter;
import com.pelroria.android.ynmf.presentation.view.bean.DivPageInfo;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.util.Md5Token;
import com.pelroria.android.ynmf.util.RequestUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FansNumActivity extends BaseOldActivity implements RefreshLoadListView.OnRefreshOrLoadListener,AdapterView.OnItemClickListener{
    /**
     * user_base_id is both the id whose fans are fetched and one of the inputs to the request
     * signature.
     */
    private String value, user_base_id;
    private FansNumAdapter mFansNumAdapter;
    private ImageView iv_back;
    private DivPageInfo mDivPageInfo;
    private TextView title_tv;
    private RefreshLoadListView mListView;
    private String timestamp,signature;
    /**
     * mList accumulates every parsed entry, and its indices are what onItemClick reads after
     * shifting the clicked position.
     */
    private List<RecommendStarDto> mList;
    private RecommendStarDto attentionInfo;
    /**
     * mEmptyView is the placeholder that is revealed when the server reports a total below one.
     */
    private RelativeLayout mEmptyView;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_master;
    }

    @Override
    protected void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        title_tv = (TextView) findViewById(R.id.tv_title);
        mEmptyView= (RelativeLayout) findViewById(R.id.rl_mail_null);
        mListView = (RefreshLoadListView) findViewById(R.id.list_view);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics agent can time this screen under the
        // name FansNumActivity.
        MobclickAgent.onPageStart("FansNumActivity");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FansNumActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initData() {
        value = getIntent().getStringExtra("type");
        user_base_id = getIntent().getStringExtra("user_id");
        // Compares the extra with the logged-in user's id turned into a string: with login id 42
        // and extra "42" the own fan-count title is used, while an empty or different id gives the
        // other-user title. The isEmpty check keeps equals off a null extra.
        if(!TextUtils.isEmpty(user_base_id)&&user_base_id.equals(Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id()))){
            title_tv.setText("粉丝数");
        }else {
            title_tv.setText("Ta的粉丝");
        }
        // Requests page 1 with page size 10. The call is asynchronous, and its callback uses mList
        // and mFansNumAdapter, which are assigned in the lines below.
        fansHttp(user_base_id,"2","10","1",timestamp,signature);
        iv_back.setImageResource(R.mipmap.title_back_white );
        title_tv.setTextColor(Color.rgb(0, 0, 0));
        mList = new ArrayList<>();
        mFansNumAdapter = new FansNumAdapter(this, mList, R.layout.master_recommend_item);
        mListView.setAdapter(mFansNumAdapter);
        mListView.setonRefreshListener(this);
        mListView.setOnItemClickListener(this);
    }
    public void fansHttp(String user_base_id,String target,String pagesize,String page, String timestamp,  String signature ){
        HashMap<String, String> params = RequestUtils.getBaseParams(this);
        String url="https://appapi.example/?r=user/attention/get_attention_list";
        // Each call builds its own millisecond timestamp string and signs the url, user id and
        // that timestamp with Md5Token, so every request carries a fresh pair.
        String times= Long.toString(System.currentTimeMillis());
        String signature1= Md5Token.signatureResult(url,user_base_id,times);
        params.put("user_base_id",user_base_id);
        params.put("target",target);
        params.put("pagesize",pagesize);
        params.put("page",page);
        params.put("timestamp",times);
        params.put("signature",signature1);
        OkHttpUtils.post().url(url).params(params).build() .execute( new StringCallback()
        {
            @Override
            public void onError(Call call, Exception e, int id)
            {
            }

            @Override
            public void onResponse(String response, int id)
            {
                Log.e("SendVerifyFragment12", "response " +response);
                String  strJson = response.toString();
                JSONObject json;
                try {
                    json = new JSONObject(strJson);
                    Log.e("SendVerifyFragment12", "json " +json);
                    int errorCode = json.optInt("errcode");
                    Log.e("SendVerifyFragment12", "json " +json);
                    String errorMsg = json.optString("errmsg");
                    // Success needs both errcode 0 and errmsg "ok"; any other reply leaves the
                    // list unchanged.
                    if (errorCode == 0&& "ok".equals(errorMsg)) {
                        JSONObject data = json.optJSONObject("data");
                        Log.e("SendVerifyFragment12", "data " +data);
                        if(data!=null){
                            JSONObject divpage = data
                                    .optJSONObject("divPage");
                            if(divpage!=null){
                                mDivPageInfo = new Gson().fromJson(divpage.toString(),DivPageInfo.class);
                                // A total below 1 means there are no fans, so the placeholder view
                                // is made visible.
                                if(mDivPageInfo.total<1){
                                    mEmptyView.setVisibility(View.VISIBLE);
                                }
                            }
                            JSONArray  list = data.optJSONArray("list");
                            if(list!=null){
                                List<RecommendStarDto> datas = new ArrayList<RecommendStarDto>();
                                for(int i = 0;i<list.length();i++){
                                    // Each array element is turned back into a JSON string and
                                    // mapped by Gson into a RecommendStarDto; attentionInfo ends
                                    // up holding only the last one.
                                    attentionInfo = new Gson().fromJson(list.get(i).toString(),RecommendStarDto.class);
                                    datas.add(attentionInfo);
                                }
                                // New entries are appended rather than replacing the old ones, so
                                // mList grows with each successful response. The adapter is then
                                // given that same list and told to redraw.
                                mList.addAll(datas);
                                mFansNumAdapter.setList(mList);
                                mFansNumAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed, and the list stays as it was.
                    e.printStackTrace();
                }
                Log.e("SendVerifyFragment", strJson);

            }
        });
    }
    @Override
    public void onRefresh(RefreshLoadListView listView) {

    }

    @Override
    public void onNextPage(RefreshLoadListView listView) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Intent i = new Intent();
            i.setClass(this,
                    UserDetailActivity.class);
            // The clicked position is shifted down by one to index mList, so position 1 opens the
            // first fan; the entry is sent along with the type extra "3".
            i.putExtra("attention", mList.get(position-1));
            i.putExtra("type", "3");

            startActivity(i);
        }

}

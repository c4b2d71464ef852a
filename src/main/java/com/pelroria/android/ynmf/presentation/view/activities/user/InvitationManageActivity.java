/*
 * Shows the logged-in user's own posts in a list and lets the user delete or pin the rows they
 * have checked. initData binds an InvitationAdapter to mList and starts picUserHttp, whose reply
 * replaces the contents of mList and switches between the empty view and the manage bar. The
 * delete and pin buttons each open a confirmation dialog. On confirm, the dialog changes mList
 * locally first and then calls cleanHttp with an action code and a comma-joined id list. When
 * cleanHttp gets a network error or the server reports an error, picUserHttp runs again, so the
 * list returns to the server's state.
 */
package com.pelroria.android.ynmf.presentation.view.activities.user;

import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.CustomDialog;
import com.pelroria.android.ynmf.presentation.view.RefreshLoadListView;
import com.pelroria.android.ynmf.presentation.view.activities.BaseOldActivity;
import com.pelroria.android.ynmf.presentation.view.activities.home.GraphicDetailActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.home.VideoDetailActivity_;
import com.pelroria.android.ynmf.presentation.view.adapters.InvitationAdapter;
import com.pelroria.android.ynmf.presentation.view.bean.DivPageInfo;
import com.pelroria.android.ynmf.presentation.view.bean.UserDetailInfo;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.util.Md5Token;
import com.pelroria.android.ynmf.util.RequestUtils;
import com.pelroria.android.ynmf.util.ToastUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:帖子管理界面
 */
public class InvitationManageActivity extends BaseOldActivity {

    /**
     * Row positions from this widget include its header views; onItemClick subtracts their count
     * to get an index into mList.
     */
    private RefreshLoadListView mListView;
    /**
     * These three are overwritten by each picUserHttp call; cleanHttp builds its own url,
     * timestamp and signature and does not read them.
     */
    private String url;
    private String signature;
    private String timestamp;
    private String User_base_id;
    /**
     * The same list instance is shared with the adapter. The delete and pin dialogs edit it in
     * place before any server reply, and picUserHttp clears and refills it rather than replacing
     * it.
     */
    private List<UserDetailInfo> mList;
    private InvitationAdapter mInvitationAdapter;
    /**
     * Paging data from the last successful load; only its total is read, to choose between the
     * empty view and the manage bar.
     */
    private DivPageInfo mDivPageInfo;
    private String user_base_ids;
    private ImageView back;
    private String article_ids;
    private TextView title_tv;
    /**
     * Made visible when the server reports fewer than one post; ll_manage is hidden in that case
     * and shown otherwise.
     */
    private RelativeLayout mEmptyView;
    private TextView message;
    private LinearLayout ll_manage;
    private RelativeLayout rl_delete;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_invitation_manage;
    }

    /**
     * Calls onCreate directly with a null bundle instead of starting a new activity.
     */
    public void refresh() {
        onCreate(null);
    }

    @Override
    protected void initView() {
        // Deletes the checked rows after the user confirms.
        findViewById(R.id.rl_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.Builder builder = new CustomDialog.Builder(
                        InvitationManageActivity.this);
                builder.setTitle("确定删除所选帖子");
                builder.setMessage("确定删除所选帖子");
                // In both dialogs the positive button is the cancel one and only dismisses; the
                // action sits on the negative button.
                builder.setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Checked rows are collected and removed in one pass. The i--
                                // after each removal stops the loop from skipping the row that has
                                // just shifted into slot i. With rows a (checked), b (checked), c,
                                // both a and b are taken at index 0, and c stays.
                                if (mList != null && mList.size() > 0) {
                                    ArrayList<String> deleteList = new ArrayList<>();
                                    for (int i = 0; i < mList.size(); i++) {
                                        if (mList.get(i).isChecked) {
                                            deleteList.add(mList.get(i).article_id);
                                            mList.remove(i);
                                            i--;
                                        }
                                    }
                                    if (deleteList.size() > 0) {

                                        // Joins the ids with commas and no trailing separator; ids
                                        // 3 and 9 give "3,9".
                                        String arr = "";

                                        for (int i = 0, size = deleteList.size(); i < size; i++) {
                                            if (i > 0) {
                                                arr = arr + ",";
                                            }
                                            arr = arr + deleteList.get(i);
                                        }


                                        // Action "4" asks the server to delete the listed posts.
                                        // mList has already lost these rows, so the screen shows
                                        // the change before the reply arrives.
                                        cleanHttp(user_base_ids, timestamp, signature, "4", arr);


                                    }

                                }
                                // The dialog closes whether or not any row was checked; with none
                                // checked, no request is sent.
                                dialog.dismiss();
                            }
                        });
                builder.create().show();


            }
        });

        // Pins the checked rows after the user confirms, moving them to the top of the list
        // locally.
        findViewById(R.id.rl_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.Builder builder = new CustomDialog.Builder(
                        InvitationManageActivity.this);
                builder.setTitle("确定置顶所选帖子");
                builder.setMessage("确定置顶所选帖子");
                builder.setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                if (mList != null && mList.size() > 0) {
                                    ArrayList<String> topList = new ArrayList<>();
                                    ArrayList<UserDetailInfo> topListInfo = new ArrayList<>();
                                    // Same collection pass as in the delete dialog, but the
                                    // removed rows are also kept in topListInfo so they can be put
                                    // back at the head of mList.
                                    for (int i = 0; i < mList.size(); i++) {
                                        if (mList.get(i).isChecked) {
                                            topList.add(mList.get(i).article_id);
                                            topListInfo.add(mList.get(i));
                                            mList.remove(i);
                                            i--;
                                        }
                                    }
                                    if (topList.size() > 0) {

                                        String arr = "";

                                        for (int i = 0, size = topList.size(); i < size; i++) {
                                            // Each selected row is inserted at index 0, so the
                                            // pinned block ends up in reverse selection order:
                                            // rows with ids 5 then 7 come back as 7, 5 at the head
                                            // of mList.
                                            mList.add(0, topListInfo.get(i));
                                            if (i > 0) {
                                                arr = arr + ",";
                                            }
                                            arr = arr + topList.get(i);
                                        }

                                        // Action "1" asks for pinning, once for all the selected
                                        // rows. For ids 5 and 7 it sends "5,7".
                                        cleanHttp(user_base_ids, timestamp, signature, "1", arr);


                                    }

                                }

                            }
                        });
                builder.create().show();
            }
        });


        back = (ImageView) findViewById(R.id.iv_back);
        title_tv = (TextView) findViewById(R.id.title_tv);
        // The back arrow only finishes this activity.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mEmptyView = (RelativeLayout) findViewById(R.id.rl_mail_null);
        mListView = (RefreshLoadListView) findViewById(R.id.comment_list_view);
        ll_manage = (LinearLayout) findViewById(R.id.ll_manage);


    }

    /**
     * Opens the graphic detail screen when types is 1 and the video detail screen for any other
     * value. Both are passed article_id, once as article_id and once as post_id.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserDetailInfo dto = mList.get(position - mListView.getHeaderViewsCount());
        if (dto.types == 1) {
            GraphicDetailActivity_.intent(InvitationManageActivity.this).article_id(dto.article_id).start();

        } else {
            VideoDetailActivity_.intent(InvitationManageActivity.this).post_id(dto.article_id).start();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The analytics page start here and the page end in onPause use the same page name, so
        // each visit is timed as one page.
        MobclickAgent.onPageStart("InvitationManageActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InvitationManageActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initData() {
        // Requests page 1 with ten posts per page; the string arguments map in order to
        // picUserHttp's parameters, with types left empty.
        picUserHttp(user_base_ids, "", "50", "10", "8", "1", "10", "1");
        back.setImageResource(R.mipmap.title_back_white);
        title_tv.setText("帖子管理");
        title_tv.setTextColor(Color.rgb(0, 0, 0));
        // This instance is the one the adapter shows and the one every later reply clears and
        // refills.
        mList = new ArrayList<UserDetailInfo>();
        mInvitationAdapter = new InvitationAdapter(InvitationManageActivity.this, mList, R.layout.invitation_manage_item);
        mListView.setAdapter(mInvitationAdapter);

    }


    /**
     * Posts the article-list query. Only a reply with errcode 0 and errmsg "ok" changes the
     * screen: divPage sets the empty or manage views, and list replaces the contents of mList. The
     * user_base_ids argument is not sent; the id always comes from the current login.
     */
    public void picUserHttp(String user_base_ids, String types, String title_short, String tag_arrnum, String tag_len, String req_userinfo, String pagesize, String page) {
        HashMap<String, String> params = RequestUtils.getBaseParams(InvitationManageActivity.this);
        url = "https://appapi.example/?r=user/user_forum/get_articlelist_byuids";
        // A new millisecond timestamp on each call, signed together with the url and the logged-in
        // user's id.
        timestamp = Long.toString(System.currentTimeMillis());
        String user_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        signature = Md5Token.signatureResult(url, user_base_id, timestamp);
        params.put("user_base_ids", user_base_id);
        params.put("types", types);
        params.put("title_short", title_short);
        params.put("tag_arrnum", tag_arrnum);
        params.put("tag_len", tag_len);
        params.put("req_userinfo", req_userinfo);
        params.put("pagesize", pagesize);//分页
        params.put("page", page);

        PostFormBuilder builder = OkHttpUtils.post().url(url);

        builder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("SendVerifyFragment12", "response " + response);
                String string = response.toString();
                try {
                    JSONObject json = new JSONObject(string);
                    Log.e("SendVerifyFragment12", "json " + json);
                    int errcode = json.optInt("errcode");
                    Log.e("SendVerifyFragment12", "json " + json);
                    String errmsg = json.optString("errmsg");
                    // Both checks must pass; a reply with errcode 0 but any other errmsg is
                    // ignored like an error.
                    if (errcode == 0 && "ok".equals(errmsg)) {
                        JSONObject data = json.optJSONObject("data");
                        Log.e("SendVerifyFragment12", "data " + data);
                        if (data != null) {
                            JSONObject divPage = data.optJSONObject("divPage");
                            if (divPage != null) {

                                mDivPageInfo = new Gson().fromJson(divPage.toString(), DivPageInfo.class);
                                // A total of 0 shows the empty view and hides the manage bar; a
                                // total of 3 does the opposite. When divPage is absent, neither
                                // view is touched.
                                if (mDivPageInfo.total < 1) {
                                    mEmptyView.setVisibility(View.VISIBLE);
                                    ll_manage.setVisibility(View.GONE);

                                } else {
                                    mEmptyView.setVisibility(View.GONE);
                                    ll_manage.setVisibility(View.VISIBLE);


                                }

                            }
                            JSONArray list = data.optJSONArray("list");
                            if (list != null) {

                                List<UserDetailInfo> datas = new ArrayList<>();
                                for (int i = 0; i < list.length(); i++) {

                                    // Each array element is turned back into JSON text and mapped
                                    // by Gson into one UserDetailInfo.
                                    UserDetailInfo userDetailInfo = new Gson().fromJson(list.get(i).toString(), UserDetailInfo.class);
                                    datas.add(userDetailInfo);


                                }
                                // The rows replace whatever mList held, so a reload after a failed
                                // delete or pin shows the server's list again.
                                mList.clear();
                                mList.addAll(datas);
                                // The adapter is handed the same list it already holds before
                                // being told to redraw.
                                mInvitationAdapter.setList(mList);
                                mInvitationAdapter.notifyDataSetChanged();
                            }
                        }

                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                Log.e("SendVerifyFragment", string);
            }
        });
    }


    /**
     * Sends one article_manage request: the logged-in user's id, a fresh timestamp with its
     * signature, the action code ("4" to delete and "1" to pin in this class) and the
     * comma-separated article_ids, which is left out when null. The timestamp and signature
     * arguments are not sent; user_base_ids is only passed on to the reload calls.
     */
    public void cleanHttp(String user_base_ids, String timestamp, String signature, String action, String article_ids) {
        HashMap<String, String> params = RequestUtils.getBaseParams(InvitationManageActivity.this);
        String url = "https://appapi.example/?r=user/ucenter/article_manage";
        String timestamp2 = Long.toString(System.currentTimeMillis());
        String user_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        String signature2 = Md5Token.signatureResult(url, user_base_id, timestamp2);
        params.put("user_base_id", user_base_id);
        params.put("timestamp", timestamp2);
        params.put("signature", signature2);
        params.put("action", action);
        if (article_ids != null)
            params.put("article_ids", article_ids);

        PostFormBuilder builder = OkHttpUtils.post().url(url);

        builder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error reloads page 1 from the server, which undoes the local change to
                // mList.
                ToastUtils.show(InvitationManageActivity.this, "请检查网络状态");
                picUserHttp(user_base_ids, "", "50", "10", "8", "1", "10", "1");
                mInvitationAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponse(String response, int id) {
                String string = response.toString();
                // A refusal shows errmsg and reloads the list, which undoes the local change made
                // to mList. Otherwise the adapter redraws that change.
                try {
                    JSONObject json = new JSONObject(string);
                    if (json.optInt("errcode") != 0) {
                        ToastUtils.show(InvitationManageActivity.this, json.optString("errmsg"));
                        picUserHttp(user_base_ids, "", "50", "10", "8", "1", "10", "1");
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON only prints the trace. There is no reload, so the
                    // local change to mList stays on screen.
                    e.printStackTrace();
                }
                mInvitationAdapter.notifyDataSetChanged();

                Log.e("SendVerifyFragment", string);
            }
        });
    }


}

/*
 * Lets the user pick a city from a list read from a local database, then saves the choice to the
 * user's profile through two server calls made one after the other. onCreate finds the title and
 * back views, then initData loads the cities and builds the adapter, then initView attaches that
 * adapter and links the side letter bar to the list in both directions. A tapped city goes to
 * pickCity, which calls cityHttp to turn the name into a city id. On success cityHttp calls
 * modHttp, which posts the signed profile edit; an accepted edit returns the name as the activity
 * result. The fields city, signa and city_id carry state between these asynchronous steps.
 */
package com.pelroria.android.ynmf.presentation.view.activities.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.City;
import com.pelroria.android.ynmf.presentation.view.adapters.CityListAdapter;
import com.pelroria.android.ynmf.presentation.view.bean.UserInfo;
import com.pelroria.android.ynmf.presentation.view.custom.SideLetterBar;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.util.DBManager;
import com.pelroria.android.ynmf.util.Md5Token;
import com.pelroria.android.ynmf.util.PinyinUtils;
import com.pelroria.android.ynmf.util.RequestUtils;
import com.pelroria.android.ynmf.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the cities from the local database with a side letter bar. Tapping a city looks up its id
 * on the server, saves it to the user profile, and closes the screen once the save is accepted.
 */
public class CityPickerActivity extends AppCompatActivity implements View.OnClickListener {

    /***
     * 数据库
     */

    private DBManager dbManager;
    /**
     * 当前城市名称
     */
    private TextView mCity;

    /**
     * ListView 选择城市
     */
    private ListView mListView;

    /**
     * 城市列表适配器
     */
    private CityListAdapter mCityAdapter;

    /**
     * 所有城市列表
     */
    private List<City> mAllCities;

    /**
     * 右侧边栏导航区域
     */
    private SideLetterBar mLetterBar;

    private TextView title;
    private ImageView back;
    private UserInfo info;
    /**
     * Name of the city last tapped; pickCity sets it, and modHttp's reply handler reads it to
     * build the result intent.
     */
    private String city;
    /**
     * Signature from the latest modHttp call; cityHttp passes it back into modHttp, which computes
     * a fresh one and does not read that argument.
     */
    private String signa;
    private String timestamp;
    /**
     * City id taken from the latest lookup reply, then handed to modHttp.
     */
    private String city_id;
    private ViewGroup emptyView;
    /**
     * 请求码
     */
    public static final int REQUEST_CODE_PICK_CITY = 2333;
    /**
     * 返回码
     */
    public static final String KEY_PICKED_CITY = "picked_city";
    private String user_base_id;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_city_list);
        // The title and back views are found here, ahead of initData, because initData writes the
        // title text; initView must come after initData because it attaches the adapter that
        // initData creates.
        title = (TextView) findViewById(R.id.title_tv);
        back = (ImageView) findViewById(R.id.iv_back);
        initData();

        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name given to onPageStart must match the one given to onPageEnd in onPause, so
        // the analytics library can pair the two calls for this screen.
        MobclickAgent.onPageStart("CityPickerActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CityPickerActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化城市数据
     */

    private void initData() {
        title.setText("选择城市");
        title.setTextColor(Color.rgb(0, 0, 0));
        dbManager = new DBManager(this);
        dbManager.copyDBFile();
        // Cities are read once; the adapter and onScroll both use this same list.
        mAllCities = dbManager.getAllCities();
        mCityAdapter = new CityListAdapter(this, mAllCities);
        mCityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String name) {
                // Only the request starts here, so the header shows the new name before the
                // profile is saved; mCity is always set by then, because rows can only be tapped
                // after initView attaches the adapter.
                pickCity(name);
                mCity.setText(name);
            }

            @Override
            public void onLocateClick() {

            }


        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCity = (TextView) findViewById(R.id.tv_city);

        mListView = (ListView) findViewById(R.id.listview_all_city);
        mListView.setAdapter(mCityAdapter);
        back.setImageResource(R.mipmap.title_back_white);
        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // The adapter maps the letter to a row position, and setSelection scrolls the list
                // so that row is at the top.
                int position = mCityAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Takes the pinyin of the city at the first visible index of mAllCities and
                // highlights its first letter, so the bar follows manual scrolling; this needs
                // list rows and mAllCities to share the same indexes.
                String name = mAllCities.get(firstVisibleItem).getPinyin();
                String firstLetter = PinyinUtils.getFirstLetter(name);

                mLetterBar.setChoose(firstLetter);
            }
        });
    }

    private void pickCity(String city) {
        this.city = city;
        // The name is stored first because modHttp's reply handler reads it from this field to
        // return it to the caller.
        cityHttp(city);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //根据 关键词 获取 城市 id
    public void cityHttp(String city) {
        // Base parameters plus the keyword; unlike modHttp, this call adds no user id, timestamp
        // or signature.
        HashMap<String, String> params = RequestUtils.getBaseParams(this);
        params.put("keyword", city);
        PostFormBuilder builder = OkHttpUtils.post().url("https://appapi.shop.example/?r=settings/city/getcitybykw");
        builder.params(params).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtils.show(CityPickerActivity.this, "请检查网络状态");
            }


            @Override
            public void onResponse(String s, int i) {
                String json = s.toString();
                Log.e("CityPickerActivity", json);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(json);
                    Log.e("CityPickerActivity", "json " + jsonObject);
                    int errcode = jsonObject.optInt("errcode");
                    String errmsg = jsonObject.optString("errmsg");
                    // Only errcode 0 together with errmsg "ok" moves on. Any other reply leaves
                    // the screen open with no message; a network error shows one.
                    if (errcode == 0 && "ok".equals(errmsg)) {
                        JSONObject jsonData = jsonObject.optJSONObject("data");
                        if (jsonData != null) {
                            // optString gives an empty string, not null, when data has no city_id,
                            // so such a reply still reaches modHttp and sends an empty city_id.
                            city_id = jsonData.optString("city_id");
                        }
                        Log.e("返回数据","data "+jsonData);
                        if (jsonData == null) {
                        } else if ("".equals(jsonData)) {

                        } else {
                            // modHttp takes its own user id, timestamp and signature, so only its
                            // last three arguments matter; gender and birthday are null here, so
                            // only city_id is added to the form.
                            modHttp(user_base_id, timestamp, signa, null, null, city_id);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.e("SendVerifyFragment", json);

            }
        });
    }

    public void modHttp(String user_base_id, String timestamp, String signature, String gender, String birthday, String city_id) {
        HashMap<String, String> params = RequestUtils.getBaseParams(this);
        String url = "https://appapi.shop.example/?r=user/ucenter/edituser";
        // Millisecond clock time as a decimal string, for example 1234567890123 becomes
        // "1234567890123"; the same string is sent as timestamp and fed into the signature.
        String Timestamp = Long.toString(System.currentTimeMillis());
        String user_base_id1 = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        // The signature covers this same url, the login's user id and this timestamp, so the
        // posted values must match what was signed; the result is also kept in signa.
        signa = Md5Token.signatureResult(url, user_base_id1, Timestamp);
        params.put("user_base_id", user_base_id1);
        params.put("timestamp", Timestamp);
        params.put("signature", signa);
        // Null optional fields are left out of the form, so only the fields being changed are
        // sent.
        if (gender != null) {
            params.put("gender", gender);
        }
        if (birthday != null) {
            params.put("birthday", birthday);
        }
        if (city_id != null) {
            params.put("city_id", city_id);

        }
        PostFormBuilder builder = OkHttpUtils.post().url(url);
        builder.params(params).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(CityPickerActivity.this, "请检查网络状态");
            }

            @Override
            public void onResponse(String s, int id) {
                String json = s.toString();

                Log.e("SendVerifyFragment", json);
                // A refusal shows the server's message and keeps the picker open; any other
                // response body closes it.
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("errcode") != 0) {
                        ToastUtils.show(CityPickerActivity.this, jsonObject.optString("errmsg"));
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The picked name goes back under KEY_PICKED_CITY to whichever screen started this
                // one for a result.
                setResult(RESULT_OK, new Intent().putExtra(KEY_PICKED_CITY, city));
                CityPickerActivity.this.finish();
                Log.e("SendVerifyFragment", json);

            }
        });

    }
}

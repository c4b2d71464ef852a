/*
 * Runs the profile-setup step after registration: choosing and uploading an avatar, choosing
 * recommended accounts, and saving a nickname. The avatar path goes from the picker to the album
 * or camera, then through onActivityResult to a 1:1 UCrop. The crop result asks the presenter for
 * an upload token, then uploads the file by key, and requestUserIcon sends that key to the icon
 * endpoint. picUserHttp loads the recommended accounts into mList for the horizontal list. The
 * Next button sends the nickname and the selected account ids through modHttp, then opens
 * NewAttentionActivity.
 */
package com.pelroria.android.ynmf.presentation.view.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.module.cache.CacheDirectory;
import com.pelroria.android.ynmf.presentation.model.dto.TipDataDto;
import com.pelroria.android.ynmf.presentation.model.dto.TipDto;
import com.pelroria.android.ynmf.presentation.model.dto.UploadTokenDto;
import com.pelroria.android.ynmf.presentation.presenter.home.ReleaseVidePresenter;
import com.pelroria.android.ynmf.presentation.presenter.home.ReleaseVidePresenterImpl;
import com.pelroria.android.ynmf.presentation.view.HorizontalListView;
import com.pelroria.android.ynmf.presentation.view.activities.home.ReleaseVideoIView;
import com.pelroria.android.ynmf.presentation.view.activities.user.NewAttentionActivity;
import com.pelroria.android.ynmf.presentation.view.adapters.StarAdapter;
import com.pelroria.android.ynmf.presentation.view.bean.AttentionInfo;
import com.pelroria.android.ynmf.presentation.view.bean.DivPageInfo;
import com.pelroria.android.ynmf.presentation.view.bean.UserInfo;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.presentation.view.pickerview.HeadPickerView;
import com.pelroria.android.ynmf.util.Md5Token;
import com.pelroria.android.ynmf.util.RequestUtils;
import com.pelroria.android.ynmf.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;
import com.yalantis.ucrop.UCrop;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistSetFragment extends BaseFragment implements View.OnClickListener, ReleaseVideoIView {


    /**
     * Request code for the camera capture. Its result is read back from the TMP_PATH file, not
     * from the returned Intent.
     */
    private static final int CAMERA_WITH_DATA = 1;
    /**
     * Request code for the album picker, whose result Intent carries the chosen image's Uri.
     */
    private static final int PHOT = 2;
    private static final int LOCALE = 4;

    /**
     * The camera writes to this file in the external storage root, and the CAMERA_WITH_DATA branch
     * reads the same file back.
     */
    public static final String TMP_PATH = "temp.jpg";

    private SimpleDraweeView head_img;

    private SimpleDraweeView mHead;
    private Button mNext;
    private String path;
    private HeadPickerView mHeadPicker;

    private final static int REQUESTCODE = 1; // 返回的结果码
    private HorizontalListView mListView;
    /**
     * Recommended accounts shown in the horizontal list. Entries whose isStart flag is set are
     * sent as starids by modHttp.
     */
    private List<AttentionInfo> mList;
    private StarAdapter mStarAdapter;
    private EditText mNick;
    private TextView mNameNum;
    private String url;
    /**
     * Set when the fragment is created and reassigned by picUserHttp. requestUserIcon signs with
     * whichever value is current, while modHttp makes its own.
     */
    private String timestamp = Long.toString(System.currentTimeMillis());
    private ReleaseVidePresenter presenter;
    private String imgPath;
    private static final int IMAGE = 1;
    /**
     * Crop output file in the app cache directory, so each new crop overwrites the previous
     * avatar.
     */
    public static final String USER_PATH = "user.jpg";
    private static final int FLAG_CHOOSE_IMG = 2;
    private EditText mNicknameEdit;
    private String nickname;
    private DivPageInfo mDivPageInfo;
    private AttentionInfo attentionInfo;
    private String user_base_id;
    private UserInfo info;
    private String signature;
    private CommunityHomeIView iView;
    private static final int NICHENG = 3;

    /**
     * Cropper look: no grid, white toolbar and status bar, black widgets and an empty title.
     */
    UCrop.Options options;

    @Override
    protected int onCreateContent()
    {
        return R.layout.fragment_set_regist;
    }

    @Override
    public void fetchData()
    {

    }

    @Override
    protected void initView()
    {
        // Asks for the first page of 20 recommended accounts with an empty type filter.
        picUserHttp("","20","1");

        // The presenter reports back through this fragment's ReleaseVideoIView methods, which
        // carry on the upload chain.
        presenter = new ReleaseVidePresenterImpl(mActivity, this);

        options = new UCrop.Options();
        options.setShowCropGrid(false);
        options.setToolbarWidgetColor(Color.BLACK);
        options.setToolbarTitle("");
        options.setStatusBarColor(Color.WHITE);
        options.setToolbarColor(Color.WHITE);

        head_img = (SimpleDraweeView) findViewById(R.id.head_img);
        mHead = (SimpleDraweeView) findViewById(R.id.iv_head);
        mNext = (Button) findViewById(R.id.next_btn);
        mListView = (HorizontalListView) findViewById(R.id.list_view);
        mNameNum = (TextView) findViewById(R.id.tv_name_num);
        mNicknameEdit = (EditText) findViewById(R.id.nickname_et);
        // Limits the nickname to 12 characters, which is the value modHttp sends after trimming.
        mNicknameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        mNext.setOnClickListener(this);
        mHead.setOnClickListener(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("RegistSetFragment");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("RegistSetFragment");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The settings item is consumed without any action, so it never reaches the base handler.
        if (item.getItemId() == R.id.action_settings)
        {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initData()
    {
        initHeadPicker();

        mList = new ArrayList<>();
        mStarAdapter = new StarAdapter(mActivity, mList, R.layout.regist_horizontal_item);
        mListView.setAdapter(mStarAdapter);

    }

    /**
     * The dialog's album and camera buttons route to this fragment's onClick, which closes the
     * dialog before starting the chosen source.
     */
    private void initHeadPicker()
    {
        mHeadPicker = new HeadPickerView(mActivity);
        mHeadPicker.findViewById(R.id.local_album).setOnClickListener(this);
        mHeadPicker.findViewById(R.id.camera_shot).setOnClickListener(this);
        mHeadPicker.setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.iv_head:
                mHeadPicker.show();
                break;
            case R.id.next_btn:
                modHttp();
                break;
            case R.id.local_album:
                mHeadPicker.dismiss();
                startAlbum();
                break;
            case R.id.camera_shot:
                mHeadPicker.dismiss();
                startCamera();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is processed. The crop result is checked first, and the album and camera
        // branches both lead back here through startCropImage.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP) {
                final Uri resultUri = UCrop.getOutput(data);
                // The crop output is a file Uri, so its path is the local file that is shown in
                // the avatar view and later uploaded.
                imgPath = resultUri.getPath();
                mHead.setImageURI(Uri.parse("file://"+imgPath));
                Log.e("这里显示的是imgPath",imgPath);
                // Starts the upload chain, which continues in requestUploadTokenSuccess and then
                // requestUploadKeySuccess.
                presenter.requestUploadToken("1");

            } else if (requestCode == PHOT) {
                if (data != null) {
                    Uri uri = data.getData();
                    startCropImage(uri);
                }
            } else if (requestCode == CAMERA_WITH_DATA) {
                // The capture Intent set EXTRA_OUTPUT to this file, so the photo is read from
                // there.
                File path = new File(Environment.getExternalStorageDirectory(), TMP_PATH);
                startCropImage(Uri.fromFile(path));
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
        }
    }

    /**
     * Crops to a square of at most 300 by 300 pixels, written to USER_PATH in the cache directory.
     * The cropper is started on mActivity, so the result comes back as a UCrop.REQUEST_CROP
     * result.
     */
    private void startCropImage(Uri sourceUri) {
        UCrop.of(sourceUri, Uri.fromFile(new File(CacheDirectory.getSysCacheDir(getActivity()), USER_PATH)))
                .withAspectRatio(1, 1)
                .withOptions(options)
                .withMaxResultSize(300, 300)
                .start(mActivity);
    }

    private void startAlbum() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent,PHOT);
    }

    private void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), TMP_PATH)));
        startActivityForResult(intent, CAMERA_WITH_DATA);
    }

    @Override
    public void requestUploadTokenSuccess(UploadTokenDto response) {
        // The token response provides both the storage key and the upload token. The local crop
        // file is uploaded under that key.
        presenter.requestUploadStringKey(imgPath,response.getKey(),response.getUptoken());
    }

    @Override
    public void requestUploadTokenFailed(String message) {

    }

    /**
     * The key the file was stored under becomes the icon value sent to the profile endpoint.
     */
    @Override
    public void requestUploadKeySuccess(String key) {
        requestUserIcon(key);
    }

    @Override
    public void requestUploadKeyFailed() {

    }

    @Override
    public void requestUploadProgress(double percent) {

    }

    @Override
    public void requestPostSuccess() {

    }

    @Override
    public void requestPostFailed(String message) {

    }

    /**
     * Posts the uploaded key as the user's icon, with third_type "4". The request is signed by
     * Md5Token over the URL, the user id and the timestamp field.
     */
    public void requestUserIcon(String icon){
        String url = "https://appapi.example/?r=user/ucenter/updateicon";
        String userBaseId = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        OkHttpUtils.post()
                .url(url)
                .addParams("user_base_id",  userBaseId)
                .addParams("icon",icon)
                .addParams("third_type","4")
                .addParams("timestamp", timestamp)
                .addParams("signature", Md5Token.signatureResult(url, userBaseId, timestamp))
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        TipDataDto dataDto;
                        try {
                            dataDto = new Gson().fromJson(response,TipDataDto.class);
                        } catch (JsonSyntaxException e) {
                            // A body that is no JSON, such as an error page, is a failed update.
                            requestIconFailed("上传失败");
                            return;
                        }
                        // On errcode 0 with non-null data, requestIconSuccess is called, which
                        // does nothing. On errcode 0 with null data, nothing happens. Any other
                        // code shows the server's errmsg.
                        if (dataDto.getErrcode() == 0){
                            if (dataDto.getData()!=null){
                                TipDto dto = dataDto.getData();
                                requestIconSuccess(dto);
                            }
                        }else {
                            requestIconFailed(dataDto.getErrmsg());
                        }
                    }
                });
    }

    /**
     * 点击对话框BACK 键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open avatar picker and consumes the key, and only otherwise goes to
        // the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mHeadPicker.isShowing()) {
            mHeadPicker.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void requestIconSuccess(TipDto dto) {

    }

    private void requestIconFailed(String errmsg) {
        ToastUtils.show(mActivity, errmsg);
    }


    /**
     * Collects the ids of the selected accounts and the trimmed nickname, then posts them to the
     * edituser endpoint with a fresh timestamp and signature.
     */
    public void modHttp() {
        String starids = "";
        if(mList != null && mList.size() > 0){
            for (int i = 0; i < mList.size(); i++) {
                AttentionInfo info = mList.get(i);
                // Builds a comma-separated list with no leading comma. For example, selected ids 7
                // and 9 give "7,9", and no selection sends an empty string.
                if(info.isStart ){
                    if("".equals(starids)){
                        starids += info.user_base_id;
                    }else{
                        starids += ","+info.user_base_id;
                    }
                }

            }
        }
        // Starts from the shared base parameters and adds the signed user fields. The signature
        // covers the same URL that the request is posted to.
        final HashMap<String, String> params = RequestUtils.getBaseParams(mActivity);
        nickname = mNicknameEdit.getText().toString().trim();
        String timestamp = Long.toString(System.currentTimeMillis());
        String user_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        String signature = Md5Token.signatureResult("https://appapi.example/?r=user/ucenter/edituser", user_base_id, timestamp);
        params.put("user_base_id",user_base_id);
        params.put("timestamp",timestamp);
        params.put("signature",signature);
        params.put("nickname",nickname);
        params.put("starids",starids);
        OkHttpUtils.post().url("https://appapi.example/?r=user/ucenter/edituser").params(params)
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {

                    }
                    @Override
                    public void onResponse(String response, int id)
                    {
                        // Only errcode 0 moves on to NewAttentionActivity and finishes the host; a
                        // refusal shows the server's errmsg and, like onError, leaves the user here.
                        String string = response.toString();
                        try {
                            JSONObject json = new JSONObject(string);
                            if (json.optInt("errcode") != 0) {
                                ToastUtils.show(mActivity, json.optString("errmsg"));
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(mActivity,NewAttentionActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                        Log.e("SendVerifyFragment", string);

                    }
                });
    }


    /**
     * Loads a page of recommended accounts and sets the url and timestamp fields. The timestamp is
     * not sent here, but requestUserIcon uses it later.
     */
    public void picUserHttp(String types, String pagesize,String page) {
        final HashMap<String, String> params = RequestUtils.getBaseParams(mActivity);
        url = "https://appapi.example/?r=user/star_bigv/get_recommend_list";
        timestamp = Long.toString(System.currentTimeMillis());
        params.put("types",types);
        params.put("pagesize",pagesize);
        params.put("page",page);
        OkHttpUtils.post().url(url).params(params)
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {

                    }
                    @Override
                    public void onResponse(String response, int id)
                    {
                        Log.e("SendVerifyFragment12", "response "+response);
                        String string = response.toString();
                        JSONObject json;
                        try {
                            json = new JSONObject(string);
                            int errcode = json.optInt("errcode");
                            String errmsg = json.optString("errmsg");
                            // Success requires both errcode 0 and errmsg exactly "ok"; otherwise
                            // the response is only logged.
                            if (0 == (errcode) && "ok".equals(errmsg)) {
                                JSONObject data = json.optJSONObject("data");
                                if (data != null) {
                                    attentionInfo = new Gson().fromJson(data.toString(), AttentionInfo.class);
                                    // For example, 3 stars and 5 other accounts show "8". The
                                    // string form of an int is never empty, so the "0" branch is
                                    // not taken.
                                    int recommendCount = attentionInfo.star_num + attentionInfo.daren_num;
                                    mNameNum.setText(TextUtils.isEmpty(""+recommendCount)?"0":""+recommendCount);
                                    JSONObject divPage = data.optJSONObject("divPage");
                                    if (divPage != null) {
                                        mDivPageInfo = new Gson().fromJson(divPage.toString(), DivPageInfo.class);
                                    }
                                    JSONArray list = data.optJSONArray("list");

                                    if (list != null) {
                                        List<AttentionInfo> datas = new ArrayList<AttentionInfo>();
                                        for (int i = 0; i < list.length(); i++) {
                                            // Each array element is parsed separately, so
                                            // attentionInfo ends up holding the last entry rather
                                            // than the summary parsed above.
                                            attentionInfo = new Gson().fromJson(list.get(i).toString(), AttentionInfo.class);
                                            datas.add(attentionInfo);
                                        }
                                        // Appends rather than replaces, so calling again with a
                                        // later page number extends the list the user selects
                                        // from.
                                        mList.addAll(datas);
                                        mStarAdapter.setList(mList);
                                        mStarAdapter.notifyDataSetChanged();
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

}

/*
 * Shows the logged-in user's profile (avatar, nickname, sex, birthday, city) and lets the user
 * edit it. The profile is fetched from the getuser endpoint in initData and again on every
 * onResume, and the response fills the labels. Sex and birthday changes go straight to the
 * edituser endpoint through modHttp. A new avatar takes the longest path: head picker, then album
 * or camera, then onActivityResult, then a UCrop square crop, then the presenter's upload-token
 * and upload-key callbacks, then requestUserIcon, whose reply sets the image. Nickname and city
 * are edited in other activities and read back in onActivityResult; imgPath carries the cropped
 * file between the asynchronous upload steps.
 */
package com.pelroria.android.ynmf.presentation.view.activities.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.module.cache.CacheDirectory;
import com.pelroria.android.ynmf.presentation.model.dto.TipDataDto;
import com.pelroria.android.ynmf.presentation.model.dto.TipDto;
import com.pelroria.android.ynmf.presentation.model.dto.UploadTokenDto;
import com.pelroria.android.ynmf.presentation.presenter.home.ReleaseVidePresenter;
import com.pelroria.android.ynmf.presentation.presenter.home.ReleaseVidePresenterImpl;
import com.pelroria.android.ynmf.presentation.view.activities.BaseOldActivity;
import com.pelroria.android.ynmf.presentation.view.activities.home.ReleaseVideoIView;
import com.pelroria.android.ynmf.presentation.view.bean.UserInfo;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.presentation.view.pickerview.HeadPickerView;
import com.pelroria.android.ynmf.presentation.view.pickerview.SexPickerView;
import com.pelroria.android.ynmf.presentation.view.pickerview.TimePickerView;
import com.pelroria.android.ynmf.util.DateUtils;
import com.pelroria.android.ynmf.util.Log;
import com.pelroria.android.ynmf.util.Md5Token;
import com.pelroria.android.ynmf.util.RequestUtils;
import com.pelroria.android.ynmf.util.SPUtils;
import com.pelroria.android.ynmf.util.ToastUtils;
import com.pelroria.android.ynmf.util.UIUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.yalantis.ucrop.UCrop;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for the page rows and for the buttons inside the three picker dialogs,
 * dispatching by view id. As ReleaseVideoIView it receives the avatar-upload callbacks from the
 * presenter built in initView.
 */
public class PersonalMessageActivity extends BaseOldActivity implements View.OnClickListener, ReleaseVideoIView {
	private RelativeLayout portrait;
	private RelativeLayout name;
	private RelativeLayout location;
	private RelativeLayout xcpop;
	private Bundle bundle;
	private String city_id;//城市id
	private ImageView back;
	private TextView title;
	/**
	 * Holds the last successfully parsed getuser payload; each successful load replaces it.
	 */
	private UserInfo info;
	private String Birthday;
	private String Place;
	private String Sex;


	private String PersonalSex;
	private String user_base_id;

	private Context mContext;

	private TextView mSettingName;
	/**
	 * Captured once when the activity instance is created, so getuser and updateicon sign with the
	 * same value for the life of the page; modHttp builds its own fresh timestamp instead.
	 */
	private String timestamp = Long.toString(System.currentTimeMillis());
	private String signature;
	private String url;
	/**
	 * Most recent request signature; both userForHttp and modHttp overwrite it, and the sex and
	 * birthday handlers pass whatever it currently holds into modHttp.
	 */
	private String signa;

	private String gender;
	private String birthday;

	// 选择日期弹框
	private TimePickerView mTimePicker;
	private HeadPickerView mHeadPicker;
	private SexPickerView mSexPicker;

	private TextView mBirthday;
	private TextView settingPersonalSex;
	private ImageView settingPersonalSexEnter;
	private TextView settingPersonalPlace;
	private ImageView settingPersonalPlaceEnter;

	private SimpleDraweeView mHead;//头像

	private static final int REQUESTCODE = 1;
	// 启动手机相机拍摄照片的请求标识
	private static final int CAMERA_WITH_DATA = 1;
	// 启动手机相册选取照片的请求标识
	private static final int FLAG_CHOOSE_IMG = 2;
	// ActivityResult的请求标识
	private static final int NICHENG = 3;
	/**
	 * Request codes that onActivityResult tells apart by value alone, so they must stay distinct
	 * from each other and from UCrop.REQUEST_CROP.
	 */
	private static final int LOCALE = 4;
	//文件存储常量
	public static final String USER_PATH = "user.jpg";
	/**
	 * The camera writes its photo to TMP_PATH in the external storage root and onActivityResult
	 * reads that same file back; USER_PATH names the crop output in the cache directory, which
	 * each new crop overwrites.
	 */
	public static final String TMP_PATH = "temp.jpg";

	private TextView mNickname;//昵称

	private String mSettingPersonalSex;//性别

	private ReleaseVidePresenter presenter;
	/**
	 * Local path of the cropped avatar, set when the crop returns and read later in
	 * requestUploadTokenSuccess once the token arrives.
	 */
	private String imgPath;
	private static final int IMAGE = 1;
	private static final int PHOT = 2;
	UCrop.Options options;

	@Override protected int getLayoutResID() {
		return R.layout.activity_setting_personal;
	}

	@Override protected void initView() {
		presenter = new ReleaseVidePresenterImpl(this, this);
		// Built once here and reused by every startCropImage call, so crop styling only needs
		// changing in this block.
		options = new UCrop.Options();
		// 是否隐藏九宫格布局
		options.setShowCropGrid(false);
		//全局控件颜色
		options.setToolbarWidgetColor(Color.BLACK);
		//页面标题名
		options.setToolbarTitle("");
		//页面标题栏颜色
		options.setStatusBarColor(Color.WHITE);
		options.setToolbarColor(Color.WHITE);
		mContext = this;
		mHead = (SimpleDraweeView) findViewById(R.id.iv_head);
		mSettingName = (TextView) findViewById(R.id.tv_settingandroid);
		title = (TextView) findViewById(R.id.title_tv);
		back = (ImageView) findViewById(R.id.iv_back);
		location = (RelativeLayout) findViewById(R.id.rl_location);
		// The back arrow simply finishes the page; unsaved state does not exist because each edit
		// is sent as soon as it is chosen.
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				finish();
			}
		});
		mBirthday = (TextView) findViewById(R.id.birthday);
		settingPersonalSex = (TextView) findViewById(R.id.tv_setting_personal_sex);
		settingPersonalSexEnter = (ImageView) findViewById(R.id.iv_setting_personal_sex_enter);
		settingPersonalPlace = (TextView) findViewById(R.id.tv_setting_personal_place);
		settingPersonalPlaceEnter = (ImageView) findViewById(R.id.iv_setting_personal_place_enter);

		// Same view id as mSettingName, so both fields point to the one nickname label that
		// getuser and the nickname result update.
		mNickname = (TextView) findViewById(R.id.tv_settingandroid);
		location.setOnClickListener(this);
		findViewById(R.id.rl_name).setOnClickListener(this);
		findViewById(R.id.rl_birthday).setOnClickListener(this);
		findViewById(R.id.relativeLayout3).setOnClickListener(this);
		mHead.setOnClickListener(this);
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reloading the profile on each resume refreshes the labels after returning from other
	 * screens; the MobclickAgent calls pair with those in onPause for page and duration
	 * statistics.
	 */
	@Override protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PersonalMessageActivity"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
		userForHttp(user_base_id, timestamp, Md5Token.signatureResult(url, user_base_id, timestamp));
	}

	@Override public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PersonalMessageActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * The three dialogs must be built here before any click or back-key handling, because onClick
	 * and onKeyDown use them without null checks.
	 */
	@Override protected void initData() {
		userForHttp(user_base_id, timestamp, Md5Token.signatureResult(url, user_base_id, timestamp));
		if (bundle != null) {
			getIntent();
			bundle = getIntent().getExtras();
			city_id = bundle.getString("city");//城市码
		}
		back.setImageResource(R.mipmap.title_back_white);
		title.setText("个人信息");
		title.setTextColor(Color.rgb(0, 0, 0));
		initTimePicker();
		initHeadPicker();
		initSexPicker();
	}

	/**
	 * The dialog's male, female and cancel buttons are routed to this activity's onClick, so their
	 * ids share the same switch as the page rows.
	 */
	private void initSexPicker() {
		mSexPicker = new SexPickerView(this);
		mSexPicker.findViewById(R.id.male).setOnClickListener(this);
		mSexPicker.findViewById(R.id.female).setOnClickListener(this);
		mSexPicker.findViewById(R.id.cancle).setOnClickListener(this);
		mSexPicker.setCancelable(true);
	}

	private void initHeadPicker() {
		mHeadPicker = new HeadPickerView(this);
		mHeadPicker.findViewById(R.id.local_album).setOnClickListener(this);
		mHeadPicker.findViewById(R.id.camera_shot).setOnClickListener(this);
		mHeadPicker.setCancelable(true);
	}

	/**
	 * Opens on today's date with cyclic year, month and day wheels; a selection is formatted by
	 * DateUtils, shown, cached in SPUtils under "birthday", and sent as the only changed field.
	 */
	private void initTimePicker() {
		mTimePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		mTimePicker.setTime(new Date());
		mTimePicker.setCyclic(true);
		mTimePicker.setCancelable(true);
		//时间选择后回调
		mTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override public void onTimeSelect(Date date) {
				birthday = DateUtils.getTime(date);
				mBirthday.setText(birthday);
				SPUtils.put(PersonalMessageActivity.this, "birthday", birthday);
				// Null gender and city tell modHttp to leave those parameters out of the request.
				modHttp(user_base_id, timestamp, signa, null, birthday, null);
			}
		});
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_name://昵称
				Intent nicknameIntent = new Intent();
				nicknameIntent.setClass(this, ChangeNicknameActivity.class);
				startActivityForResult(nicknameIntent, NICHENG);
				break;
			case R.id.male://男
				mSettingPersonalSex = settingPersonalSex.getText().toString().trim();
				mSettingPersonalSex = "男";
				settingPersonalSex.setText("男");
				SPUtils.put(PersonalMessageActivity.this, "sex", mSettingPersonalSex);
				// Gender codes sent are "1" for 男 and "2" for 女, the same codes userForHttp
				// decodes; the dialog stays open until modHttp sees a success reply.
				modHttp(user_base_id, timestamp, signa, "1", null, null);
				break;
			case R.id.cancle://取消
				mSexPicker.dismiss();
				break;
			case R.id.female://女
				mSettingPersonalSex = "女";
				settingPersonalSex.setText("女");
				SPUtils.put(PersonalMessageActivity.this, "sex", mSettingPersonalSex);
				// Same flow as the male case with code "2"; the label and SPUtils cache update
				// before the server answers, so they change even if the request fails.
				modHttp(user_base_id, timestamp, signa, "2", null, null);
				break;
			// Tapping the avatar only opens the source chooser; the album and camera buttons
			// inside it dismiss it and start the actual picker.
			case R.id.iv_head://头像
				mHeadPicker.show();
				break;
			case R.id.relativeLayout3://性别
				mSexPicker.show();
				break;
			case R.id.rl_birthday://生日
				mTimePicker.show();
				break;
			case R.id.rl_location://位置
				Intent cityIntent = new Intent();
				cityIntent.setClass(this, CityPickerActivity.class);
				startActivityForResult(cityIntent, LOCALE);
				break;
			case R.id.local_album://本地相册
				mHeadPicker.dismiss();
				startAlbum();
				break;
			case R.id.camera_shot://照相机
				mHeadPicker.dismiss();
				startCamera();
				break;
		}
	}

	/**
	 * Only RESULT_OK results drive the avatar and profile flows. Album returns a content Uri in
	 * data; camera returns nothing useful in data, so the photo is reloaded from the TMP_PATH
	 * file. Both go to startCropImage, and the crop result stores imgPath and asks the presenter
	 * for an upload token of type "1".
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == UCrop.REQUEST_CROP) {
				final Uri resultUri = UCrop.getOutput(data);
				imgPath = resultUri.getPath();
				presenter.requestUploadToken("1");
			} else if (requestCode == FLAG_CHOOSE_IMG) {
				if (data != null) {
					Uri uri = data.getData();
					startCropImage(uri);
				}
			} else if (requestCode == CAMERA_WITH_DATA) {
				Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), TMP_PATH));
				startCropImage(uri);
			} else if (requestCode == NICHENG) {//昵称
				// The new nickname is read from SPUtils under "nicheng", not from the result
				// intent; an absent value shows as an empty label.
				String nicheng = (String) SPUtils.get(this, "nicheng", "");
				mNickname.setText(nicheng);
			} else if (requestCode == LOCALE) {//地区
				// The city name comes from the "picked_city" extra and only updates the label; no
				// edituser request is made here.
				String city = data.getStringExtra("picked_city");
				settingPersonalPlace.setText(city);
			}
		} else if (resultCode == UCrop.RESULT_ERROR) {
			UCrop.getError(data);
		}
	}

	/**
	 * Crops to a 1:1 ratio capped at 300×300 pixels and writes to USER_PATH in the app cache
	 * directory; UCrop reports back under UCrop.REQUEST_CROP.
	 */
	private void startCropImage(Uri uri) {
		UCrop.of(uri, Uri.fromFile(new File(CacheDirectory.getSysCacheDir(this), USER_PATH)))
			.withAspectRatio(1, 1)
			.withOptions(options)
			.withMaxResultSize(300, 300)
			.start(this);
	}

	/**
	 * 访问相册
	 */
	private void startAlbum() {
		//1.启动系统相册
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);//设置动作为选择
		intent.setType("image/*");//设置图片类型（选择图片）
		startActivityForResult(intent, FLAG_CHOOSE_IMG);//跳转到onActivityResult ， 保证确切得到用户选择图片的结果
	}

	/**
	 * 启动相机
	 */
	private void startCamera() {
		//2启动相机

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//启动拍照功能

		// EXTRA_OUTPUT makes the camera save the full image to TMP_PATH, which is why the
		// CAMERA_WITH_DATA branch ignores the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), TMP_PATH)));
		startActivityForResult(intent, CAMERA_WITH_DATA);
	}

	/**
	 * Second upload step: the token's key and uptoken are combined with the stored imgPath; on
	 * success the presenter calls requestUploadKeySuccess with the stored key.
	 */
	@Override public void requestUploadTokenSuccess(UploadTokenDto uploadTokenDto) {
		presenter.requestUploadStringKey(imgPath, uploadTokenDto.getKey(), uploadTokenDto.getUptoken());
	}

	@Override public void requestUploadTokenFailed(String msg) {

	}

	/**
	 * The key returned by the upload is what the server stores as the new icon.
	 */
	@Override public void requestUploadKeySuccess(String key) {
		//头像
		requestUserIcon(key);
	}

	@Override public void requestUploadKeyFailed() {

	}

	@Override public void requestUploadProgress(double percent) {

	}

	@Override public void requestPostSuccess() {

	}

	@Override public void requestPostFailed(String msg) {

	}

	/**
	 * On a finger-down, the soft keyboard is hidden when UIUtil decides the touch falls outside
	 * the focused input, and the event then continues as normal. Other actions go to the window
	 * first and only fall back to onTouchEvent if no view consumed them.
	 */
	@Override public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (UIUtil.isShouldHideInput(v, ev)) {

				InputMethodManager imm =
					(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(),
						0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	//头像接口
	public void requestUserIcon(String key) {
		String url = "https://api.example/?r=user/ucenter/updateicon";
		String User_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
		OkHttpUtils
			.post()
			.url(url)
			.addParams("user_base_id", User_base_id)
			.addParams("icon", key)
			.addParams("third_type", "4")
			.addParams("timestamp", timestamp)
			.addParams("signature", Md5Token.signatureResult(url, User_base_id, timestamp))
			.build()
			.execute(new StringCallback() {
				@Override public void onError(Call call, Exception e, int id) {

				}

				@Override public void onResponse(String response, int id) {
					Log.e("BaseActivity", response.toString());
					TipDataDto dataDto = new Gson().fromJson(response, TipDataDto.class);
					if (dataDto.getErrcode() == 0) {
						if (dataDto.getData() != null) {
							TipDto dto = dataDto.getData();
							requestIconSuccess(dto);
						}
					} else {
						requestIconFailed(dataDto.getErrmsg());
					}
				}
			});
	}

	private void requestIconSuccess(TipDto dto) {
		mHead.setImageURI(dto.getNewicon());
	}

	private void requestIconFailed(String msg) {
		ToastUtils.show(this, msg);
	}

	/**
	 * Back first closes whichever dialog is open, checked in the order date, avatar, sex, and
	 * consumes the key; only with none showing does normal back handling finish the page.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mTimePicker.isShowing()) {
				mTimePicker.dismiss();
				return true;
			}
			if (mHeadPicker.isShowing()) {
				mHeadPicker.dismiss();
				return true;
			}
			if (mSexPicker.isShowing()) {
				mSexPicker.dismiss();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds the base parameters from RequestUtils, then adds the logged-in user id from
	 * GlobalContext, the timestamp and a signature over the getuser URL. It also stores the URL in
	 * url and the signature in signa for later use.
	 */
	private void userForHttp(String user_base_id, String timestamp, String signature) {
		HashMap<String, String> params = RequestUtils.getBaseParams(this);
		url = "https://api.example/?r=user/user_base/getuser";
		String user_base_id1 = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
		signa = Md5Token.signatureResult(url, user_base_id1, timestamp);

		params.put("user_base_id", user_base_id1);
		params.put("timestamp", timestamp);
		params.put("signature", signa);
		OkHttpUtils.post().url(url).params(params).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
			}

			@Override
			public void onResponse(String response, int id) {
				android.util.Log.e("SendVerifyFragment", "response " + response);
				String string = response.toString();
				try {
					JSONObject json = new JSONObject(string);
					android.util.Log.e("返回值", "response " + json);
					int errcode = json.optInt("errcode");
					String errmsg = json.optString("errmsg");
					// Success needs both errcode 0 and errmsg exactly "ok"; any other reply or a
					// JSONException leaves the labels untouched without telling the user.
					if (errcode == 0 && "ok".equals(errmsg)) {
						JSONObject data = json.optJSONObject("data");
						android.util.Log.e("返回数据", "data " + data);

						if (data != null) {
							info = new Gson().fromJson(data.toString(), UserInfo.class);
							android.util.Log.e("返回数据", "data " + data);
							// Empty fields fall back to display text: a missing city shows 未选择, a
							// missing birthday or nickname shows an empty label.
							settingPersonalPlace.setText(TextUtils
								.isEmpty(info.city_name) ? "未选择" : info.city_name);
							mBirthday.setText(TextUtils
								.isEmpty(info.birthday) ? "" : info.birthday);
							// Gender "1", "2" and "0" map to 男, 女 and 保密; any other code leaves
							// the label as it was.
							if (info.gender.equals("1")) {
								settingPersonalSex.setText("男");
							}
							if (info.gender.equals("2")) {
								settingPersonalSex.setText("女");
							}
							if (info.gender.equals("0")) {
								settingPersonalSex.setText("保密");
							}

							mSettingName.setText(TextUtils
								.isEmpty(info.nickname) ? "" : info.nickname);
							// Sex and Place keep the displayed label text, not the server codes,
							// so Sex holds for example "女" rather than "2".
							Sex = settingPersonalSex.getText().toString().trim();
							Place = settingPersonalPlace.getText().toString().trim();
							// The avatar is only replaced when the server sends an icon, so an
							// empty icon keeps the current image.
							if (!TextUtils.isEmpty(info.icon)) {
								mHead.setImageURI(info.icon);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				android.util.Log.e("SendVerifyFragment", string);
			}
		});
	}

	/**
	 * 修改用户信息接口
	 */
	public void modHttp(String user_base_id, String timestamp, String signature, String gender, String birthday, String city_id) {
		HashMap<String, String> params = RequestUtils.getBaseParams(this);
		String user_base_id1 = Integer.toString(GlobalContext.getInstance()
			.getLogin()
			.getUser_base_id());
		// A fresh timestamp is taken per call and signed together with the edituser URL, so
		// repeated edits each carry their own signature.
		String timestamp1 = Long.toString(System.currentTimeMillis());
		signa = Md5Token.signatureResult(
			"https://api.example/?r=user/ucenter/edituser",
			user_base_id1, timestamp1);
		params.put("user_base_id", user_base_id1);
		params.put("timestamp", timestamp1);
		params.put("signature", signa);
		if (gender != null) {
			params.put("gender", gender);
		}
		if (birthday != null) {
			params.put("birthday", birthday);
		}
		if (city_id != null) {
			params.put("city_id", city_id);
		}
		OkHttpUtils.post().url(
			"https://api.example/?r=user/ucenter/edituser").params(params).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
			}

			@Override
			public void onResponse(String response, int id) {
				String string = response.toString();
				android.util.Log.e("SendVerifyFragment", string);
				JSONObject json = null;
				try {
					json = new JSONObject(string);
					android.util.Log.e("返回值", "response " + json);
					int errcode = json.optInt("errcode");
					String errmsg = json.optString("errmsg");
					// On success the sex dialog is dismissed; for a birthday edit it is usually
					// already closed. Failures and network errors leave everything as set and show
					// nothing.
					if (errcode == 0 && "ok".equals(errmsg)) {
						mSexPicker.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				android.util.Log.e("SendVerifyFragment", string);
			}
		});
	}
}

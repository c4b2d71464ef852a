/*
 * Checks the server for a newer app version, shows an update prompt when the reported version name
 * differs from the installed one, and shows download progress. initData hides the prompt,
 * registers a receiver for ACTION_UPGRADE broadcasts and posts the version request. The response
 * then either closes the page or fills in the prompt and shows it. Tapping the prompt hands the
 * download bean to UpgradeService, and the progress broadcasts drive onUpgrade, which swaps
 * between the progress bar and the buttons. The isError, isUpgrading and isDownloaded flags are
 * static, so they outlive any single instance of the page.
 */
package com.pelroria.android.ynmf.presentation.view.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.CheckVersionBean;
import com.pelroria.android.ynmf.presentation.model.dto.UpgradeDataDto;
import com.pelroria.android.ynmf.presentation.model.dto.UpgradeDto;
import com.pelroria.android.ynmf.presentation.view.widgets.CustomProgressWithPercentView;
import com.pelroria.android.ynmf.util.Device;
import com.pelroria.android.ynmf.util.Log;
import com.pelroria.android.ynmf.util.ToastUtils;
import com.pelroria.android.ynmf.util.UpgradeService;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_upgrade)
public class UpgradeActivity extends BaseActivity {
    public static final String IS_CANCEL = "isCancel";// 是否强制更新
    // 异常情况
    public static final String UPGRADE_ERROR = "upgradeError";
    // 下载进度
    public static final String PERCENT = "percent";
    /**
     * Extra key whose value tells the receiver which kind of broadcast arrived, UPGRADE_ERROR or
     * UPGRADE_NORMAL; any other value, or a missing one, is ignored.
     */
    public static final String UPGRADE_FLAG = "upgradeFlag";
    public static final String UPGRADE_NORMAL = "upgradeNormal";
    /**
     * Extra key under which upgradeService passes the CheckVersionBean to UpgradeService.
     */
    public static final String DOWNLOAD_MODEL = "download_model";
    protected static final String TAG = Log.makeTag(UpgradeActivity.class, true);
    // 页面显示内容
    @ViewById
    TextView iv_upgrade_version;
    // 页面显示内容
    @ViewById
    EditText tv_upgrade_content;
    // 提示版本更新布局
    @ViewById
    RelativeLayout rl_upgrade_prompt;
    // 显示进度条
    @ViewById
    CustomProgressWithPercentView pro_upgrade_progress;
    // 升级请求方式
    //加载 10
    public static final String LOAD = "10";
    //设置20
    public static final String SET = "20";
    //是否异常
    public static boolean isError = false;
    //是否正在升级
    public static boolean isUpgrading = false;
    //是否已经下载
    public static boolean isDownloaded = false;
    //更新方式
    @Extra
    String fromTag;
    // 下载按钮布局
    @ViewById
    LinearLayout ll_upgrade_btn;
    // 忽略按钮布局
    @ViewById
    RelativeLayout rl_upgrade_ignore;
    // 页面显示内容布局
    @ViewById
    LinearLayout ll_upgrade_layout;
    public static final String ACTION_UPGRADE = "com.qlk.dbyz.upgradeIntentService.ACTION_UPGRADE";
    /**
     * Filled from the version response and handed to the service; initData creates a fresh one, so
     * it holds only the current check's URL and flags.
     */
    private CheckVersionBean bean;
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An error broadcast resets the bar to 0 and brings the buttons back, and a normal one
            // carries the percent, which defaults to 0 when the extra is missing. isError is set
            // before onUpgrade because onUpgrade reads it to choose which views to show.
            if (intent != null) {
                String upgradeFlag = intent.getStringExtra(UpgradeActivity.UPGRADE_FLAG);
                if (UPGRADE_ERROR.equals(upgradeFlag)) {
                    isError = true;
                    onUpgrade(0);
                } else if (UPGRADE_NORMAL.equals(upgradeFlag)) {
                    isError = false;
                    onUpgrade(intent.getIntExtra(PERCENT, 0));
                }
            }
        }
    };

    @Override
    public void onCreatePresenter() {
    }

    @AfterViews
    public void initData() {
        // The prompt stays hidden until the response decides that an update exists, so nothing
        // shows while the request runs.
        ll_upgrade_layout.setVisibility(View.GONE);
        bean = new CheckVersionBean();
        // 获取升级注册
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_UPGRADE);
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        registerReceiver(myBroadcastReceiver, intentFilter);
        requestUpgradeData();
    }

    /**
     * Back presses are swallowed, so the page is left only through closePage.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Every exit returns RESULT_OK, whether an update was shown, skipped or the request failed, so
     * the caller cannot tell these cases apart by the result code.
     */
    private void closePage() {
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);

    }

    /**
     * 开俯升级服务
     */
    @SuppressWarnings("static-access")
    public void upgradeService() {
        // isUpgrading is static and is set before the service starts, so a second tap, even from a
        // new instance of the page, shows only the please-wait toast and does not start a second
        // download.
        if (!isUpgrading) {
            isUpgrading = true;
            Intent intent = new Intent(this, UpgradeService.class);
            intent.putExtra(DOWNLOAD_MODEL, bean);
            startService(intent);
        } else {
            ToastUtils.show(this, "正在下载,请稍侯!", Toast.LENGTH_SHORT);
        }
    }

    private void requestUpgradeData() {
        //参数　r=common/service/getversion
        OkHttpUtils
                .post()
                .url("https://appapi.shop.example/?r=common/service/getversion")
                .addParams("types", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        closePage();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Logs the raw body at error level under TAG.
                        Log.e(TAG, response.toString());
                        Gson gson = new Gson();
                        UpgradeDataDto upgradeDataDto;
                        try {
                            upgradeDataDto = gson.fromJson(response, UpgradeDataDto.class);
                        } catch (JsonSyntaxException e) {
                            // A body that is no JSON is handled like having no update.
                            upgradeDataDto = null;
                        }
                        // Only errcode 0 with a data object counts as a valid answer; an
                        // unparsable body or any other code closes the page without a message.
                        if (upgradeDataDto != null && upgradeDataDto.getErrcode() == 0 && upgradeDataDto.getData() != null) {
                            UpgradeDto mUpgradeDto = upgradeDataDto.getData();
                            // Plain string equality, not an ordering: an installed 2.0 compared
                            // with a server 2.0.1, or with an older 1.9, counts as different
                            // either way and leads to the prompt.
                            if (Device.getSoftVersion(UpgradeActivity.this).equals(mUpgradeDto.getVersionName())) {
                                // Only a check opened from settings (SET, 20) tells the user the
                                // app is current; the load-time check (LOAD, 10) closes silently.
                                if (fromTag.equals(SET)) {
                                    ToastUtils.show(UpgradeActivity.this, "当前已是最新版本!", Toast.LENGTH_SHORT);
                                }
                                closePage();
                            } else {
                                bean.setUrl(mUpgradeDto.getPath());
                                // The result code drives the branches below: 1 hides the ignore
                                // button and marks the bean not cancellable, 0 shows the ignore
                                // button and marks it cancellable, and anything else closes the
                                // page.
                                bean.setReuslt("0");//1强制，0不强制,其余不升级
                                tv_upgrade_content.setText(mUpgradeDto.getDesc());
                                iv_upgrade_version.setText("更新版本：" + mUpgradeDto.getVersionName());
                                // 强制升级
                                if ("1".equals(bean.getReuslt())) {
                                    rl_upgrade_ignore.setVisibility(View.GONE);
                                    ll_upgrade_layout.setVisibility(View.VISIBLE);
                                    bean.setCancel(false);
                                } else if ("0".equals(bean.getReuslt())) {
                                    rl_upgrade_ignore.setVisibility(View.VISIBLE);
                                    ll_upgrade_layout.setVisibility(View.VISIBLE);
                                    bean.setCancel(true);
                                } else {
                                    // 不跟新
                                    closePage();
                                }
                            }
                        } else {
                            // 不跟新
                            closePage();
                        }
                    }
                });

    }

    /**
     * Sets the bar to percent first, then lets isError pick the views: during a download the bar
     * replaces the buttons, and after an error the bar hides and the buttons return.
     */
    private void onUpgrade(int percent) {
        // 显示进度条
        pro_upgrade_progress.setProgress(percent);
        if (!isError) {
            pro_upgrade_progress.setVisibility(View.VISIBLE);
            ll_upgrade_btn.setVisibility(View.GONE);
        } else {
            pro_upgrade_progress.setVisibility(View.GONE);
            ll_upgrade_btn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(myBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * 提示更新
     */
    @Click(R.id.rl_upgrade_prompt)
    public void upgradePrompt() {
        upgradeService();
        // upgradeService runs first in both branches; with result 1 the page stays open to show
        // progress, otherwise it closes right after starting the service.
        if ("1".equals(bean.getReuslt())) {
            pro_upgrade_progress.setVisibility(View.VISIBLE);
            ll_upgrade_btn.setVisibility(View.GONE);
        } else {
            closePage();
        }
    }

    /**
     * 忽略按钮
     */
    @Click(R.id.rl_upgrade_ignore)
    public void upgradeIgnore() {
        // Closes the page without starting the service.
        closePage();
    }
}

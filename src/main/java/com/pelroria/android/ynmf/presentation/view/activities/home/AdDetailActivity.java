/*
 * Shows a web page, given by the url extra, inside a WebView with a title bar, a load progress bar
 * and a share menu. onCreatePresenter packs the same extras into a ShareParamDto, which the
 * right-hand menu button hands to SharePopupwindow. init sets up the title bar and then configures
 * and loads the WebView. onResume and onPause report the page to Umeng analytics.
 */
package com.pelroria.android.ynmf.presentation.view.activities.home;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.ShareParamDto;
import com.pelroria.android.ynmf.presentation.view.activities.BaseActivity;
import com.pelroria.android.ynmf.presentation.view.widgets.SharePopupwindow;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_home_ad_detail)
public class AdDetailActivity extends BaseActivity {
    @ViewById
    WebView webView;
    @ViewById
    TextView tv_title;
    @ViewById
    ProgressBar progressBar;
    @Extra
    String imageUrl;
    @Extra
    String url;
    @Extra
    String title;
    @ViewById(R.id.img_right)
    ImageView mRightMenu;

    private ShareParamDto paramDto;
    int whichPage = 2;

    @Override
    public void onCreatePresenter() {
        // The share message reuses the title, so the shared text and the headline are the same
        // string.
        paramDto = new ShareParamDto();
        paramDto.setUrl(url);
        paramDto.setImgUrl(imageUrl);
        paramDto.setTitle(title);
        paramDto.setMessage(title);
    }

    @AfterViews
    public void init() {
        initData();
        initWebView();
    }

    @Click(R.id.btn_left_back)
    void onBackClick() {
        finish();
    }

    @Click(R.id.img_right)
    void onRightClick() {
        // No popup opens while paramDto is still null.
        if (paramDto != null) {
            SharePopupwindow share = new SharePopupwindow(this, paramDto, whichPage);
            share.showPopupWindow(mRightMenu);
        }
    }


    private void initData() {
        mRightMenu.setVisibility(View.VISIBLE);
        tv_title.setText(title);
        mRightMenu.setImageResource(R.mipmap.ic_menu_more);
    }


    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);// 启用JS脚本
        webView.loadUrl(url);
        //设置Web视图
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in the same view and returning true keeps every navigation
                // inside this WebView instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is filled, then hidden 500 ms later so that the full bar is
                // briefly visible; the isFinishing check skips the change once the page is
                // closing.
                if (newProgress == 100) {
                    progressBar.setProgress(newProgress);
                    progressBar.postDelayed(new Runnable() {
                        public void run() {
                            if (!isFinishing()) {
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        }
                    }, 500);
                } else {
                    // A new load after a finished one shows the hidden bar again before updating
                    // it.
                    if (View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed in onPause so that Umeng pairs the start and the
        // end.
        MobclickAgent.onPageStart("AdDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AdDetailActivity");
        MobclickAgent.onPause(this);
    }
}

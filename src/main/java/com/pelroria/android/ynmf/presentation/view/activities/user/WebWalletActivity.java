/*
 * Shows a web page inside a WebView that is built in code, using the address from the intent extra
 * "web_url". initView creates the views and inserts the WebView into the container. initData must
 * run after it, because it uses those fields to set the title, configure the WebView and load the
 * page. A chrome client drives the progress bar from the load progress. The hardware back key
 * steps through the WebView history before it closes the activity.
 */
package com.pelroria.android.ynmf.presentation.view.activities.user;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.activities.BaseOldActivity;
import com.pelroria.android.ynmf.util.Logger;
import com.umeng.analytics.MobclickAgent;

public class WebWalletActivity extends BaseOldActivity{

    /**
     * Created in initView and added to mContainer; it stays null until then, so initData and
     * onKeyDown rely on initView having run first.
     */
    private WebView mWebView;
    /**
     * Holds the client last built by createWebChromeClient, which is the same instance set on the
     * WebView.
     */
    private WebChromeClient mClient;
    private LinearLayout mContainer;
    private ProgressBar mProgressBar;
    private TextView title_tv;
    private ImageView back;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {

        title_tv = (TextView) findViewById(R.id.title_tv);
        back = (ImageView) findViewById(R.id.iv_back);

        mContainer = (LinearLayout)findViewById(R.id.container);
        mProgressBar = (ProgressBar)findViewById(R.id.webv_progress_bar);
        // Progress from onProgressChanged runs from 0 to 100, so a max of 100 makes the reported
        // value fill the bar directly.
        mProgressBar.setMax(100);

        // The WebView uses the activity context and MATCH_PARENT params, so it fills the container
        // it is added to.
        mWebView = new WebView(WebWalletActivity.this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        mContainer.addView(mWebView);
        // The back icon always closes the activity at once, unlike the hardware back key, which
        // first walks the WebView history.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



    }


    @Override
    protected void onResume() {
        super.onResume();
        // This page start pairs with onPageEnd in onPause, so each visible stretch of the page is
        // reported as one span.
        MobclickAgent.onPageStart("WebWalletActivity");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WebWalletActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initData() {
        back.setImageResource(R.mipmap.title_back_white);
        title_tv.setText("用户收益说明");
        title_tv.setTextColor(Color.rgb(0,0,0));

        // If the extra is absent, url is null and is passed to loadUrl unchanged.
        String url =getIntent().getStringExtra("web_url");
        mWebView.setDrawingCacheBackgroundColor(Color.WHITE);
        mWebView.setFocusableInTouchMode(true);
        mWebView.setFocusable(true);
        // The drawing cache is turned off and the background is set to white below, so the view
        // paints without a cached bitmap.
        mWebView.setDrawingCacheEnabled(false);
        mWebView.setWillNotCacheDrawing(true);

        // These cache setters are applied only on API 22 and lower; on newer versions they are
        // skipped.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1){
            mWebView.setAnimationCacheEnabled(false);
            mWebView.setAlwaysDrawnWithCacheEnabled(false);
        }
        mWebView.setBackgroundColor(Color.WHITE);
        mWebView.setScrollbarFadingEnabled(true);
        mWebView.setSaveEnabled(true);
        mWebView.setNetworkAvailable(true);
        mWebView.setWebChromeClient(createWebChromeClient());


        WebSettings webset = mWebView.getSettings();
        webset.setJavaScriptEnabled(true);//启用JS

        // A plain WebViewClient keeps link navigation inside this WebView, which is what gives
        // canGoBack in onKeyDown a history to walk.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(url);
    }


    /**
     * Builds the chrome client, stores it in mClient and returns it; most overrides only defer to
     * the base class.
     */
    private WebChromeClient createWebChromeClient(){

        mClient= new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Every update shows the bar again, so a later page load makes it reappear after
                // an earlier one hid it; at exactly 100 it is hidden.
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
                if (newProgress == 100)// 加载完成，隐藏
                    mProgressBar.setVisibility(View.GONE);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onShowCustomView(View view, int requestedOrientation,
                                         CustomViewCallback callback) {
                // The requested orientation is dropped and landscape is passed instead, so a
                // custom view asked for in any orientation is requested as landscape.
                super.onShowCustomView(view, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, callback);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title is only logged; title_tv keeps the fixed text set in initData.
                Logger.e("ji", "title is: " + title);
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }
        };

        return mClient ;
    }


    /** 返回键优先在网页内回退，无法回退时关闭页面 **/
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in both branches by returning true, so default handling never finishes
        // the activity a second time; other keys go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            //如果点击返回按钮的时候，webview的canGoBack为true，就是说你可以回退
            if (mWebView.canGoBack()) {
                mWebView.goBack(); // goBack()表示返回webView的上一页面
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}

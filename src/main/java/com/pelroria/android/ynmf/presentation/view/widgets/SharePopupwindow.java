/*
 * Shows a full-screen share sheet that turns each platform tap into a Umeng ShareAction, in most
 * cases after first fetching a short link from the server. The constructor inflates the layout and
 * wires every entry to onClick. For a platform tap, onClick stores a platform code in thirdType
 * and calls shareMothed, which either calls share at once or calls requestShareLink. When the
 * server returns a link, requestShortLinkSuccess writes it into paramDto and calls share, which
 * reads thirdType again. Collection, report and spacer taps dismiss the window, and
 * GlobalContext's login state decides whether LoginActivity opens.
 */
package com.pelroria.android.ynmf.presentation.view.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.ShareParamDto;
import com.pelroria.android.ynmf.presentation.model.dto.ShortLinkDataDto;
import com.pelroria.android.ynmf.presentation.model.dto.ShortLinkDto;
import com.pelroria.android.ynmf.presentation.view.activities.user.LoginActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.ReportActivity;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.util.Log;
import com.pelroria.android.ynmf.util.Md5Token;
import com.pelroria.android.ynmf.util.ToastUtils;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class SharePopupwindow extends PopupWindow implements View.OnClickListener {

    protected static final String TAG = Log.makeTag(SharePopupwindow.class, true);
    private Activity context;
    private View conentView;
    /**
     * Holds the title, message, image URL, target URL and ids for the request;
     * requestShortLinkSuccess overwrites its URL, so the object passed to the constructor keeps
     * the short link afterwards.
     */
    ShareParamDto paramDto;
    /**
     * 0 shows the collection and report entries; 2 shares without a short link; any other value
     * hides those two entries and uses the short-link request.
     */
    private int whichPage;
    /**
     * Taken once when the popup is built, so every short-link request from this instance sends the
     * same timestamp.
     */
    private String timestamp = Long.toString(System.currentTimeMillis());

    /**
     * Platform code from the last platform tap, 1 to 5 as mapped in share; read by shareMothed and
     * again by requestShortLinkSuccess when the response arrives.
     */
    private int thirdType;

    public SharePopupwindow(Activity context, ShareParamDto paramDto, int whichPage) {
        this.context = context;
        this.paramDto = paramDto;
        this.whichPage = whichPage;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.share_layout, null);
        setContentView(conentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Both width and height match the parent, unlike the wrap-content height in
        // ShareStarpwindow.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable plus outside-touchable lets the back key or a touch outside dismiss the
        // window; on older Android versions that dismissal also needs the background drawable set
        // below.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0x1DCD6500);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.takePhotoTheme);
        TextView tv_wx = (TextView) conentView.findViewById(R.id.tv_wx);
        TextView tv_wx_timeline = (TextView) conentView.findViewById(R.id.tv_wx_timeline);
        TextView tv_sina = (TextView) conentView.findViewById(R.id.tv_sina);
        TextView tv_qq = (TextView) conentView.findViewById(R.id.tv_qq);
        TextView tv_qq_zone = (TextView) conentView.findViewById(R.id.tv_qq_zone);
        TextView tv_collection = (TextView) conentView.findViewById(R.id.tv_collection);
        TextView tv_report = (TextView) conentView.findViewById(R.id.tv_report);
        View view_space = conentView.findViewById(R.id.view_space);


        // INVISIBLE hides the two entries but keeps their space in the layout; invisible views
        // receive no touches, so their listeners do not fire.
        if (this.whichPage == 0) {
            tv_report.setVisibility(View.VISIBLE);
            tv_collection.setVisibility(View.VISIBLE);
        } else {
            tv_report.setVisibility(View.INVISIBLE);
            tv_collection.setVisibility(View.INVISIBLE);
        }

        tv_wx.setOnClickListener(this);
        tv_wx_timeline.setOnClickListener(this);
        tv_sina.setOnClickListener(this);
        tv_qq.setOnClickListener(this);
        tv_qq_zone.setOnClickListener(this);
        tv_collection.setOnClickListener(this);
        tv_report.setOnClickListener(this);
        view_space.setOnClickListener(this);
    }


    //友盟分享
    private void share(final int platform) {
        UMImage mUMImage;
        // Falls back to the launcher icon bitmap when the image URL is null or empty, so every
        // share carries an image.
        if (!TextUtils.isEmpty(paramDto.getImgUrl())) {
            mUMImage = new UMImage(context, paramDto.getImgUrl());
        } else {
            mUMImage = new UMImage(context, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        }

        // Codes match onClick: 1 SINA, 2 WEIXIN, 3 QQ, 4 WEIXIN_CIRCLE, 5 QZONE; any other value
        // shares nothing. Every branch sends the same title, text, target URL and image and
        // reports through umShareListener.
        switch (platform) {
            case 1:
                new ShareAction(context).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener).withTitle(paramDto.getTitle()).withText(paramDto.getMessage())
                        .withTargetUrl(paramDto.getUrl()).withMedia(mUMImage)
                        .share();
                break;
            case 2:
                new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener).withTitle(paramDto.getTitle()).withText(paramDto.getMessage())
                        .withTargetUrl(paramDto.getUrl()).withMedia(mUMImage)
                        .share();
                break;
            case 3:
                new ShareAction(context).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener).withTitle(paramDto.getTitle()).withText(paramDto.getMessage())
                        .withTargetUrl(paramDto.getUrl()).withMedia(mUMImage)
                        .share();
                break;
            case 4:
                new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener).withTitle(paramDto.getTitle()).withText(paramDto.getMessage())
                        .withTargetUrl(paramDto.getUrl()).withMedia(mUMImage)
                        .share();
                break;
            case 5:
                new ShareAction(context).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener).withTitle(paramDto.getTitle()).withText(paramDto.getMessage())
                        .withTargetUrl(paramDto.getUrl()).withMedia(mUMImage)
                        .share();
                break;
        }

    }

    /**
     * Toggles the window: calling it while the window is showing dismisses it. The x offset is
     * half the anchor's layout-params width, e.g. 300 gives 150 px; for MATCH_PARENT (-1) or
     * WRAP_CONTENT (-2), integer division gives 0 or -1 rather than half the drawn width. The y
     * offset is a fixed 18 px.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 18);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Each platform entry sets thirdType before calling shareMothed, because shareMothed and
        // the later short-link callback read the field, not an argument.
        switch (v.getId()) {
            case R.id.tv_wx:
                thirdType = 2;
                shareMothed();
                break;
            case R.id.tv_wx_timeline:
                thirdType = 4;
                shareMothed();
                break;
            case R.id.tv_sina:
                thirdType = 1;
                shareMothed();
                break;
            case R.id.tv_qq:
                thirdType = 3;
                shareMothed();
                break;
            case R.id.tv_qq_zone:
                thirdType = 5;
                shareMothed();
                break;
            case R.id.tv_collection:
                // Dismisses before any activity starts; a logged-out user goes to LoginActivity,
                // and for a logged-in user nothing further happens here.
                this.dismiss();
                if (!GlobalContext.getInstance().isLogin()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                break;
            case R.id.tv_report:
                // Report needs login: a logged-out user goes to LoginActivity and a logged-in one
                // to ReportActivity, in both cases after the window closes.
                this.dismiss();
                if (!GlobalContext.getInstance().isLogin()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, ReportActivity.class);
                    context.startActivity(intent);
                }
                break;
            // A tap on the spacer view closes the sheet without sharing.
            case R.id.view_space:
                this.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Page 2 shares paramDto's URL as given. Every other page first asks the server for a short
     * link and shares only if that request succeeds; that needs a login, so a logged-out user is
     * sent to LoginActivity, as for the collection and report entries.
     */
    private void shareMothed() {
        // Page 2 makes no server call, so it needs no login check.
        if (whichPage == 2) {
            share(thirdType);
        } else if (!GlobalContext.getInstance().isLogin()) {
            this.dismiss();
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            requestShareLink(thirdType);
        }
    }

    /**
     * umeng 分享的回调
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show(context, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.e("umengsocial", t.getMessage());
            ToastUtils.show(context, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show(context, "分享取消");
        }
    };

    /**
     * Posts the user id, the passive user and item ids, types and the platform code, plus the
     * timestamp and an Md5Token signature over the URL, user id and timestamp. The user id comes
     * from getLogin(), so shareMothed calls this only after its login check.
     */
    public void requestShareLink(int third_type) {
        String url = "https://appapi.shareapp.example/?r=user/ucenter/get_shortlink";
        String User_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        OkHttpUtils.post().url(url)
                .addParams("user_base_id", User_base_id)
                .addParams("passive_user_base_id", Integer.toString(paramDto.getPassive_user_base_id()))
                .addParams("passive_id", Integer.toString(paramDto.getPassive_id()))
                .addParams("types", Integer.toString(paramDto.getTypes()))
                .addParams("third_type", Integer.toString(third_type))
                .addParams("timestamp", timestamp)
                .addParams("signature", Md5Token.signatureResult(url, User_base_id, timestamp))
                .build()
                .execute(new StringCallback() {
                    // Transport errors do nothing: no toast appears and the popup stays open.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response.toString());
                        // Gson maps the JSON body onto ShortLinkDataDto, and an errcode of 0 means
                        // success.
                        ShortLinkDataDto linkDataDto = new Gson().fromJson(response, ShortLinkDataDto.class);
                        if (linkDataDto.getErrcode() == 0) {
                            // An errcode of 0 with no data object neither shares nor shows a
                            // message.
                            if (linkDataDto.getData() != null) {
                                ShortLinkDto dto = linkDataDto.getData();
                                requestShortLinkSuccess(dto);
                            }
                        } else {
                            // A non-zero errcode shows the server's errmsg as a toast and leaves
                            // the popup open.
                            requestShortLinkFailed(linkDataDto.getErrmsg());
                        }
                    }
                });
    }

    /**
     * Puts the short link into paramDto before sharing, dismisses the window, then shares to the
     * platform stored in thirdType when the response arrives, which is the last platform tapped.
     */
    private void requestShortLinkSuccess(ShortLinkDto dto) {
        paramDto.setUrl(dto.getLink());
        this.dismiss();
        share(thirdType);
    }

    private void requestShortLinkFailed(String errmsg) {
        ToastUtils.show(context, errmsg);
    }


}

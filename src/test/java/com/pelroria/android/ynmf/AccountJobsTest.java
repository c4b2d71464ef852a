package com.pelroria.android.ynmf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pelroria.android.ynmf.presentation.view.activities.MainActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.user.AccountManageActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.ChangeNicknameActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.CityPickerActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.ForgetPassActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.LoginActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.LoginPassActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.LoginStartActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.NewAttentionActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.OpinionActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.PasManageActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.PayPassActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.PersonalMessageActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.SettingActivity;
import com.pelroria.android.ynmf.presentation.view.fragments.GetVerifyFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.LoginFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.RegistSetFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.SendVerifyFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.UserFragment;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.util.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4–J8, J10–J18 (jobs.md B): logging in, registering, passwords, the settings hub and personal info. */
public class AccountJobsTest extends AppTestBase {

    @Test
    public void logsInWithSmsCode() {
        LoginActivity login = launchToLogin();
        View page = page(login, LoginFragment.class);
        type(page, R.id.phone_et, "13800000001");
        click(page.findViewById(R.id.yanzheng_tv));
        assertTrue(text(page, R.id.yanzheng_tv).endsWith("s后重新获取验证码"));
        type(page, R.id.yzm_et, code("13800000001"));
        click(page.findViewById(R.id.login_btn));

        Activity welcome = next(login);
        assertTrue(welcome instanceof LoginStartActivity);
        assertTrue(login.isFinishing());
        assertEquals(1001, GlobalContext.getInstance().getLogin().getUser_base_id());
        assertEquals("13800000001", SPUtils.get(login, "mobile", ""));
        wait(3000);
        assertTrue(next(welcome) instanceof MainActivity_);
    }

    @Test
    public void passwordLoginRefusesUnknownPhoneAndWrongPassword() {
        LoginActivity login = launchToLogin();
        View page = page(login, LoginFragment.class);
        click(page.findViewById(R.id.pwd_login));
        type(page, R.id.phone_et, "13900000009");
        type(page, R.id.pwd_et, "pass1001");
        click(page.findViewById(R.id.login_btn));
        assertEquals("当前手机号没有注册", toast());

        type(page, R.id.phone_et, "13800000001");
        type(page, R.id.pwd_et, "wrong123");
        click(page.findViewById(R.id.login_btn));
        assertEquals("密码错误", toast());
        assertNull(GlobalContext.getInstance().getLogin());

        type(page, R.id.pwd_et, "pass1001");
        click(page.findViewById(R.id.login_btn));
        assertTrue(next(login) instanceof LoginStartActivity);
        assertEquals(1001, GlobalContext.getInstance().getLogin().getUser_base_id());
    }

    @Test
    public void guestBrowsesWithoutAccount() {
        LoginActivity login = launchToLogin();
        click(page(login, LoginFragment.class).findViewById(R.id.look_tv));
        MainActivity_ main = next(login);
        assertTrue(login.isFinishing());
        View me = userTab(main);
        assertEquals(View.VISIBLE, me.findViewById(R.id.rl_fragment_login_nul).getVisibility());
        assertFalse(GlobalContext.getInstance().isLogin());
    }

    @Test
    public void registersNewAccount() throws Exception {
        LoginActivity login = register("13900000001", "newpass1");
        assertEquals("注册成功", toast());
        assertEquals(3, ((ViewPager) login.findViewById(R.id.view_pager)).getCurrentItem());
        int id = GlobalContext.getInstance().getLogin().getUser_base_id();
        assertEquals("y", data("user/user_base/ckmobile", "mobile", "13900000001").getString("exist"));
        assertEquals(id, data("user/register_login/login", "action", "1", "mobile", "13900000001", "password", "newpass1")
                .getInt("user_base_id"));
    }

    @Test
    public void setsUpNewProfile() throws Exception {
        LoginActivity login = register("13900000002", "newpass2");
        View page = page(login, RegistSetFragment.class);
        type(page, R.id.nickname_et, "新来的");
        ViewGroup stars = (ViewGroup) page.findViewById(R.id.list_view);
        View first = stars.getChildAt(0);
        String star = ((TextView) first.findViewById(R.id.name_tv)).getText().toString();
        click(first.findViewById(R.id.rl_start_top));
        assertEquals(View.VISIBLE, stars.getChildAt(0).findViewById(R.id.ib_circle).getVisibility());
        click(page.findViewById(R.id.next_btn));

        Activity attention = next(login);
        assertTrue(attention instanceof NewAttentionActivity);
        assertTrue(login.isFinishing());
        String id = String.valueOf(GlobalContext.getInstance().getLogin().getUser_base_id());
        assertEquals("新来的", data("user/user_base/getuser", "user_base_id", id).getString("nickname"));
        JSONArray follows = data("user/attention/get_attention_list", "user_base_id", id).getJSONArray("list");
        assertEquals(1, follows.length());
        assertEquals(star, follows.getJSONObject(0).getString("nickname"));
    }

    @Test
    public void resetsForgottenPassword() {
        LoginActivity login = launchToLogin();
        click(page(login, LoginFragment.class).findViewById(R.id.forget_tv));
        Activity enter = next(login);
        assertEquals("密码重置", text(enter, R.id.tv_title));
        type(enter, R.id.phone_et, "13800000005");
        click(enter, R.id.send_verify);
        ForgetPassActivity reset = next(enter);
        type(reset, R.id.phone_et, code("13800000005"));
        type(reset, R.id.pwd_et, "fresh555");
        click(reset, R.id.bt_next);
        assertTrue(next(reset) instanceof LoginStartActivity);
        assertEquals(1005, GlobalContext.getInstance().getLogin().getUser_base_id());

        GlobalContext.getInstance().setLogin(null);
        login("13800000005", "fresh555");
        assertEquals(1005, GlobalContext.getInstance().getLogin().getUser_base_id());
    }

    @Test
    public void changesLoginPassword() {
        PasManageActivity manage = next(settings("13800000001", "pass1001", R.id.tv_pas_manage));
        assertEquals("密码管理", text(manage, R.id.title_tv));
        click(manage, R.id.rl_login_pass);
        LoginPassActivity pass = next(manage);
        assertEquals("13800000001", text(pass, R.id.phone_et));
        click(pass, R.id.s_but);
        type(pass, R.id.pwd_yz, code("13800000001"));
        type(pass, R.id.pwd_et, "better42");
        click(pass, R.id.bt_confirm);
        assertEquals("密码更改成功", toast());
        assertTrue(pass.isFinishing());

        GlobalContext.getInstance().setLogin(null);
        login("13800000001", "better42");
        assertEquals(1001, GlobalContext.getInstance().getLogin().getUser_base_id());
    }

    @Test
    public void sendsPayPasswordCode() {
        PasManageActivity manage = next(settings("13800000003", "pass1003", R.id.tv_pas_manage));
        assertEquals(View.VISIBLE, manage.findViewById(R.id.rl_pay_pass).getVisibility());
        click(manage, R.id.rl_pay_pass);
        PayPassActivity pay = next(manage);
        assertEquals("设置支付密码", text(pay, R.id.title_tv));
        type(pay, R.id.phone_et, "13800000003");
        click(pay, R.id.s_but);
        assertTrue(server.log().get(server.log().size() - 1).matches("sms to 13800000003: \\d{6}"));
    }

    @Test
    public void opensAccountBinding() {
        AccountManageActivity account = next(settings("13800000001", "pass1001", R.id.tv_account_manage));
        String shown = screen(account.getWindow().getDecorView());
        assertTrue(shown, shown.contains("账号管理\n") && shown.contains("微博\nQQ\n微信\n"));
    }

    @Test
    public void savesSexAndBirthday() throws Exception {
        PersonalMessageActivity personal = next(settings("13800000001", "pass1001", R.id.tv_personal_message));
        assertEquals("女", text(personal, R.id.tv_setting_personal_sex));
        assertEquals("1996-04-12", text(personal, R.id.birthday));
        click(personal, R.id.relativeLayout3);
        click(personal, R.id.male);
        click(personal, R.id.rl_birthday);
        List<NumberPicker> wheels = views(personal.getWindow().getDecorView(), NumberPicker.class);
        wheels.get(0).setValue(1995);
        wheels.get(1).setValue(6);
        wheels.get(2).setValue(15);
        for (Button b : views(personal.getWindow().getDecorView(), Button.class)) {
            if ("确定".contentEquals(b.getText())) {
                click(b);
            }
        }

        JSONObject user = data("user/user_base/getuser", "user_base_id", "1001");
        assertEquals("1", user.getString("gender"));
        assertEquals("1995-06-15", user.getString("birthday"));
        PersonalMessageActivity again = open(PersonalMessageActivity.class);
        assertEquals("男", text(again, R.id.tv_setting_personal_sex));
        assertEquals("1995-06-15", text(again, R.id.birthday));
    }

    @Test
    public void changesNickname() throws Exception {
        PersonalMessageActivity personal = next(settings("13800000001", "pass1001", R.id.tv_personal_message));
        assertEquals("小雨", text(personal, R.id.tv_settingandroid));
        click(personal, R.id.rl_name);
        ChangeNicknameActivity change = next(personal);
        type(change, R.id.et_name, "雨后彩虹");
        click(change, R.id.tv_accomplish);
        assertEquals("昵称修改成功", toast());
        returnTo(personal, change);
        assertEquals("雨后彩虹", text(personal, R.id.tv_settingandroid));
        assertEquals("雨后彩虹", data("user/user_base/getuser", "user_base_id", "1001").getString("nickname"));
    }

    @Test
    public void picksCity() throws Exception {
        PersonalMessageActivity personal = next(settings("13800000001", "pass1001", R.id.tv_personal_message));
        assertEquals("昆明", text(personal, R.id.tv_setting_personal_place));
        click(personal, R.id.rl_location);
        CityPickerActivity picker = next(personal);
        ListView list = (ListView) picker.findViewById(R.id.listview_all_city);
        for (TextView row : views(list, TextView.class)) {
            if ("鞍山".contentEquals(row.getText())) {
                click(row);
            }
        }
        returnTo(personal, picker);
        assertEquals("鞍山", text(personal, R.id.tv_setting_personal_place));
        assertEquals("鞍山", data("user/user_base/getuser", "user_base_id", "1001").getString("city_name"));
    }

    @Test
    public void sendsFeedback() {
        OpinionActivity opinion = next(settings("13800000001", "pass1001", R.id.tv_opinion));
        assertEquals("我要吐槽", text(opinion, R.id.title_tv));
        type(opinion, R.id.et_delay_message, "希望多些防晒内容");
        click(opinion, R.id.bt_tj);
        assertTrue(opinion.isFinishing());
        assertEquals("[1001: 希望多些防晒内容]", server.feedback().toString());
    }

    @Test
    public void logsOutFromSettings() {
        SettingActivity settings = settings("13800000001", "pass1001", 0);
        File cached = new File(settings.getFilesDir(), "user");
        assertTrue(cached.exists());
        click(settings, R.id.tv_logout);
        assertTrue(settings.isFinishing());
        assertNull(GlobalContext.getInstance().getLogin());
        assertFalse(cached.exists());
        assertEquals(0, SPUtils.get(settings, "user_base_id", 0));
        assertEquals("", SPUtils.get(settings, "token", ""));
        assertEquals("", SPUtils.get(settings, "mobile", ""));

        RuntimeEnvironment.getApplication().onCreate();
        assertFalse(GlobalContext.getInstance().isLogin());
    }

    @Test
    public void savedLoginSurvivesRestart() {
        login("13800000001", "pass1001");
        GlobalContext.getInstance().setLogin(null);
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(GlobalContext.getInstance().isLogin());
        assertEquals(1001, GlobalContext.getInstance().getLogin().getUser_base_id());
        assertEquals("小雨", ((TextView) userTab(open(MainActivity_.class)).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void smsCodeRules() {
        LoginActivity login = launchToLogin();
        View page = page(login, LoginFragment.class);
        type(page, R.id.phone_et, "13800000001");
        click(page.findViewById(R.id.yanzheng_tv));
        String code = code("13800000001");
        type(page, R.id.yzm_et, code.equals("000000") ? "111111" : "000000");
        click(page.findViewById(R.id.login_btn));
        assertEquals("验证码错误或已过期", toast());

        wait(61000);
        assertTrue(page.findViewById(R.id.yanzheng_tv).isEnabled());
        click(page.findViewById(R.id.yanzheng_tv));
        assertEquals("验证码尚未过期，无需重复获取", toast());
        assertEquals(code, code("13800000001"));

        server.setSmsLifetimeMillis(200);
        type(page, R.id.phone_et, "13800000005");
        click(page.findViewById(R.id.yanzheng_tv));
        type(page, R.id.yzm_et, code("13800000005"));
        sleep(400);
        click(page.findViewById(R.id.login_btn));
        assertEquals("验证码错误或已过期", toast());
        assertNull(GlobalContext.getInstance().getLogin());
    }

    @Test
    public void signupRefusesRegisteredPhone() {
        LoginActivity login = launchToLogin();
        click(page(login, LoginFragment.class).findViewById(R.id.slide_tv));
        View page = page(login, SendVerifyFragment.class);
        type(page, R.id.phone_et, "13800000002");
        click(page.findViewById(R.id.send_verify));
        assertEquals("手机号已注册，请返回后，直接登录", toast());
        assertEquals(1, ((ViewPager) login.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(server.log().isEmpty());
    }

    // ---- helpers

    /** The last SMS code the stand-in sent to the mobile, as the user reads it. */
    private String code(String mobile) {
        String code = null;
        for (String line : server.log()) {
            if (line.startsWith("sms to " + mobile + ": ")) {
                code = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }

    /** From the launcher through the two registration pages: the login screen, on the profile page. */
    private LoginActivity register(String mobile, String password) {
        LoginActivity login = launchToLogin();
        click(page(login, LoginFragment.class).findViewById(R.id.slide_tv));
        View send = page(login, SendVerifyFragment.class);
        type(send, R.id.phone_et, mobile);
        click(send.findViewById(R.id.send_verify));
        View verify = page(login, GetVerifyFragment.class);
        type(verify, R.id.verify_et, code(mobile));
        type(verify, R.id.pwd_et, password);
        click(verify.findViewById(R.id.next_btn));
        return login;
    }

    /** The 我 tab of the main screen. */
    private static View userTab(MainActivity_ main) {
        click(((ViewGroup) main.findViewById(R.id.bottom_bar_rGroup)).getChildAt(2));
        return page(main, UserFragment.class);
    }

    /** Logs in, opens the settings hub from the 我 tab and taps the row (0: none); the hub. */
    private static SettingActivity settings(String mobile, String password, int row) {
        MainActivity_ main = login(mobile, password);
        click(userTab(main).findViewById(R.id.setting));
        SettingActivity settings = next(main);
        if (row != 0) {
            click(settings, row);
        }
        return settings;
    }

    /** Hands the finished screen's result back to the one that started it. */
    private static void returnTo(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle();
    }

    /** The data of the stand-in's answer to a route. */
    private JSONObject data(String route, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url(server.address() + "/?r=" + route).post(form.build()).build();
        try (Response response = OkHttpUtils.getClient().newCall(request).execute()) {
            return new JSONObject(response.body().string()).getJSONObject("data");
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}

/*
 * Exercises the account flows through the UI as a user would, with each test starting logged out
 * on a fresh backend set up by AppTestBase. A test walks from the launcher to a screen with the
 * click, type and next helpers. It then checks what the user sees (toasts, texts, the next screen)
 * and, through data(), what the backend now holds. Failure cases put a body into
 * TestYNApplication.ANSWERS for a route, check the refusal, remove the entry and retry on the same
 * screen. The assertions rely on mobile 13800000001 with password pass1001 being user 1001,
 * nicknamed 小雨, and on the 139 numbers used here being unregistered at the start.
 */
package com.pelroria.android.ynmf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pelroria.android.ynmf.presentation.view.TestYNApplication;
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
import com.pelroria.android.ynmf.presentation.view.fragments.CommunityAttentionFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.GetVerifyFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.LoginFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.RegistSetFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.SendVerifyFragment;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.util.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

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
        // The label switches to the countdown text once the code is requested.
        assertTrue(text(page, R.id.yanzheng_tv).endsWith("s后重新获取验证码"));
        // smsCode reads the code from the server log, as the user would read the message.
        type(page, R.id.yzm_et, smsCode("13800000001"));
        click(page.findViewById(R.id.login_btn));

        // A successful login goes to the welcome screen and closes the login screen.
        Activity welcome = next(login);
        assertTrue(welcome instanceof LoginStartActivity);
        assertTrue(login.isFinishing());
        assertEquals(1001, GlobalContext.getInstance().getLogin().getUser_base_id());
        // The mobile is kept under "mobile" by SPUtils.
        assertEquals("13800000001", SPUtils.get(login, "mobile", ""));
        // The main screen follows once the welcome screen's 3 s have passed.
        wait(3000);
        assertTrue(next(welcome) instanceof MainActivity_);
    }

    @Test
    public void passwordLoginRefusesUnknownPhone() {
        LoginActivity login = launchToLogin();
        View page = page(login, LoginFragment.class);
        click(page.findViewById(R.id.pwd_login));
        // 13900000009 is not registered, so the login is refused before any session exists.
        type(page, R.id.phone_et, "13900000009");
        type(page, R.id.pwd_et, "pass1001");
        click(page.findViewById(R.id.login_btn));
        assertEquals("当前手机号没有注册", toast());
        assertNull(GlobalContext.getInstance().getLogin());

        type(page, R.id.phone_et, "13800000001");
        // An HTML error page as the login answer must fail the login, neither crashing nor logging
        // in.
        TestYNApplication.ANSWERS.put("user/register_login/login", "<html><body>502 Bad Gateway</body></html>");
        click(page.findViewById(R.id.login_btn));
        assertEquals("登录失败", toast());
        assertNull(GlobalContext.getInstance().getLogin());
        // With the override gone, the same screen logs in on the next tap.
        TestYNApplication.ANSWERS.remove("user/register_login/login");
        click(page.findViewById(R.id.login_btn));
        // Built by hand rather than through next() so the test keeps the controller and can drive
        // the screen through pause, stop and destroy.
        ActivityController<LoginStartActivity> welcome =
                Robolectric.buildActivity(LoginStartActivity.class, assertStarted(login, LoginStartActivity.class)).setup();
        assertEquals(1001, GlobalContext.getInstance().getLogin().getUser_base_id());
        // Left by back before its delay ends, the welcome screen opens no main screen.
        welcome.get().onBackPressed();
        welcome.pause().stop().destroy();
        // Letting the delay pass after destruction shows that no pending start survives.
        wait(3000);
        assertNull(shadowOf(welcome.get()).getNextStartedActivity());
    }

    /** A guest's 我 tab offers only the login prompt, and the followed feed's refresh loads nothing. */
    @Test
    public void guestBrowsesWithoutAccount() {
        LoginActivity login = launchToLogin();
        // look_tv enters the app as a guest, without an account.
        click(page(login, LoginFragment.class).findViewById(R.id.look_tv));
        MainActivity_ main = next(login);
        assertTrue(login.isFinishing());
        assertFalse(GlobalContext.getInstance().isLogin());
        View me = userTab(main);
        assertEquals(View.VISIBLE, me.findViewById(R.id.rl_fragment_login_nul).getVisibility());
        // None of the account rows may be shown to a guest.
        for (int id : new int[]{R.id.setting, R.id.iv_message, R.id.user_home, R.id.my_follow, R.id.my_collection}) {
            assertFalse(me.findViewById(id).isShown());
        }
        click(me.findViewById(R.id.iv_login_fragment));
        // The intent the 我 tab started is opened with "from"="me" added by the test.
        LoginActivity prompt = open(assertStarted(main, LoginActivity.class).putExtra("from", "me"));
        prompt.onBackPressed();
        assertTrue(prompt.isFinishing());

        bottomTab(main, 1);
        // The 关注 tab of the community page, where a guest follows nobody.
        tap(main.findViewById(R.id.tabStrip), "关注");
        View followed = page(main, CommunityAttentionFragment.class);
        SwipeRefreshLayout refresh = followed.findViewById(R.id.swipe_refresh_layout);
        pull(refresh);
        // The refresh must end even with nothing to load, and the list stays on screen.
        assertFalse(refresh.isRefreshing());
        assertTrue(followed.findViewById(R.id.recyclerView_attention).isShown());
        assertFalse(main.isFinishing());
    }

    @Test
    public void registersNewAccount() throws Exception {
        LoginActivity login = register("13900000001", "newpass1");
        assertEquals("注册成功", toast());
        // Page 3 of the login screen's pager is the profile page that follows a successful signup.
        assertEquals(3, ((ViewPager) login.findViewById(R.id.view_pager)).getCurrentItem());
        int id = GlobalContext.getInstance().getLogin().getUser_base_id();
        // Checked directly on the backend: the phone now counts as registered, and its password
        // logs in as the same user.
        assertEquals("y", data("user/user_base/ckmobile", "mobile", "13900000001").getString("exist"));
        assertEquals(id, data("user/register_login/login", "action", "1", "mobile", "13900000001", "password", "newpass1")
                .getInt("user_base_id"));
    }

    /** An error page in place of the server's answer fails the step, and the user can try again. */
    @Test
    public void registrationTakesAnErrorPageAsAFailedStep() {
        String errorPage = "<html><body>502 Bad Gateway</body></html>";
        TestYNApplication.ANSWERS.put("common/service/sendsms", errorPage);
        LoginActivity login = launchToLogin();
        ViewPager pages = (ViewPager) login.findViewById(R.id.view_pager);
        // slide_tv opens the signup pages: page 1 asks for the phone, page 2 for the code and
        // password.
        click(page(login, LoginFragment.class).findViewById(R.id.slide_tv));
        View send = page(login, SendVerifyFragment.class);
        type(send, R.id.phone_et, "13900000003");
        click(send.findViewById(R.id.send_verify));
        assertEquals("获取失败", toast());
        // A failed send keeps the user on page 1, and the retry without the override moves on to
        // page 2.
        assertEquals(1, pages.getCurrentItem());
        TestYNApplication.ANSWERS.remove("common/service/sendsms");
        click(send.findViewById(R.id.send_verify));
        assertEquals(2, pages.getCurrentItem());

        TestYNApplication.ANSWERS.put("user/register_login/signup", errorPage);
        View verify = page(login, GetVerifyFragment.class);
        // The code comes from the second, successful send.
        type(verify, R.id.verify_et, smsCode("13900000003"));
        type(verify, R.id.pwd_et, "newpass3");
        click(verify.findViewById(R.id.next_btn));
        assertEquals("注册失败", toast());
        assertEquals(2, pages.getCurrentItem());
        TestYNApplication.ANSWERS.remove("user/register_login/signup");
        click(verify.findViewById(R.id.next_btn));
        assertEquals("注册成功", toast());
        assertEquals(3, pages.getCurrentItem());
    }

    @Test
    public void setsUpNewProfile() throws Exception {
        LoginActivity login = register("13900000002", "newpass2");
        View page = page(login, RegistSetFragment.class);
        type(page, R.id.nickname_et, "新来的");
        ViewGroup stars = (ViewGroup) page.findViewById(R.id.list_view);
        View first = stars.getChildAt(0);
        String star = ((TextView) first.findViewById(R.id.name_tv)).getText().toString();
        // Tapping a row's top area selects that star, which its circle mark shows.
        click(first.findViewById(R.id.rl_start_top));
        assertEquals(View.VISIBLE, stars.getChildAt(0).findViewById(R.id.ib_circle).getVisibility());
        // a refusal keeps the user here with the server's reason
        TestYNApplication.ANSWERS.put("user/ucenter/edituser", "{\"errcode\":1,\"errmsg\":\"昵称已被使用\"}");
        click(page.findViewById(R.id.next_btn));
        assertEquals("昵称已被使用", toast());
        assertFalse(login.isFinishing());
        TestYNApplication.ANSWERS.remove("user/ucenter/edituser");
        // With the override removed, the same tap saves the profile and moves on.
        click(page.findViewById(R.id.next_btn));

        Activity attention = next(login);
        assertTrue(attention instanceof NewAttentionActivity);
        assertTrue(login.isFinishing());
        String id = String.valueOf(GlobalContext.getInstance().getLogin().getUser_base_id());
        // The backend holds the nickname and exactly one follow, the star picked above.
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
        // A mobile of any prefix from 13 to 19 is checked with the server.
        type(enter, R.id.phone_et, "17012345678");
        click(enter, R.id.send_verify);
        // The refusal text is the server's answer for an unregistered phone.
        assertEquals("当前手机号没有注册", toast());
        type(enter, R.id.phone_et, "13800000005");
        click(enter, R.id.send_verify);
        // A registered phone moves on to the reset screen.
        ForgetPassActivity reset = next(enter);
        // On the reset screen, phone_et takes the SMS code.
        type(reset, R.id.phone_et, smsCode("13800000005"));
        type(reset, R.id.pwd_et, "fresh555");
        click(reset, R.id.bt_next);
        // A reset logs the user in and goes to the welcome screen.
        assertTrue(next(reset) instanceof LoginStartActivity);
        assertEquals(1005, GlobalContext.getInstance().getLogin().getUser_base_id());

        // Dropping the session and logging in again through the launcher shows the new password is
        // stored.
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
        // The phone is filled in from the session.
        assertEquals("13800000001", text(pass, R.id.phone_et));
        // s_but sends the code that pwd_yz then takes.
        click(pass, R.id.s_but);
        type(pass, R.id.pwd_yz, smsCode("13800000001"));
        type(pass, R.id.pwd_et, "better42");
        click(pass, R.id.bt_confirm);
        assertEquals("密码更改成功", toast());
        // Success closes the screen.
        assertTrue(pass.isFinishing());

        GlobalContext.getInstance().setLogin(null);
        login("13800000001", "better42");
        assertEquals(1001, GlobalContext.getInstance().getLogin().getUser_base_id());
    }

    @Test
    public void sendsPayPasswordCode() {
        PasManageActivity manage = next(settings("13800000003", "pass1003", R.id.tv_pas_manage));
        // For 13800000003, the pay-password row is shown with the lock icon and without
        // textView11.
        assertEquals(View.VISIBLE, manage.findViewById(R.id.rl_pay_pass).getVisibility());
        assertTrue(manage.findViewById(R.id.iv_lock_t).isShown());
        assertFalse(manage.findViewById(R.id.textView11).isShown());
        click(manage, R.id.rl_pay_pass);
        PayPassActivity pay = next(manage);
        assertEquals("设置支付密码", text(pay, R.id.title_tv));
        type(pay, R.id.phone_et, "13800000003");
        click(pay, R.id.s_but);
        // The last log line must be a six-digit code sent to this phone, in the format smsCode
        // parses.
        assertTrue(server.log().get(server.log().size() - 1).matches("sms to 13800000003: \\d{6}"));
    }

    @Test
    public void opensAccountBinding() {
        AccountManageActivity account = next(settings("13800000001", "pass1001", R.id.tv_account_manage));
        String shown = screen(account.getWindow().getDecorView());
        // screen() puts each visible text on its own line, so this also requires 微博, QQ and 微信 to
        // appear one after another in that order; on failure the message shows the whole screen.
        assertTrue(shown, shown.contains("账号管理\n") && shown.contains("微博\nQQ\n微信\n"));
    }

    @Test
    public void savesSexAndBirthday() throws Exception {
        PersonalMessageActivity personal = next(settings("13800000001", "pass1001", R.id.tv_personal_message));
        // User 1001 starts as 女, born 1996-04-12.
        assertEquals("女", text(personal, R.id.tv_setting_personal_sex));
        assertEquals("1996-04-12", text(personal, R.id.birthday));
        // relativeLayout3 opens the sex choice, and male picks it.
        click(personal, R.id.relativeLayout3);
        click(personal, R.id.male);
        click(personal, R.id.rl_birthday);
        // The date dialog's wheels are taken in layout order as year, month and day.
        List<NumberPicker> wheels = viewsOfType(personal.getWindow().getDecorView(), NumberPicker.class);
        wheels.get(0).setValue(1995);
        wheels.get(1).setValue(6);
        wheels.get(2).setValue(15);
        tap(personal.getWindow().getDecorView(), "确定");

        JSONObject user = data("user/user_base/getuser", "user_base_id", "1001");
        // The backend stores male as "1".
        assertEquals("1", user.getString("gender"));
        assertEquals("1995-06-15", user.getString("birthday"));
        // A fresh screen reads the saved values back.
        PersonalMessageActivity again = open(PersonalMessageActivity.class);
        assertEquals("男", text(again, R.id.tv_setting_personal_sex));
        assertEquals("1995-06-15", text(again, R.id.birthday));

        // An answer with no data must leave the screen open.
        TestYNApplication.ANSWERS.put("user/user_base/getuser", "{\"errcode\":0,\"errmsg\":\"ok\"}");
        assertFalse(open(PersonalMessageActivity.class).isFinishing());
    }

    @Test
    public void changesNickname() throws Exception {
        PersonalMessageActivity personal = next(settings("13800000001", "pass1001", R.id.tv_personal_message));
        assertEquals("小雨", text(personal, R.id.tv_settingandroid));
        click(personal, R.id.rl_name);
        ChangeNicknameActivity change = next(personal);
        type(change, R.id.et_name, "雨后彩虹");
        // On a refusal with errcode 108, the server's errmsg is shown and the screen stays open.
        TestYNApplication.ANSWERS.put("user/ucenter/edituser", "{\"errcode\":108,\"errmsg\":\"昵称已被占用\"}");
        click(change, R.id.tv_accomplish);
        assertEquals("昵称已被占用", toast());
        assertFalse(change.isFinishing());
        TestYNApplication.ANSWERS.remove("user/ucenter/edituser");
        click(change, R.id.tv_accomplish);
        assertEquals("昵称修改成功", toast());
        // Hands the result back, after which the personal screen shows the new name.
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
        // A lookup lost to the network, or a save the server refuses, is told and keeps the picker open.
        TestYNApplication.ANSWERS.put("settings/city/getcitybykw", null);
        tap(list, "鞍山");
        assertEquals("请检查网络状态", toast());
        TestYNApplication.ANSWERS.clear();
        // A refused save with errcode 102 shows the server's message.
        TestYNApplication.ANSWERS.put("user/ucenter/edituser", "{\"errcode\":102,\"errmsg\":\"请先登录\"}");
        tap(list, "鞍山");
        assertEquals("请先登录", toast());
        assertFalse(picker.isFinishing());
        TestYNApplication.ANSWERS.clear();
        // With no overrides, the pick saves and closes the picker, and its result updates the city
        // row.
        tap(list, "鞍山");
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
        // The backend records feedback as "user id: text".
        assertEquals("[1001: 希望多些防晒内容]", server.feedback().toString());
    }

    @Test
    public void logsOutFromSettings() {
        SettingActivity settings = settings("13800000001", "pass1001", 0);
        // The saved session file "user" in the app's files directory, present after login.
        File cached = new File(settings.getFilesDir(), "user");
        assertTrue(cached.exists());
        click(settings, R.id.tv_logout);
        assertTrue(settings.isFinishing());
        assertNull(GlobalContext.getInstance().getLogin());
        // Logout deletes the file and resets the stored id, token and mobile to their defaults.
        assertFalse(cached.exists());
        assertEquals(0, SPUtils.get(settings, "user_base_id", 0));
        assertEquals("", SPUtils.get(settings, "token", ""));
        assertEquals("", SPUtils.get(settings, "mobile", ""));

        // Running the application's onCreate again, as on a restart, must not restore a session.
        RuntimeEnvironment.getApplication().onCreate();
        assertFalse(GlobalContext.getInstance().isLogin());
    }

    @Test
    public void savedLoginSurvivesRestart() {
        login("13800000001", "pass1001");
        // Only the in-memory session is dropped, so the restart must restore it from storage.
        GlobalContext.getInstance().setLogin(null);
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(GlobalContext.getInstance().isLogin());
        assertEquals(1001, GlobalContext.getInstance().getLogin().getUser_base_id());
        // The 我 tab shows the restored user's nickname.
        assertEquals("小雨", ((TextView) userTab(open(MainActivity_.class)).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void smsCodeIsNotResentBeforeItExpires() {
        LoginActivity login = launchToLogin();
        View page = page(login, LoginFragment.class);
        type(page, R.id.phone_et, "13800000001");
        click(page.findViewById(R.id.yanzheng_tv));
        String code = smsCode("13800000001");
        // 61 s outlasts the 60 s countdown, so the button is enabled again.
        wait(61000);
        assertTrue(page.findViewById(R.id.yanzheng_tv).isEnabled());
        click(page.findViewById(R.id.yanzheng_tv));
        // The server refuses a new code while the old one is still valid, and the code stays the
        // same.
        assertEquals("验证码尚未过期，无需重复获取", toast());
        assertEquals(code, smsCode("13800000001"));
    }

    @Test
    public void signupRefusesRegisteredPhone() {
        LoginActivity login = launchToLogin();
        click(page(login, LoginFragment.class).findViewById(R.id.slide_tv));
        View page = page(login, SendVerifyFragment.class);
        type(page, R.id.phone_et, "13800000002");
        click(page.findViewById(R.id.send_verify));
        // 13800000002 is registered, so signup stops at page 1.
        assertEquals("手机号已注册，请返回后，直接登录", toast());
        assertEquals(1, ((ViewPager) login.findViewById(R.id.view_pager)).getCurrentItem());
        // An empty server log means no SMS was sent.
        assertTrue(server.log().isEmpty());
    }

    // ---- helpers

    /** Logs in, opens the settings hub from the 我 tab and taps the row (0: none); the hub. */
    private static SettingActivity settings(String mobile, String password, int row) {
        SettingActivity settings = openSettings(login(mobile, password));
        // 0 means tap nothing, since resource ids are never 0.
        if (row != 0) {
            click(settings, row);
        }
        return settings;
    }
}

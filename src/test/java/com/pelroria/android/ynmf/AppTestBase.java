/*
 * Base for the UI tests: it starts a fresh backend server before each test and publishes its
 * address as a system property. It also gives tests helpers that act as a user would. Every action
 * (click, tap, pull, open, returnTo) ends with settle(), which runs the main looper until the
 * app's OkHttp calls are done, so a test can assert right after acting. The navigation helpers
 * chain: launchToLogin goes from the launcher to the login screen, login and register build on it,
 * and next() opens whatever the previous screen started. api() and data() query the server
 * directly to check what the app stored.
 */
package com.pelroria.android.ynmf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelroria.android.ynmf.presentation.view.TestYNApplication;
import com.pelroria.android.ynmf.presentation.view.activities.MainActivity;
import com.pelroria.android.ynmf.presentation.view.activities.MainActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.UpgradeActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.LoginActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.SettingActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.UserDetailActivity;
import com.pelroria.android.ynmf.presentation.view.fragments.GetVerifyFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.LoginFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.SendVerifyFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.UserFragment;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against a fresh stand-in backend per test, logged out, and drives it as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The per-test server, whose log() lines record the SMS codes sent and are read by smsCode.
     */
    protected StandInServer server;

    @Before
    public void startBackend() {
        // The app's static state lives on between tests in one JVM: start each as a fresh process would.
        GlobalContext.getInstance().setLogin(null);
        MainActivity.tagIds = "";
        UpgradeActivity.isUpgrading = false;
        server = StandInServer.start(0);
        // Publishes the server's address under the TestYNApplication.BACKEND key for this test.
        System.setProperty(TestYNApplication.BACKEND, server.address());
    }

    @After
    public void stopBackend() {
        System.clearProperty(TestYNApplication.BACKEND);
        // Route overrides are cleared so none leaks into the next test.
        TestYNApplication.ANSWERS.clear();
        server.stop();
    }

    /** Lets the requests in flight finish and runs what they post to the main thread. */
    public static void settle() {
        // A hard 15 s cap: settle returns even if requests never finish, and the test's assertions
        // then fail.
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        // Three quiet checks in a row, 30 ms apart, are needed because a response handled on the
        // main thread can start a new request.
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Only the OkHttpUtils client is watched, so calls made by api() and fetch() on their
            // own clients are not waited for.
            Dispatcher d = OkHttpUtils.getClient().dispatcher();
            if (d.runningCallsCount() == 0 && d.queuedCallsCount() == 0) {
                quiet++;
            } else {
                quiet = 0;
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last pass runs what the final responses posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given time pass on the main thread (timers, delayed posts), then settles. */
    public static void wait(int millis) {
        // Advances Robolectric's main-looper clock so posts delayed up to millis run; for example,
        // a 60 s countdown needs 61000 to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** Starts an activity as the system would from the intent and brings it up. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // The intent must name its component explicitly, since its class is loaded by name.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume and makes it visible.
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The screen that the given one started last, brought up. */
    public static <T extends Activity> T next(Activity from) {
        // This consumes the recorded intent, so a second call returns the start after it, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen started from " + from.getClass().getSimpleName());
        }
        return open(intent);
    }

    /** From the launcher through the guide to the login screen, as on a first run. */
    public static LoginActivity launchToLogin() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Activity guide = open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        // Jumps to the last guide page without animation, then settles so its view exists.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        settle();
        // The pager holds only some pages as children, and whichever shows a visible iv_next
        // button is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.iv_next);
            if (button.getVisibility() == View.VISIBLE) {
                click(button);
            }
        }
        return next(guide);
    }

    /** Logs in from the launcher with phone and password and waits out the welcome screen: the main screen. */
    public static MainActivity_ login(String mobile, String password) {
        LoginActivity login = launchToLogin();
        View page = page(login, LoginFragment.class);
        // pwd_login switches the form to password mode before the fields are filled.
        click(page.findViewById(R.id.pwd_login));
        type(page, R.id.phone_et, mobile);
        type(page, R.id.pwd_et, password);
        click(page.findViewById(R.id.login_btn));
        Activity welcome = next(login);
        // The welcome screen starts the main screen after 3 s.
        wait(3000);
        return next(welcome);
    }

    /** From the launcher through the two registration pages: the login screen, on the profile page. */
    public LoginActivity register(String mobile, String password) {
        LoginActivity login = launchToLogin();
        click(page(login, LoginFragment.class).findViewById(R.id.slide_tv));
        View send = page(login, SendVerifyFragment.class);
        type(send, R.id.phone_et, mobile);
        click(send.findViewById(R.id.send_verify));
        View verify = page(login, GetVerifyFragment.class);
        // The code is read after the send, so the log already holds it.
        type(verify, R.id.verify_et, smsCode(mobile));
        type(verify, R.id.pwd_et, password);
        click(verify.findViewById(R.id.next_btn));
        // Nothing here checks that the signup succeeded; callers assert on the toast or the pager
        // page.
        return login;
    }

    /** The last SMS code the stand-in sent to the mobile, as the user reads it. */
    public String smsCode(String mobile) {
        String code = null;
        for (String line : server.log()) {
            if (line.startsWith("sms to " + mobile + ": ")) {
                // Takes the text after the last space, so "sms to 13800000001: 123456" gives
                // "123456". Later lines overwrite earlier ones, so the newest code wins, and null
                // means none was sent.
                code = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }

    /** Taps the item of the main screen's bottom bar at the index (0 悦画报, 1 美肤社, 2 我). */
    public static void bottomTab(MainActivity_ main, int index) {
        // Indexes into the bottom bar's children in layout order.
        click(((ViewGroup) main.findViewById(R.id.bottom_bar_rGroup)).getChildAt(index));
    }

    /** The 我 tab of the main screen, brought up by its bottom-bar item. */
    public static View userTab(MainActivity_ main) {
        bottomTab(main, 2);
        return page(main, UserFragment.class);
    }

    /** 我 → 设置: the settings screen. */
    public static SettingActivity openSettings(MainActivity_ main) {
        click(userTab(main).findViewById(R.id.setting));
        return next(main);
    }

    /** 我 → the user's own page. */
    public static UserDetailActivity userPage(MainActivity_ main) {
        click(userTab(main).findViewById(R.id.user_home));
        return next(main);
    }

    /** The view of the login screen's page of the given fragment class. */
    public static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        // Searches only the fragments listed by the activity's own fragment manager, and the first
        // of the class wins.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    public static void type(View parent, int id, String text) {
        ((TextView) parent.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void click(View view) {
        // A missing view fails here with a clear message instead of a NullPointerException, for
        // example when tap finds no clickable ancestor.
        if (view == null) {
            throw new AssertionError("no such view");
        }
        view.performClick();
        settle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** What a Fresco image view was asked to show (its controller names the request's URI). */
    public static String imageShown(View parent, int id) {
        // String.valueOf gives "null" when no controller was set.
        return String.valueOf(((SimpleDraweeView) parent.findViewById(id)).getController());
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts a user sees on the screen, in layout order. */
    public static String screen(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is INVISIBLE or GONE hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews, so their text is collected too, while empty texts
        // add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The first visible view showing exactly this text, or null. */
    public static View viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Depth-first: the first exact match in layout order wins, and partial matches never
        // count.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text as a user would: the nearest view holding it that reacts to clicks. */
    public static void tap(View root, String text) {
        View view = viewWithText(root, text);
        // Climbs to the nearest clickable ancestor; if there is none, click(null) fails.
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        click(view);
    }

    /** Pulls the list down from its top and lets go, as to refresh it. */
    public static void pull(SwipeRefreshLayout list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // The gesture starts 10 px from the top and moves down in 50 px steps to 1000, with each
        // event timed y ms after the down.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 60; y <= 1000; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, 1000, 0));
        // Fails if the drag was too short for the layout to start refreshing.
        assertTrue(list.isRefreshing());
        // its spinner's settle animation does not end under Robolectric: call the listener it would then call
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(list, "mListener")).onRefresh();
        settle();
    }

    /** The views of the given class in the tree, in layout order. */
    public static <T extends View> List<T> viewsOfType(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Pre-order: a parent comes before its children.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(viewsOfType(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The content of the popup window shown last. */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Hands the finished screen's result back to the one that started it. */
    public static void returnTo(Activity caller, Activity finished) {
        // Only a screen that called finish has a result to hand back.
        assertTrue(finished.isFinishing());
        // Delivers the finished screen's result code and data to the caller as the activity result
        // for the intent that started it.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle();
    }

    /** Asserts that the screen started one of the given class next: the intent. */
    public static Intent assertStarted(Activity from, Class<?> type) {
        // Consumes the recorded intent, as next() does, so next() cannot open it afterward.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the main thread until the condition holds (10 s at the most). */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // Each pass settles, which can itself take up to 15 s, so the 10 s limit is checked only
        // between passes.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            settle();
        }
    }

    /** Asks the stand-in a route directly, as the app asks it (a form POST): its whole answer. */
    public JSONObject api(String route, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        // Params alternate name and value, and an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        // The route travels as the r query parameter, and the form carries the fields.
        Request request = new Request.Builder().url(server.address() + "/?r=" + route).post(form.build()).build();
        // Uses a separate synchronous client, so settle() never sees the call.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        } catch (IOException | JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The data of the stand-in's answer to a route, which must be no refusal. */
    public JSONObject data(String route, String... params) {
        JSONObject answer = api(route, params);
        try {
            // A nonzero errcode fails the test with the whole answer as the message.
            assertEquals(answer.toString(), 0, answer.getInt("errcode"));
            return answer.getJSONObject("data");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The bytes served at the URL. */
    public static byte[] fetch(String url) {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // Any status but 200 fails, naming the URL.
            assertEquals(url, 200, response.code());
            return response.body().bytes();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}

/*
 * Robolectric tests of the app's upgrade check and download service, switching main tabs and
 * exiting with a double back press, choosing interest categories at sign-up and in the drawer,
 * paging the pictorial pager, and the community and followed feeds with their paging, refresh and
 * failure handling. Screens are reached through login or register and then next(...). Route
 * answers are overridden through TestYNApplication.ANSWERS before an action and removed or cleared
 * after it, so later steps reach the server again. Helpers drive the UI as a user would:
 * scrolling, pulling to refresh, and drawing frames so drawer animations finish. Server state is
 * read back with api and data to confirm that choices were stored.
 */
package com.pelroria.android.ynmf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.pelroria.android.ynmf.presentation.view.TestYNApplication;
import com.pelroria.android.ynmf.presentation.view.activities.MainActivity;
import com.pelroria.android.ynmf.presentation.view.activities.MainActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.UpgradeActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.LoginActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.NewAttentionActivity;
import com.pelroria.android.ynmf.presentation.view.fragments.CommunityAttentionFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.CommunityHomeFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.LoginFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.PictorialFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.RegistSetFragment;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.util.UpgradeService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2, J3, J9, J19, J23, J24, J25: upgrade check, main tabs, interest categories, magazine and community feeds. */
public class FeedJobsTest extends AppTestBase {
    /**
     * The toast the upgrade service shows when the downloaded file is refused as not this app's
     * package; j2 polls until it appears.
     */
    private static final String MISMATCH = "安装包校验失败，请退出应用重新下载";
    /**
     * Routes used both as ANSWERS keys and as failedPageIsAskedForAgain targets.
     */
    private static final String POSTS = "forum/article/get_article_list";
    private static final String FOLLOWED = "user/user_forum/get_attention_article";
    /**
     * An error answer (errcode 1) whose errmsg the screens show as a toast.
     */
    private static final String BUSY = "{\"errcode\":1,\"errmsg\":\"服务器繁忙\"}";

    /** A fresh process: no session, no chosen tags, no download running. */
    @Test
    public void j2_newerVersionIsOfferedIgnoredThenDownloadedAndChecked() throws Exception {
        // A newer version on the server makes the check that runs after login open the prompt,
        // taken with next(main).
        server.setLatestVersion("1.1", "修复若干问题");
        MainActivity_ main = login("13800000001", "pass1001");
        Activity prompt = next(main);
        assertTrue(screen(prompt.getWindow().getDecorView()).contains("更新版本：1.1\n修复若干问题"));
        click(prompt, R.id.rl_upgrade_ignore);
        assertTrue(prompt.isFinishing());

        // Ignoring the prompt does not stop a check from settings from offering the same version
        // again.
        prompt = checkUpdateFromSettings(main);
        assertEquals("更新版本：1.1", text(prompt, R.id.iv_upgrade_version));
        // half of the package is already on disk: the service must resume from there
        File apk = new File(Environment.getExternalStorageDirectory(), "app_ny/apk/ynmf-1.1.apk");
        // The full served file is fetched so that exactly its first half can be written where the
        // service saves the package.
        byte[] served = fetch(server.address() + "/apk/ynmf-1.1.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), Arrays.copyOf(served, served.length / 2));
        click(prompt, R.id.rl_upgrade_prompt);
        assertTrue(prompt.isFinishing());

        // Robolectric does not run started services by itself, so the intent the prompt started is
        // taken and the service is built and started by hand.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<UpgradeService> service = Robolectric.buildService(UpgradeService.class, start).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Starting the download posts one notification whose text begins with the progress label.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertTrue(shadowOf(notifications).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT)
                .toString().startsWith("下载进度"));
        // The download runs off the main thread, so the test polls until the mismatch toast
        // appears.
        until(() -> MISMATCH.equals(toast()));
        // the served bytes are complete but are no package of this app: refused and deleted
        assertEquals(MISMATCH, toast());
        // The refused file is deleted while its directory is kept, and the service stops itself.
        assertFalse(apk.exists());
        assertTrue(apk.getParentFile().isDirectory());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        // After the service is destroyed, UpgradeActivity.isUpgrading is false.
        assertFalse(UpgradeActivity.isUpgrading);
    }

    /** A download link that serves nothing (length 0) ends the download as failed. */
    @Test
    public void j2_emptyDownloadStopsWithError() {
        // The version answer points at a path that serves no bytes; the test waits until the
        // service stops itself after that empty download.
        TestYNApplication.ANSWERS.put("common/service/getversion", "{\"errcode\":0,\"errmsg\":\"ok\",\"data\":{\"versionName\":\"1.1\","
                + "\"desc\":\"修复若干问题\",\"path\":\"" + server.address() + "/files/ynmf-1.1.apk\"}}");
        MainActivity_ main = login("13800000001", "pass1001");
        click(next(main), R.id.rl_upgrade_prompt);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<UpgradeService> service = Robolectric.buildService(UpgradeService.class, start).create().startCommand(0, 1);
        until(() -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    @Test
    public void j2_sameVersionClosesSilentlyAndSettingsSaysUpToDate() {
        // With no newer version set, the check opened after login finishes itself without a toast.
        MainActivity_ main = login("13800000001", "pass1001");
        Activity check = next(main);
        assertTrue(check.isFinishing());
        assertNull(toast());

        // The same check from settings also finishes, but with the up-to-date toast.
        Activity fromSettings = checkUpdateFromSettings(main);
        assertTrue(fromSettings.isFinishing());
        assertEquals("当前已是最新版本!", toast());

        // an answer that is no JSON, or an empty one, closes the page as having no update
        TestYNApplication.ANSWERS.put("common/service/getversion", "<html>busy</html>");
        assertTrue(checkUpdateFromSettings(main).isFinishing());
        TestYNApplication.ANSWERS.put("common/service/getversion", "");
        assertTrue(checkUpdateFromSettings(main).isFinishing());
    }

    @Test
    public void j3_tabsSwitchSectionsAndBackTwiceExits() throws InterruptedException {
        MainActivity_ main = login("13800000001", "pass1001");
        // assertShown requires that exactly the named one of the three tagged fragments is
        // visible.
        assertShown(main, "home");
        bottomTab(main, 0);
        assertShown(main, "pictorial");
        assertTrue(screen(main.getWindow().getDecorView()).contains("悦画报"));
        bottomTab(main, 2);
        assertShown(main, "user");
        bottomTab(main, 1);
        assertShown(main, "home");

        SecurityManager before = System.getSecurityManager();
        // System.exit is turned into a SecurityException so the exit path can be tested without
        // ending the JVM; checkPermission is left empty so every other check passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        boolean exited = false;
        try {
            main.onBackPressed();
            assertEquals("再按一次退出应用", toast());
            // The 2100 ms sleep lets the first press lapse, so the second press only warns again;
            // the third press follows at once and calls exit, which the manager turns into the
            // exception caught below.
            Thread.sleep(2100);
            ShadowToast.reset();
            main.onBackPressed();
            assertEquals("再按一次退出应用", toast());
            assertFalse(main.isFinishing());
            main.onBackPressed();
        } catch (SecurityException e) {
            exited = true;
        } finally {
            // The earlier manager is put back in finally, even when an assertion inside fails.
            System.setSecurityManager(before);
        }
        assertTrue(exited);
        assertTrue(main.isFinishing());
    }

    @Test
    public void j9_newUserChoosesCategoriesThenSavesThemFromTheDrawer() {
        // The new user stops at the interest screen, where no tags are chosen yet.
        NewAttentionActivity choose = registerUpToInterests("13800000009");
        View root = choose.getWindow().getDecorView();
        assertTrue(screen(root).contains("护肤\n彩妆\n生活"));
        assertEquals("0选好了", text(choose, R.id.tv_back));
        // Choosing 补水 and 美白 gives 2. Tapping 美白 again deselects it, and 口红 on the second page
        // brings the count back to 2.
        tap(root, "补水");
        tap(root, "美白");
        assertEquals("2选好了", text(choose, R.id.tv_back));
        tap(root, "美白");
        ((ViewPager) choose.findViewById(R.id.viewpager)).setCurrentItem(1);
        settle();
        tap(root, "口红");
        assertEquals("2选好了", text(choose, R.id.tv_back));
        MainActivity_ main = toMain(choose, R.id.tv_back);

        View home = page(main, CommunityHomeFragment.class);
        // The category strip on the home page stays hidden until categories are saved.
        assertEquals(View.GONE, home.findViewById(R.id.recyclerView).getVisibility());
        // opened twice before the tag list arrives: both answers come, the drawer holds each category once
        home.getRootView().findViewById(R.id.iv_more).performClick();
        click(home.getRootView().findViewById(R.id.iv_more));
        // About a second of drawn frames lets the drawer's opening animation finish before
        // isDrawerOpen is checked.
        frames(main, 1000);
        View drawer = main.findViewById(R.id.ll_home_menu);
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawerLayout)).isDrawerOpen(drawer));
        assertTrue(screen(drawer), screen(drawer).contains("护肤\n彩妆\n生活"));
        // Even after two opens the drawer holds the three categories once each, not six.
        assertEquals(3, ((ViewPager) drawer.findViewById(R.id.viewpager)).getAdapter().getCount());
        tap(drawer, "防晒");
        // Adding 防晒 gives 3; tagIds joins the ids with commas in the order chosen (补水, 口红, 防晒).
        assertEquals("3选好了", text(main, R.id.tv_choose_data));
        assertEquals("101,201,104", MainActivity.tagIds);
        // Saving closes the drawer, shows the strip with the chosen names, and stores them on the
        // server for this user.
        click(main, R.id.tv_choose_data);
        frames(main, 1000);
        assertFalse(((DrawerLayout) main.findViewById(R.id.drawerLayout)).isDrawerOpen(drawer));

        assertEquals(View.VISIBLE, home.findViewById(R.id.recyclerView).getVisibility());
        assertEquals("补水\n口红\n防晒\n", screen(home.findViewById(R.id.recyclerView)));
        String liked = api("user/ucenter/get_tagcategorylike", "user_base_id",
                String.valueOf(GlobalContext.getInstance().getLogin().getUser_base_id())).toString();
        assertTrue(liked, liked.contains("\"arr4names\":[\"补水\",\"口红\",\"防晒\"]"));
    }

    @Test
    public void j19_magazineLoadsPagesOfFiveToTheEndAndGoesBack() {
        MainActivity_ main = login("13800000001", "pass1001");
        // A non-JSON answer makes the pictorial load fail with a toast. Leaving the tab and
        // returning, with the answer removed, loads the list again.
        TestYNApplication.ANSWERS.put("forum/pictorial/get_pictorial_list", "<html><body>502 Bad Gateway</body></html>");
        bottomTab(main, 0);
        assertEquals("获取失败", toast());
        TestYNApplication.ANSWERS.remove("forum/pictorial/get_pictorial_list");
        bottomTab(main, 1);
        bottomTab(main, 0);
        View magazine = page(main, PictorialFragment.class);
        ViewPager cards = (ViewPager) magazine.findViewById(R.id.view_pager);
        // The first page holds 5 cards.
        assertEquals(5, cards.getAdapter().getCount());
        assertTrue(screen(magazine).contains("旅行中的快速妆容"));

        // Reaching the last card, index 4, fetches the next page; only one more card comes, giving
        // 6.
        cards.setCurrentItem(4);
        settle();
        assertEquals(6, cards.getAdapter().getCount());
        View goBack = magazine.findViewById(R.id.iv_go_back);
        assertEquals(View.GONE, goBack.getVisibility());
        // On card 5, with nothing left, the end toast shows, no card is added, and the go-back
        // button appears.
        cards.setCurrentItem(5);
        settle();
        assertEquals("~ End ~", toast());
        assertEquals(6, cards.getAdapter().getCount());
        assertTrue(screen(magazine).contains("初夏清透妆容"));
        assertEquals(View.VISIBLE, goBack.getVisibility());

        // Going back returns to card 0 and hides the button again.
        click(goBack);
        assertEquals(0, cards.getCurrentItem());
        assertEquals(View.GONE, goBack.getVisibility());
    }

    @Test
    public void j23_communityHomeShowsBannerTalentsCategoriesAndPagedPosts() throws Exception {
        MainActivity_ main = login("13800000001", "pass1001");
        View home = page(main, CommunityHomeFragment.class);
        ViewPager banner = (ViewPager) home.findViewById(R.id.view_pager);
        assertEquals(3, banner.getAdapter().getCount());
        String header = screen(home);
        assertTrue(header, header.contains("林悦"));
        assertTrue(header.contains("护肤达人阿May"));
        View strip = home.findViewById(R.id.recyclerView);
        assertEquals("护肤\n彩妆\n", screen(strip));
        RecyclerView posts = (RecyclerView) home.findViewById(R.id.recyclerView_post);
        // Here rows counts data items only, headers and footer left out: 8 posts.
        assertEquals(8, rows(posts));
        // 精选: recommended and activity posts first
        assertTrue(firstPost(posts), firstPost(posts).contains("大地色眼影打底。"));

        // Three new posts by user 1005 are published on the server and stay unseen until a
        // refresh.
        for (int i = 1; i <= 3; i++) {
            publish(1005, "新帖子" + i);
        }
        posts.scrollToPosition(0);
        settle();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.swipe_refresh_layout);
        // A null answer makes the refresh fail: the spinner stops and the failure toast shows.
        TestYNApplication.ANSWERS.put("forum/article/get_article_list", null);
        pull(swipe);
        assertFalse(swipe.isRefreshing());
        assertEquals("获取失败", toast());
        TestYNApplication.ANSWERS.clear();
        pull(swipe);
        // 8 earlier posts plus 3 new ones make 11; a page of 10 shows after the refresh, and the
        // 11th comes only with the next page.
        assertEquals(10, rows(posts));
        posts.scrollToPosition(0);
        settle();
        // rl_new switches the feed so the newest post comes first.
        click(home.findViewById(R.id.rl_new));
        String newest = firstPost(posts);
        assertTrue(newest, newest.contains("新帖子"));
        failedPageIsAskedForAgain(posts, POSTS);
        scrollToEnd(posts);
        // At the true end the footer shows its end text.
        assertTrue(screen(posts).contains("已经到底了"));

        posts.scrollToPosition(0);
        settle();
        // Choosing the 彩妆 category leaves 3 posts and hides the banner.
        tap(strip, "彩妆");
        assertEquals(3, rows(posts));
        assertEquals(View.GONE, home.findViewById(R.id.fl_banner).getVisibility());
        // a category with no posts shows none of the one before
        TestYNApplication.ANSWERS.put(POSTS, "{\"errcode\":0,\"errmsg\":\"ok\",\"data\":{\"divPage\":{\"total\":0},\"list\":[]}}");
        tap(strip, "护肤");
        assertEquals(0, rows(posts));
    }

    @Test
    public void j24_bannerTapOpensTheAdPageOrTheDetailOfItsObject() {
        MainActivity_ main = login("13800000001", "pass1001");
        // The upgrade check screen started after login is taken here, so that only the banner's
        // starts are read below.
        next(main);
        ViewPager banner = (ViewPager) page(main, CommunityHomeFragment.class).findViewById(R.id.view_pager);
        String[][] expected = {{"AdDetailActivity_", "春季护肤节"}, {"GraphicDetailActivity_", "换季皮肤干，先把补水做好。"},
                {"PictorialGraphicDetailActivity_", "初夏清透妆容"}};
        assertEquals(expected.length, banner.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            banner.setCurrentItem(i, false);
            settle();
            for (int c = 0; c < banner.getChildCount(); c++) {
                // The ViewPager's current page is the child whose left edge equals its scrollX, so
                // only the shown page is clicked.
                if (banner.getChildAt(c).getLeft() == banner.getScrollX()) {
                    click(banner.getChildAt(c));
                }
            }
            // The started class name must end with the expected simple name, and opening the
            // intent must show the expected title.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertTrue(intent.getComponent().getClassName().endsWith("." + expected[i][0]));
            String shown = screen(open(intent).getWindow().getDecorView());
            assertTrue(shown, shown.contains(expected[i][1]));
        }
    }

    @Test
    public void j25_userFollowingNobodyGetsStarsAndFollowsTheChosenOnes() throws Exception {
        NewAttentionActivity skip = registerUpToInterests("13800000008");
        // no category liked: the answer may come with no data at all
        TestYNApplication.ANSWERS.put("user/ucenter/get_tagcategorylike", "{\"errcode\":0,\"errmsg\":\"\"}");
        MainActivity_ main = toMain(skip, R.id.tv_jump);
        View home = page(main, CommunityHomeFragment.class);
        // With no category liked, the strip stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.recyclerView).getVisibility());
        View tabs = home.getRootView().findViewById(R.id.tabStrip);
        // A user who follows nobody sees star suggestions on the follow tab instead of a feed.
        tap(tabs, "关注");
        View followed = page(main, CommunityAttentionFragment.class);
        RecyclerView stars = (RecyclerView) followed.findViewById(R.id.recyclerView_attention);
        assertEquals(View.VISIBLE, stars.getVisibility());
        assertTrue(screen(stars).contains("林悦"));

        // Submitting with nothing chosen is refused with a toast.
        click(followed.findViewById(R.id.btn_attention));
        assertEquals("请选择你要关注的达人或明星", toast());
        click(select(stars, "林悦"));
        click(select(stars, "美妆小白兔"));
        click(select(stars, "护肤达人阿May"));
        TestYNApplication.ANSWERS.put("user/attention/addattentions", BUSY);
        // The BUSY answer shows its errmsg and leaves the choice in place for another try.
        click(followed.findViewById(R.id.btn_attention));
        assertEquals("服务器繁忙", toast());
        TestYNApplication.ANSWERS.remove("user/attention/addattentions");
        // only the stars still chosen are followed on the next try
        click(select(stars, "护肤达人阿May"));
        // A card rebound to each star in turn, as on scrolling, marks only the chosen ones.
        RecyclerView.ViewHolder card = stars.findContainingViewHolder(select(stars, "林悦"));
        for (int i = 0; i < stars.getAdapter().getItemCount(); i++) {
            ((RecyclerView.Adapter) stars.getAdapter()).bindViewHolder(card, i);
            String name = text(card.itemView, R.id.tv_name);
            assertEquals(name, name.equals("林悦") || name.equals("美妆小白兔"), card.itemView.findViewById(R.id.img_select).isSelected());
        }
        // Following succeeds for the two stars still chosen: the suggestions hide, and the
        // followed feed shows their 4 posts.
        click(followed.findViewById(R.id.btn_attention));

        assertEquals(View.GONE, stars.getVisibility());
        RecyclerView feed = (RecyclerView) followed.findViewById(R.id.recyclerView);
        assertEquals(4, rows(feed));
        assertTrue(firstPost(feed).contains("妆前乳、粉底液、定妆粉，一步都不能少。"));
        // A null answer makes the pull fail: the spinner stops and the failure toast shows.
        TestYNApplication.ANSWERS.put("user/user_forum/get_attention_article", null);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) followed.findViewById(R.id.swipe_refresh_layout);
        pull(swipe);
        assertFalse(swipe.isRefreshing());
        assertEquals("获取失败", toast());
        String follows = api("user/attention/get_attention_list", "user_base_id",
                String.valueOf(GlobalContext.getInstance().getLogin().getUser_base_id()), "target", "1").toString();
        // The server holds exactly two follows for this user.
        assertTrue(follows, follows.contains("\"total\":2"));

        // A post without a cover, bound to a row that showed another post's cover, shows none.
        JSONObject answer = api("user/user_forum/get_attention_article", "user_base_id",
                String.valueOf(GlobalContext.getInstance().getLogin().getUser_base_id()), "page", "1", "req_userinfo", "1");
        // The real answer is copied, and the second post's cover is blanked before the copy is
        // served.
        String cover = answer.getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("image_cover");
        answer.getJSONObject("data").getJSONArray("list").getJSONObject(1).put("image_cover", "");
        TestYNApplication.ANSWERS.put("user/user_forum/get_attention_article", answer.toString());
        pull((SwipeRefreshLayout) followed.findViewById(R.id.swipe_refresh_layout));
        LuRecyclerViewAdapter posts = (LuRecyclerViewAdapter) feed.getAdapter();
        // Header views shift adapter positions, so the first post sits at the header count.
        // Binding one holder to it and then to the next shows that the old cover is cleared on
        // rebind.
        int first = posts.getHeaderViewsCount();
        RecyclerView.ViewHolder row = posts.createViewHolder(feed, posts.getItemViewType(first));
        posts.bindViewHolder(row, first);
        assertTrue(imageShown(row.itemView, R.id.sd_view_post).contains(cover));
        posts.bindViewHolder(row, first + 1);
        assertFalse(imageShown(row.itemView, R.id.sd_view_post).contains(cover));
    }

    @Test
    public void j25_followedFeedPagesOnAfterAFailedPageAndEmptiesWhenNoPostIsLeft() throws Exception {
        // Seven new posts by user 1003 make the followed feed longer than a page, so it shows 10
        // and a later page brings the 11th.
        for (int i = 1; i <= 7; i++) {
            publish(1003, "新帖子" + i);
        }
        MainActivity_ main = login("13800000001", "pass1001");
        tap(page(main, CommunityHomeFragment.class).getRootView().findViewById(R.id.tabStrip), "关注");
        View followed = page(main, CommunityAttentionFragment.class);
        RecyclerView feed = (RecyclerView) followed.findViewById(R.id.recyclerView);
        assertEquals(10, rows(feed));
        failedPageIsAskedForAgain(feed, FOLLOWED);

        // the followed users' posts are gone: a refresh shows the empty view, not the old rows
        TestYNApplication.ANSWERS.put(FOLLOWED, "{\"errcode\":0,\"errmsg\":\"ok\",\"data\":{\"divPage\":{\"total\":0,\"attention\":\"y\"},\"list\":[]}}");
        feed.scrollToPosition(0);
        settle();
        pull((SwipeRefreshLayout) followed.findViewById(R.id.swipe_refresh_layout));
        assertEquals(0, rows(feed));
        assertTrue(screen(followed).contains("暂无关注用户的帖子！"));
    }

    @Test
    public void guestGetsNoCategoriesAndIsSentToLoginToChooseOrFollow() {
        LoginActivity login = launchToLogin();
        click(page(login, LoginFragment.class).findViewById(R.id.look_tv));
        MainActivity_ main = next(login);
        // The upgrade check screen started after entering as a guest is taken so it does not count
        // as a later start.
        next(main);
        View home = page(main, CommunityHomeFragment.class);
        // A guest's category strip shows no text, while the feed still shows all 8 posts.
        assertEquals("", screen(home.findViewById(R.id.recyclerView)));
        assertEquals(8, rows((RecyclerView) home.findViewById(R.id.recyclerView_post)));
        click(home.getRootView().findViewById(R.id.iv_more));
        assertStarted(main, LoginActivity.class);

        tap(home.getRootView().findViewById(R.id.tabStrip), "关注");
        View followed = page(main, CommunityAttentionFragment.class);
        RecyclerView stars = (RecyclerView) followed.findViewById(R.id.recyclerView_attention);
        // A guest's follow request sends them to login; the fan total of user 1003 stays at 4, so
        // no follow was stored.
        click(select(stars, "林悦"));
        click(followed.findViewById(R.id.btn_attention));
        View loginPage = page(open(assertStarted(main, LoginActivity.class)), LoginFragment.class);
        String fans = api("user/attention/get_attention_list", "user_base_id", "1003", "target", "2").toString();
        assertTrue(fans, fans.contains("\"total\":4"));

        // logs in there and comes back to this main screen: the drawer saves the choice for that account
        click(loginPage.findViewById(R.id.pwd_login));
        type(loginPage, R.id.phone_et, "13800000001");
        type(loginPage, R.id.pwd_et, "pass1001");
        click(loginPage.findViewById(R.id.login_btn));
        click(home.getRootView().findViewById(R.id.iv_more));
        frames(main, 1000);
        View drawer = main.findViewById(R.id.ll_home_menu);
        tap(drawer, "防晒");
        click(main, R.id.tv_choose_data);
        frames(main, 1000);
        assertFalse(((DrawerLayout) main.findViewById(R.id.drawerLayout)).isDrawerOpen(drawer));
        String liked = api("user/ucenter/get_tagcategorylike", "user_base_id", "1001").toString();
        assertTrue(liked, liked.contains("防晒"));
    }

    // ---- helpers

    /** 我 → 设置 → 检查更新: the upgrade screen it opens. */
    private static Activity checkUpdateFromSettings(MainActivity_ main) {
        // Settings is opened from the user tab, and the check there starts the upgrade screen,
        // which is returned.
        Activity setting = openSettings(main);
        click(setting, R.id.tv_check_update);
        return next(setting);
    }

    private static void assertShown(FragmentActivity activity, String tag) {
        for (String t : new String[]{"pictorial", "home", "user"}) {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag(t);
            // A fragment that was never added counts as not visible.
            assertEquals(t, t.equals(tag), f != null && f.isVisible());
        }
    }

    /** Registers a new user from the launcher up to the interest screen (no stars picked). */
    private NewAttentionActivity registerUpToInterests(String mobile) {
        // The password and nickname reuse the digits after index 7; for an eleven-digit number
        // ending 0009 that gives "pass0009" and "新人0009".
        LoginActivity login = register(mobile, "pass" + mobile.substring(7));
        View profile = page(login, RegistSetFragment.class);
        type(profile, R.id.nickname_et, "新人" + mobile.substring(7));
        click(profile.findViewById(R.id.next_btn));
        return next(login);
    }

    /** Leaves the interest screen with the given control and waits out the welcome screen. */
    private static MainActivity_ toMain(Activity newAttention, int control) {
        // The interest screen leads to a welcome screen, and 3000 ms lets it move on to the main
        // screen. The last next(main) takes the upgrade check screen that the main screen starts.
        click(newAttention, control);
        Activity welcome = next(newAttention);
        wait(3000);
        MainActivity_ main = next(welcome);
        next(main);
        return main;
    }

    /** The select mark of the star card showing this name. */
    private static View select(RecyclerView stars, String name) {
        // Only attached cards are searched; null is returned when no shown card carries the name.
        for (int i = 0; i < stars.getChildCount(); i++) {
            if (viewWithText(stars.getChildAt(i), name) != null) {
                return stars.getChildAt(i).findViewById(R.id.img_select);
            }
        }
        return null;
    }

    private static int rows(RecyclerView list) {
        // Counts data items only, so header and footer rows never change the result.
        return ((LuRecyclerViewAdapter) list.getAdapter()).getDataCount();
    }

    private static String firstPost(RecyclerView list) {
        // The first post sits after the header rows, so the list scrolls there before the holder
        // is read.
        int header = ((LuRecyclerViewAdapter) list.getAdapter()).getHeaderViewsCount();
        list.scrollToPosition(header);
        settle();
        return screen(list.findViewHolderForAdapterPosition(header).itemView);
    }

    /** Lets the screen draw frames for the given time, as the display would, so that animations run. */
    private static void frames(Activity activity, int millis) {
        View root = activity.getWindow().getDecorView();
        // A bitmap the size of the decor view is drawn into. Each 16 ms step advances the main
        // looper and then draws, so animations that run on draw move forward; 1000 ms gives 63
        // steps.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
        settle();
    }

    /** Flings to the last row and lets the list come to rest. */
    private static void scrollToEnd(RecyclerView list) {
        // The target is the last adapter item, footer included, and 2000 ms covers the scroll and
        // any load-more it triggers.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        wait(2000);
    }

    /** A next page that the server refuses is told, and asked for again on the next scroll: the 11th row comes. */
    private static void failedPageIsAskedForAgain(RecyclerView list, String route) {
        TestYNApplication.ANSWERS.put(route, BUSY);
        scrollToEnd(list);
        assertEquals("服务器繁忙", toast());
        TestYNApplication.ANSWERS.remove(route);
        // Scrolling back to the top lets the next scroll to the end trigger load-more again. The
        // count of 11 depends on a page of 10 followed by one more post.
        list.scrollToPosition(0);
        settle();
        scrollToEnd(list);
        assertEquals(11, rows(list));
    }

    /** Publishes a one-image post through the stand-in's upload and publish routes. */
    private void publish(int user, String text) throws Exception {
        // The upload token gives a key and an uptoken. Three bytes are posted as a multipart form
        // under that key, and the post then names the key as its contents; the upload response is
        // closed unread.
        JSONObject token = data("common/upload/get_uptoken", "user_base_id", String.valueOf(user), "types", "1");
        String key = token.getString("key");
        RequestBody file = RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3});
        Request upload = new Request.Builder().url(server.address() + "/?r=common/upload/put").post(new MultipartBody.Builder()
                .setType(MultipartBody.FORM).addFormDataPart("key", key).addFormDataPart("token", token.getString("uptoken"))
                .addFormDataPart("file", "a.jpg", file).build()).build();
        new OkHttpClient().newCall(upload).execute().close();
        api("forum/article/add_article", "user_base_id", String.valueOf(user), "types", "1", "contents", key,
                "content", text, "tags", "补水");
    }
}

/*
 * Drives the social screens end to end under Robolectric. Each test logs in a seeded user through
 * the AppTestBase helpers, moves through screens with clicks, row taps and key events, and then
 * checks both the views and the server state read back through api/data calls.
 * TestYNApplication.ANSWERS replaces the server's answer for a path, and tests clear it again
 * because the map is static and shared. The private helpers at the bottom find fragments by type,
 * bind list rows through their adapters, and join row texts into newline-ended strings, so one
 * assertion compares a whole list. Every action is followed by settle() before any view is read.
 */
package com.pelroria.android.ynmf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelroria.android.ynmf.presentation.view.TestYNApplication;
import com.pelroria.android.ynmf.presentation.view.activities.MainActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.pictorial.PictorialGraphicDetailActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.pictorial.PictorialVideoDetailActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.user.LoginActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.MailActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.MyCollectionActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.user.MyWalletActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.SearchActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.UserDetailActivity;
import com.pelroria.android.ynmf.presentation.view.bean.CommandInfo;
import com.pelroria.android.ynmf.presentation.view.bean.DetailInfo;
import com.pelroria.android.ynmf.presentation.view.bean.RigestInfo;
import com.pelroria.android.ynmf.presentation.view.bean.SearchInfo;
import com.pelroria.android.ynmf.presentation.view.bean.SearchPicturreInfo;
import com.pelroria.android.ynmf.presentation.view.bean.UserDetailInfo;
import com.pelroria.android.ynmf.presentation.view.fragments.CardResultFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.CollectionPictorialFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.CollectionPostFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.HomeFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.LoginFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.PicResultFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.PictorialFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.SearchResultFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.SendVerifyFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.UserResultFragment;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.util.SPUtils;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J31-J43: search, the 我 tab, user pages, following, posts management, favourites, messages, wallet, star password, web pages. */
public class SocialJobsTest extends AppTestBase {

    @Test
    public void j31SearchShowsPostsPictorialsAndUsersAndKeepsHistory() {
        // User 1001 is logged in; the search screen is reached from the home page's search icon.
        MainActivity_ main = login("13800000001", "pass1001");
        SearchActivity search = openSearch(main);
        // The hot-word layout is filled before any search, and the history block stays hidden
        // while there is no history.
        assertTrue(screen(search.findViewById(R.id.flowlayout)).contains("好物"));
        assertFalse(shown(search, R.id.rl_history));

        // An empty query only raises a toast and opens no results.
        search(search, "");
        assertEquals("请输入要搜索的内容", toast());

        // Tapping a hot word runs the search. Results live in child fragments of
        // SearchResultFragment, one per tab, so tab() must bring a page up before child() can find
        // its fragment.
        tap(search.findViewById(R.id.flowlayout), "美白");
        Fragment result = fragment(search, SearchResultFragment.class);
        assertEquals("用了两瓶，肤色均匀了一些。\n", rows(list(child(result, CardResultFragment.class)), R.id.title));
        ListView pictorials = list(child(tab(result, 1), PicResultFragment.class));
        assertEquals("明星的晨间护肤\n", rows(pictorials, R.id.title));
        // A pictorial result opens the pictorial screen with its id.
        tapRow(pictorials, 0);
        // assertStarted checks that the video detail screen was the one launched, and the intent
        // carries the pictorial id as a string.
        Intent detail = assertStarted(search, PictorialVideoDetailActivity_.class);
        assertEquals("3004", detail.getStringExtra("pictorial_id"));

        // A user name finds that user's two posts and the user row on tab 2. The pictorial tab
        // finds nothing, so its empty image shows.
        search(search, "林悦");
        result = fragment(search, SearchResultFragment.class);
        assertEquals("鸡胸肉沙拉，简单好做。\n三支秋冬口红试色，你最喜欢哪一支？\n", rows(list(child(result, CardResultFragment.class)), R.id.title));
        assertTrue(shown(child(tab(result, 1), PicResultFragment.class).getView(), R.id.iv_search_nul));
        assertEquals("林悦\n", rows(list(child(tab(result, 2), UserResultFragment.class)), R.id.tv_name));

        click(search, R.id.cancle);
        // A pictorial's tag opens the search with its keyword (j20): it joins the front of the history.
        open(new Intent(main, SearchActivity.class).putExtra("keyword", "祛痘"));
        bottomTab(main, 0);
        click(page(main, PictorialFragment.class).findViewById(R.id.iv_back));
        search = next(main);
        ListView history = list(search, R.id.history);
        // The history lists the newest first: the keyword extra, then the name search, then the
        // tapped hot word.
        assertEquals("祛痘\n林悦\n美白\n", rows(history, R.id.tv_history));
        tapRow(history, 2);
        // Tapping the third history row stores its word under "searchStr", which is where the
        // screen keeps the chosen query.
        assertEquals("美白", SPUtils.get(search, "searchStr", ""));
        // A new search shows in the history list once the box is cleared.
        search(search, "防晒");
        // Emptying the box brings the history back with the new search at the front. screen() also
        // reads the footer's "clear" label, which rows() skips because footers are not data rows.
        type(search, R.id.et_search, "");
        wait(100);
        assertEquals("防晒\n祛痘\n林悦\n美白\n清除搜索记录\n", screen(history));
        // Moved through with the keys, the selection stops at the last entry: the footer is no entry.
        history.requestFocus();
        // Five presses of down are more than are needed to reach the last of the four entries. The
        // extra presses check that focus never lands on the footer, and the centre press then puts
        // the last word, 美白, into the box.
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER}) {
            // Each key is sent as a down and an up event, like a real press, because list
            // selection and item clicks react to the pair.
            search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        settle();
        assertEquals("美白", text(search, R.id.et_search));
        // Clearing empties the stored history string and leaves the list with no data rows.
        click(search.findViewById(R.id.clear_history));
        assertEquals("", SPUtils.get(search, "search_history", ""));
        assertEquals("", rows(history, R.id.tv_history));
    }

    @Test
    public void j32MyTabShowsCountsNameAvatarAndEntriesByUserType() {
        // Seeded user 1001 follows 2 users, has 0 fans and has 3 favourites. The avatar is checked
        // by substring, since imageShown reports a longer image address.
        View me = userTab(login("13800000001", "pass1001"));
        assertEquals("小雨", text(me, R.id.name));
        assertEquals("Lv2", text(me, R.id.master));
        // Counts are compared as the text in the views, not as numbers.
        assertEquals("2", text(me, R.id.follow_num));
        assertEquals("0", text(me, R.id.fans_num));
        assertEquals("3", text(me, R.id.collection_num));
        assertTrue(imageShown(me, R.id.head_view).contains("/files/seed/u1001.jpg"));
        assertFalse(shown(me, R.id.rl_fragment_login_nul));
        // A normal user sees neither the star password nor the wallet (a star's entries: j42).
        assertFalse(shown(me, R.id.star_password));
        assertFalse(shown(me, R.id.my_wallet));
    }

    @Test
    public void j33MyPageListsMyPostsAndAnothersPageShowsHeaderAndFollowState() {
        MainActivity_ main = login("13800000001", "pass1001");
        // The own page's ListView puts its profile block in the last header, which header() reads.
        UserDetailActivity mine = userPage(main);
        ListView posts = list(mine, R.id.list_view);
        View head = header(posts);
        // Name, level, posts, following and fans are joined by spaces: one post, two followed
        // users, no fans.
        assertEquals("小雨 Lv2 1 2 0", texts(head, R.id.tv_name, R.id.tv_drch, R.id.tv_release_num, R.id.tv_attention_num, R.id.tv_fans_num));
        assertEquals("坚持一个月，痘痘少了很多。\n", rows(posts, R.id.tv_desc));
        // On one's own page the manage button shows and the follow button does not.
        assertTrue(shown(head, R.id.iv_posted_manage));
        assertFalse(shown(head, R.id.follow_iv));
        tapRow(posts, 0);
        // A row tap starts the post detail; the next started intent carries the article id 2005 as
        // a string.
        assertEquals("2005", shadowOf(mine).getNextStartedActivity().getStringExtra("article_id"));

        // Another's page (from the user search, which sends no follow state: the page asks for it).
        SearchActivity search = openSearch(main);
        search(search, "林悦");
        ListView users = list(child(tab(fragment(search, SearchResultFragment.class), 2), UserResultFragment.class));
        tapRow(users, 0);
        // The row tap opens user 1003's page. Because the search sent no follow state,
        // iv_follow_true can only show if the page fetched the state itself.
        UserDetailActivity star = next(search);
        posts = list(star, R.id.list_view);
        head = header(posts);
        assertEquals("林悦 Lv8 2 1 4", texts(head, R.id.tv_name, R.id.tv_drch, R.id.tv_release_num, R.id.tv_attention_num, R.id.tv_fans_num));
        assertTrue(shown(head, R.id.iv_follow_true));
        assertFalse(shown(head, R.id.iv_follow_false));
        assertFalse(shown(head, R.id.iv_posted_manage));
        assertEquals("鸡胸肉沙拉，简单好做。\n三支秋冬口红试色，你最喜欢哪一支？\n", rows(posts, R.id.tv_desc));
    }

    @Test
    public void j34FollowAndUnfollowFromSearchUserPagePostDetailAndBothLists() throws Exception {
        // User 1003 follows 1002 in the seed data but not 1004.
        MainActivity_ main = login("13800000003", "pass1003");
        // User search: 美妆小白兔 (1004) is not followed; the row's button follows her.
        SearchActivity search = openSearch(main);
        search(search, "美妆");
        ListView users = list(child(tab(fragment(search, SearchResultFragment.class), 2), UserResultFragment.class));
        View user = row(users, 0);
        assertEquals("美妆小白兔", text(user, R.id.tv_name));
        assertTrue(shown(user, R.id.im_follow_false));
        // A follow from a search row updates the row's icons in place and, on the server, the
        // relation and 1004's fan count.
        click(user.findViewById(R.id.rl_attention_btton));
        assertTrue(shown(user, R.id.im_follow_true));
        assertTrue(follows("1003", "1004"));
        assertEquals("1", fans("1004"));
        // Tapped again, the same row unfollows her, and once more follows her.
        click(user.findViewById(R.id.rl_attention_btton));
        assertFalse(follows("1003", "1004"));
        click(user.findViewById(R.id.rl_attention_btton));
        assertTrue(follows("1003", "1004"));

        // Her page: unfollow, then follow again; a refusal leaves the button as it is and says why.
        tapRow(users, 0);
        UserDetailActivity page = next(search);
        ListView posts = list(page, R.id.list_view);
        View head = header(posts);
        // This answer makes the next unfollow fail with errcode 110. The screen must show errmsg
        // as a toast and keep the followed icon.
        TestYNApplication.ANSWERS.put("user/attention/unattention", "{\"errcode\":110,\"errmsg\":\"您尚未关注该用户\"}");
        click(head.findViewById(R.id.iv_follow_true));
        assertEquals("您尚未关注该用户", toast());
        assertTrue(shown(head, R.id.iv_follow_true));
        // Clearing the overrides sends later calls to the normal handler again.
        TestYNApplication.ANSWERS.clear();
        click(head.findViewById(R.id.iv_follow_true));
        assertTrue(shown(head, R.id.iv_follow_false));
        assertFalse(follows("1003", "1004"));
        TestYNApplication.ANSWERS.put("user/attention/addattention", "{\"errcode\":110,\"errmsg\":\"您已经关注过了\"}");
        click(head.findViewById(R.id.iv_follow_false));
        assertEquals("您已经关注过了", toast());
        assertTrue(shown(head, R.id.iv_follow_false));
        TestYNApplication.ANSWERS.clear();
        // After the refused follow, a second tap follows for real and the icon flips back.
        click(head.findViewById(R.id.iv_follow_false));
        assertTrue(shown(head, R.id.iv_follow_true));
        assertTrue(follows("1003", "1004"));

        // Her post's detail: iv_attention unfollows (with a toast) and the fan count drops.
        tapRow(posts, 1);
        Activity post = next(page);
        // Reading "1粉丝" confirms the detail screen shows the fan count left by the re-follow
        // above.
        assertEquals("1粉丝", text(post, R.id.tv_fans_num));
        click(post, R.id.iv_attention);
        assertEquals("已取消关注", toast());
        assertEquals("0粉丝", text(post, R.id.tv_fans_num));
        assertEquals("0", fans("1004"));

        // My following list (1002): unfollowing asks first.
        View me = userTab(main);
        click(me.findViewById(R.id.ll_attention));
        // Only 1002 remains in the list, because 1004 was unfollowed from the post detail.
        ListView following = list(next(main), R.id.list_view);
        assertEquals("护肤达人阿May\n", rows(following, R.id.tv_name));
        click(row(following, 0).findViewById(R.id.rl_attention_btton));
        // This list shows a confirm dialog before unfollowing, so the relation changes only after
        // "确定" is tapped.
        confirm("确定");
        assertFalse(follows("1003", "1002"));
        // The row is fetched again, and it shows the not-followed icon but stays in the list.
        assertTrue(shown(row(following, 0), R.id.im_follow_false));

        // My fans list: following a fan back is immediate.
        click(me.findViewById(R.id.ll_fans_num));
        ListView fans = list(next(main), R.id.list_view);
        // User 1003's four fans in server order. The first, 1001, is followed back without a
        // dialog.
        assertEquals("小雨\n护肤达人阿May\n美妆小白兔\n路人甲\n", rows(fans, R.id.tv_name));
        click(row(fans, 0).findViewById(R.id.rl_attention_btton));
        assertTrue(follows("1003", "1001"));
        assertEquals("1", fans("1001"));
        assertTrue(shown(row(fans, 0), R.id.im_follow_true));

        // Her own row in a user search: following herself is refused, and the row does not show it.
        search(search, "林悦");
        ListView self = list(child(tab(fragment(search, SearchResultFragment.class), 2), UserResultFragment.class));
        click(row(self, 0).findViewById(R.id.rl_attention_btton));
        assertEquals("不能关注自己", toast());
        // A refused self-follow must leave the row's not-followed icon in place.
        assertTrue(shown(row(self, 0), R.id.im_follow_false));
    }

    @Test
    public void j35FollowingAndFansListsMineAndAnothers() {
        // User 1001 follows 1002 and 1003 and has no fans.
        MainActivity_ main = login("13800000001", "pass1001");
        View me = userTab(main);
        click(me.findViewById(R.id.my_follow));
        Activity following = next(main);
        assertEquals("我的关注", text(following, R.id.tv_title));
        ListView list = list(following, R.id.list_view);
        assertEquals("护肤达人阿May\n林悦\n", rows(list, R.id.tv_name));
        // The second row, 1003, shows as followed because the list is of people 1001 follows.
        assertTrue(shown(row(list, 1), R.id.im_follow_true));

        click(me.findViewById(R.id.ll_fans_num));
        Activity fans = next(main);
        assertEquals("粉丝数", text(fans, R.id.tv_title));
        // With no fans, the empty block shows and the list has no data rows.
        assertTrue(shown(fans, R.id.rl_mail_null));
        assertEquals("", rows(list(fans, R.id.list_view), R.id.tv_name));

        // 林悦's page, then whom she follows and her fans.
        tapRow(list, 1);
        UserDetailActivity star = next(following);
        View head = header(list(star, R.id.list_view));
        // tv_gz and tv_fs in the header open the Ta lists, whose titles differ from one's own
        // lists.
        click(head.findViewById(R.id.tv_gz));
        Activity hers = next(star);
        assertEquals("Ta关注的", text(hers, R.id.tv_title));
        assertEquals("护肤达人阿May\n", rows(list(hers, R.id.list_view), R.id.tv_name));
        click(head.findViewById(R.id.tv_fs));
        Activity herFans = next(star);
        assertEquals("Ta的粉丝", text(herFans, R.id.tv_title));
        ListView herFansList = list(herFans, R.id.list_view);
        assertEquals("小雨\n护肤达人阿May\n美妆小白兔\n路人甲\n", rows(herFansList, R.id.tv_name));
        // A row that showed the talent's badge, reused for a plain user, shows none.
        View reused = row(herFansList, 1);
        assertTrue(shown(reused, R.id.imageView3));
        // getHeaderViewsCount() is the adapter position of data row 0.
        reused = herFansList.getAdapter().getView(herFansList.getHeaderViewsCount(), reused, herFansList);
        assertFalse(shown(reused, R.id.imageView3));
        // Following oneself from her fans is refused, and the row does not show it as done.
        View mine = row(herFansList, 0);
        assertTrue(shown(mine, R.id.im_follow_false));
        click(mine.findViewById(R.id.rl_attention_btton));
        assertEquals("不能关注自己", toast());
        assertTrue(shown(row(herFansList, 0), R.id.im_follow_false));
    }

    @Test
    public void j36PinAndDeleteMyPosts() throws Exception {
        // User 1002 has two posts, 2004 listed above 2001.
        MainActivity_ main = login("13800000002", "pass1002");
        UserDetailActivity mine = userPage(main);
        click(header(list(mine, R.id.list_view)).findViewById(R.id.iv_posted_manage));
        Activity manage = next(mine);
        assertEquals("帖子管理", text(manage, R.id.title_tv));
        ListView list = list(manage, R.id.comment_list_view);
        assertEquals("海边防晒小技巧\n换季补水三步走\n", rows(list, R.id.tv_ky));

        // A tap on a row's container selects that post for the actions at the bottom.
        click(row(list, 1).findViewById(R.id.container));
        click(manage, R.id.rl_top);
        // Pinning asks for confirmation. Afterwards the pinned post moves to the top, both on
        // screen and in the server's order.
        confirm("确定");
        assertEquals("换季补水三步走\n海边防晒小技巧\n", rows(list, R.id.tv_ky));
        assertEquals("[2001, 2004]", myPosts("1002"));

        // The delete removes only 2004, so after these two taps 2001 is left out of the selection.
        click(row(list, 0).findViewById(R.id.container));
        click(row(list, 1).findViewById(R.id.container));
        click(manage, R.id.rl_delete);
        confirm("确定");
        assertEquals("换季补水三步走\n", rows(list, R.id.tv_ky));
        assertEquals("[2001]", myPosts("1002"));
    }

    @Test
    public void j36PinsSeveralPostsAtOnceAndARefusalKeepsTheRows() throws Exception {
        // The article_ids of each post management request that reaches the stand-in.
        List<String> sent = Collections.synchronizedList(new ArrayList<String>());
        // The interceptor records every article_ids form value that passes through the OkHttp
        // client, and still forwards each request unchanged.
        OkHttpUtils.initClient(OkHttpUtils.getClient().newBuilder().addInterceptor(chain -> {
            if (chain.request().body() instanceof FormBody) {
                FormBody form = (FormBody) chain.request().body();
                for (int i = 0; i < form.size(); i++) {
                    if (form.name(i).equals("article_ids")) {
                        sent.add(form.value(i));
                    }
                }
            }
            return chain.proceed(chain.request());
        }).build());
        // The client is installed before login, so every request of this test goes through it.
        MainActivity_ main = login("13800000002", "pass1002");
        UserDetailActivity mine = userPage(main);
        click(header(list(mine, R.id.list_view)).findViewById(R.id.iv_posted_manage));
        Activity manage = next(mine);
        ListView list = list(manage, R.id.comment_list_view);
        click(row(list, 0).findViewById(R.id.container));
        click(row(list, 1).findViewById(R.id.container));
        click(manage, R.id.rl_top);
        confirm("确定");
        // One value "2004,2001" prints as "[2004,2001]", while two separate values would print
        // "[2004, 2001]". So both selected ids go out in row order as one comma-joined field.
        assertEquals("[2004,2001]", sent.toString());

        // With errcode 107 the screen must toast errmsg and keep both rows.
        TestYNApplication.ANSWERS.put("user/ucenter/article_manage", "{\"errcode\":107,\"errmsg\":\"没有可操作的帖子\"}");
        click(manage, R.id.rl_delete);
        confirm("确定");
        assertEquals("没有可操作的帖子", toast());
        assertEquals("海边防晒小技巧\n换季补水三步走\n", rows(list, R.id.tv_ky));
        // The record still holds one entry, so the refused delete added no article_ids to it.
        assertEquals("[2004,2001]", sent.toString());
    }

    @Test
    public void j39MyFavouritePictorialsAndPosts() {
        MainActivity_ main = login("13800000001", "pass1001");
        click(userTab(main).findViewById(R.id.my_collection));
        MyCollectionActivity_ favourites = next(main);
        // The favourites pager shows pictorials on page 0 and posts on page 1.
        ViewPager pager = (ViewPager) favourites.findViewById(R.id.viewPager);
        RecyclerView pictorials = (RecyclerView) fragment(favourites, CollectionPictorialFragment.class).getView().findViewById(R.id.recyclerView);
        assertEquals("明星的晨间护肤\n初夏清透妆容\n", rows(pictorials));
        // The post page's fragment is read after switching to it and settling.
        pager.setCurrentItem(1);
        settle();
        RecyclerView posts = (RecyclerView) fragment(favourites, CollectionPostFragment.class).getView().findViewById(R.id.recyclerView);
        assertEquals("今日口红试色\n", rows(posts));
        // A null answer for the favourites list must still end the refresh spinner.
        TestYNApplication.ANSWERS.put("user/favorite/get_dofavorite_list", null);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) fragment(favourites, CollectionPostFragment.class).getView().findViewById(R.id.swipe_refresh_layout);
        pull(swipe);
        assertFalse(swipe.isRefreshing());
        TestYNApplication.ANSWERS.clear();

        // bind() builds the row off screen, and the click on its itemView opens the graphic detail
        // with the second favourite's id.
        bind(pictorials, 1).itemView.performClick();
        Intent detail = assertStarted(favourites, PictorialGraphicDetailActivity_.class);
        assertEquals("3001", detail.getStringExtra("pictorial_id"));
    }

    @Test
    public void j40MessagesOfADeletedPostShowNoCover() throws Exception {
        // Three likes of 2002, which 林悦 then deletes, and a newer like of 2006.
        api("user/ucenter/article_manage", "user_base_id", "1003", "article_ids", "2002", "action", "4");
        api("user/praise/addpraise", "user_base_id", "1001", "passive_id", "2006");
        MainActivity_ main = login("13800000003", "pass1003");
        click(userTab(main).findViewById(R.id.iv_message));
        ListView messages = list(next(main), R.id.list_view);
        // The newest message comes first: the like on 2006.
        assertEquals("小雨\n美妆小白兔\n护肤达人阿May\n小雨\n", rows(messages, R.id.tv_name));
        View reused = row(messages, 0);
        String cover = imageShown(reused, R.id.iv_view);
        assertTrue(cover, cover.contains("p2006a.jpg"));
        // The 2006 row's view is passed as convertView for the next message, which is a like on
        // the deleted post. The cover must not stay behind.
        reused = messages.getAdapter().getView(messages.getHeaderViewsCount() + 1, reused, messages);
        assertFalse(imageShown(reused, R.id.iv_view).contains("p2006a.jpg"));
    }

    @Test
    public void beansWithNestedPartsSerialize() throws Exception {
        // Read as the app reads the server's answers, then written as an Intent extra is.
        Gson gson = new Gson();
        String video = "{\"video_len\":{\"min\":\"1\",\"sec\":\"35\",\"lenstr\":\"1:35\"}}";
        // Each bean has a nested object, read from JSON as Gson fills it.
        Object[] beans = {gson.fromJson(video, DetailInfo.class), gson.fromJson(video, SearchInfo.class),
                gson.fromJson(video, SearchPicturreInfo.class), gson.fromJson(video, UserDetailInfo.class),
                gson.fromJson("{\"list\":[{\"nickname\":\"小雨\",\"user_base_id\":\"1001\"}]}", CommandInfo.class),
                gson.fromJson("{\"errcode\":0,\"data\":{\"user_base_id\":1001,\"token\":\"t\"}}", RigestInfo.class)};
        for (Object bean : beans) {
            // ObjectOutputStream throws NotSerializableException if the bean or any nested object
            // it holds is not Serializable, so the loop succeeding is the assertion.
            new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(bean);
        }
    }

    @Test
    public void j40MessagesSummaryListPraiseAndFollowRowsAndClear() throws Exception {
        MainActivity_ main = login("13800000003", "pass1003");
        View me = userTab(main);
        click(me.findViewById(R.id.iv_message));
        Activity mail = next(main);
        assertEquals("消息", text(mail, R.id.title_tv));
        // The summary line names the latest liker and counts three people.
        assertEquals("美妆小白兔等3人赞了你的帖子", text(mail, R.id.tv_name_jk));
        assertTrue(text(mail, R.id.tv_item).length() > 0);
        ListView messages = list(mail, R.id.list_view);
        assertEquals("美妆小白兔\n护肤达人阿May\n小雨\n", rows(messages, R.id.tv_name));

        click(mail, R.id.rl_zan);
        Activity praise = next(mail);
        assertEquals("点赞", text(praise, R.id.title_tv));
        assertEquals("美妆小白兔\n护肤达人阿May\n小雨\n", rows(list(praise, R.id.list_view), R.id.tv_name));

        click(mail, R.id.iv_more);
        // After iv_more, the server's top-message call returns no data field, so the messages were
        // cleared.
        assertFalse(api("user/message/msg_top2", "user_base_id", "1003").has("data"));

        // A new follower: the summary shows the follow row, which opens the followers' messages.
        api("user/attention/unattention", "user_base_id", "1001", "passive_user_base_ids", "1003");
        api("user/attention/addattention", "user_base_id", "1001", "passive_user_base_id", "1003");
        click(me.findViewById(R.id.iv_message));
        mail = next(main);
        assertEquals("小雨关注了你", text(mail, R.id.tv_about_name_jk));
        assertTrue(shown(mail, R.id.rl_guan));
        click(mail, R.id.rl_guan);
        Activity followers = next(mail);
        assertEquals("关注", text(followers, R.id.title_tv));
        ListView followerRows = list(followers, R.id.list_view);
        // "刚刚" is the time text for a follow made moments before.
        assertEquals("刚刚\n", rows(followerRows, R.id.tv_time));
        tapRow(followerRows, 0);
        assertEquals("小雨", text(header(list(next(followers), R.id.list_view)), R.id.tv_name));
    }

    @Test
    public void j40MessageListLoadsItsNextPageAtTheEnd() throws Exception {
        // Two new users join the others in praising both of 林悦's posts: more than one page of messages.
        List<String> users = new ArrayList<>(Arrays.asList("1001", "1002", "1004", "1005"));
        // Each new user gets an SMS code and signs up, and the returned id is added to the likers.
        for (String mobile : new String[]{"13900000011", "13900000012"}) {
            api("common/service/sendsms", "mobile", mobile);
            users.add(data("user/register_login/signup", "mobile", mobile, "smscode", smsCode(mobile), "password", "pass0000").getString("user_base_id"));
        }
        // Every user likes both posts, and the messages list reaches twelve rows.
        for (String user : users) {
            api("user/praise/addpraise", "user_base_id", user, "passive_id", "2002");
            api("user/praise/addpraise", "user_base_id", user, "passive_id", "2006");
        }
        MainActivity_ main = login("13800000003", "pass1003");
        click(userTab(main).findViewById(R.id.iv_message));
        MailActivity mail = next(main);
        ListView messages = list(mail, R.id.list_view);
        // The first page holds ten rows.
        assertEquals(10, rows(messages, R.id.tv_name).split("\n").length);
        // onNextPage is called directly in place of scrolling to the end; settle() then lets the
        // appended page bind.
        mail.onNextPage(null);
        settle();
        assertEquals(12, rows(messages, R.id.tv_name).split("\n").length);
    }

    @Test
    public void j41WalletBalancesDetailsAndIncomePage() {
        MainActivity_ main = login("13800000003", "pass1003");
        // UserFragment hides my_wallet for user types 1, 2 and 3, the only types there are, so no user reaches
        // the wallet from the 我 tab: this test opens the screen directly.
        assertFalse(shown(userTab(main), R.id.my_wallet));
        Activity wallet = open(MyWalletActivity.class);
        // Three amounts are read from the wallet's decor view and joined by spaces.
        assertEquals("12.50 220.50 170.50", texts(wallet.getWindow().getDecorView(), R.id.tv_money, R.id.tv_ls_money, R.id.tv_money_ye));

        click(wallet, R.id.ll_mx);
        Activity details = next(wallet);
        assertEquals("交易明细", text(details, R.id.title_tv));
        // Each row gives the change's label and its signed amount, newest first.
        assertEquals("粉丝打赏 +12.50\n帖子收益 +88.00\n提现 -50.00\n活动奖励 +120.00\n",
                rows(list(details, R.id.lv_comment), R.id.tv_fund_change, R.id.tv_money));

        click(wallet, R.id.iv_query);
        Activity income = next(wallet);
        assertEquals("用户收益说明", text(income, R.id.title_tv));
        // The shadow WebView reports the last URL loaded into it.
        assertEquals("http://m.app.example/?r=m/user/income", url(income));
        // Keys other than back, such as the volume keys, are left to the system.
        assertFalse(income.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void j42StarPasswordShowsInviteCodeFansAndExplanation() {
        MainActivity_ main = login("13800000003", "pass1003");
        View me = userTab(main);
        // User 1003 is of the star type, so the 我 tab shows the star title and entry.
        assertEquals("人气明星", text(me, R.id.tv_start_title));
        assertTrue(shown(me, R.id.star_password));
        click(me.findViewById(R.id.star_password));
        Activity command = next(main);
        assertTrue(imageShown(command.getWindow().getDecorView(), R.id.iv_star_coding).contains("/files/seed/qr1003.png"));
        assertFalse(shown(command, R.id.tv_word_nul));
        AdapterView<?> fans = (AdapterView<?>) command.findViewById(R.id.list_view);
        assertEquals(View.VISIBLE, fans.getVisibility());
        // The four fans match user 1003's fans in the follow tests.
        assertEquals(4, fans.getAdapter().getCount());

        click(command, R.id.tv_why);
        Activity why = next(command);
        assertEquals("明星口令说明", text(why, R.id.title_tv));
        assertEquals("http://m.shop.example/?r=m/user/pwdreadme", url(why));
    }

    @Test
    public void j43LevelExplanationAndUserAgreementPagesLoadTheirUrls() {
        LoginActivity login = launchToLogin();
        // slide_tv moves the login screen to its verify page, whose tv_yhxy link opens the
        // agreement.
        click(page(login, LoginFragment.class).findViewById(R.id.slide_tv));
        click(page(login, SendVerifyFragment.class).findViewById(R.id.tv_yhxy));
        Activity agreement = next(login);
        assertEquals("用户协议", text(agreement, R.id.title_tv));
        assertEquals("http://m.shop.example/?r=m/user/protocol", url(agreement));

        // A fresh login for the second page.
        MainActivity_ main = login("13800000001", "pass1001");
        click(userTab(main).findViewById(R.id.iv_grade_explain));
        Activity levels = next(main);
        assertEquals("等级说明", text(levels, R.id.title_tv));
        assertEquals("http://m.service.example/?r=m/user/grouplist", url(levels));
    }

    /** A user without posts, favourites or messages sees the empty states. */
    @Test
    public void emptyPostsFavouritesAndMessages() throws Exception {
        // This deletes 2008, user 1005's only post, before login.
        api("user/ucenter/article_manage", "user_base_id", "1005", "action", "4", "article_ids", "2008");
        MainActivity_ main = login("13800000005", "pass1005");
        View me = userTab(main);
        click(me.findViewById(R.id.user_home));
        UserDetailActivity mine = next(main);
        View head = header(list(mine, R.id.list_view));
        // The empty block sits in the header, and the post count reads 0.
        assertTrue(shown(head, R.id.rl_user_detail_nul));
        assertEquals("0", text(head, R.id.tv_release_num));
        click(head.findViewById(R.id.iv_posted_manage));
        Activity manage = next(mine);
        // With no posts, the manage screen shows its empty block and hides the action bar.
        assertTrue(shown(manage, R.id.rl_mail_null));
        assertFalse(shown(manage, R.id.ll_manage));

        click(me.findViewById(R.id.my_collection));
        MyCollectionActivity_ favourites = next(main);
        // Both favourites pages are created at once, so the post page's empty text can be read
        // without switching to it.
        assertEquals("暂无收藏画报!", text(fragment(favourites, CollectionPictorialFragment.class).getView(), R.id.tv_desc));
        assertEquals("暂无收藏帖子!", text(fragment(favourites, CollectionPostFragment.class).getView(), R.id.tv_desc));

        click(me.findViewById(R.id.iv_message));
        Activity mail = next(main);
        // With no messages, the empty block shows and the summary area is hidden.
        assertTrue(shown(mail, R.id.rl_mail_null));
        assertFalse(shown(mail, R.id.ll_altogether));
    }

    // ---- helpers

    private static SearchActivity openSearch(MainActivity_ main) {
        // The home page's search icon starts the search screen, and next(main) returns it.
        click(page(main, HomeFragment.class).findViewById(R.id.iv_search));
        return next(main);
    }

    /** Types the text in the search box and presses the keyboard's search key. */
    private static void search(SearchActivity search, String text) {
        TextView box = (TextView) search.findViewById(R.id.et_search);
        box.setText(text);
        // onEditorAction with IME_ACTION_SEARCH runs the box's editor listener as the keyboard's
        // search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    /** Brings up the given tab of a search result. */
    private static Fragment tab(Fragment result, int index) {
        ((ViewPager) result.getView().findViewById(R.id.view_pager)).setCurrentItem(index);
        // The same parent is returned so that child() can be chained onto it.
        settle();
        return result;
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first fragment of that type among the activity's top-level fragments.
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        return find(parent.getChildFragmentManager().getFragments(), type);
    }

    /**
     * Search order follows the manager's list, so with two fragments of one type the first one
     * wins.
     */
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // The AssertionError names the type, so a screen that never opened fails with a clear
        // message.
        throw new AssertionError("no fragment " + type.getSimpleName());
    }

    private static ListView list(Fragment fragment) {
        // Works only for fragments whose list has the id list_view.
        return (ListView) fragment.getView().findViewById(R.id.list_view);
    }

    private static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    /** The data row of a list at the given index, bound by the list's adapter. */
    private static View row(ListView list, int index) {
        // Adapter positions count headers first, so data row 0 is at getHeaderViewsCount(). With a
        // null convertView the adapter builds a new view each time, one that is not attached to
        // the list.
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    /** The texts of the given views of every data row (spaced), one row per line. */
    private static String rows(ListView list, int... ids) {
        StringBuilder out = new StringBuilder();
        // Headers and footers are taken off the count. For example, an adapter count of 6 with one
        // header and one footer gives 4 data rows.
        int n = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        for (int i = 0; i < n; i++) {
            out.append(texts(row(list, i), ids)).append('\n');
        }
        return out.toString();
    }

    /** The last header of a list (a screen's own header above the rows). */
    private static View header(ListView list) {
        // Takes the header at index getHeaderViewsCount() - 1, so the list needs at least one
        // header.
        return list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list);
    }

    /** A row of a recycler list, bound by its adapter as the list would show it. */
    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder bind(RecyclerView list, int index) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // The holder is created and bound directly through the adapter, outside the RecyclerView's
        // own layout pass.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(index));
        adapter.bindViewHolder(holder, index);
        return holder;
    }

    /** The titles of a favourites list, one per line. */
    private static String rows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row is a freshly bound holder, read for its title view.
            out.append(text(bind(list, i).itemView, R.id.tv_recommend_title)).append('\n');
        }
        return out.toString();
    }

    private static void tapRow(ListView list, int index) {
        // performItemClick takes the adapter position, which includes the headers, and an id of 0,
        // and calls the list's item click listener.
        list.performItemClick(row(list, index), index + list.getHeaderViewsCount(), 0);
        settle();
    }

    private static String texts(View parent, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            // A space goes only between values, so a single id gives its text alone.
            out.append(out.length() > 0 ? " " : "").append(text(parent, id));
        }
        return out.toString();
    }

    private static boolean shown(View parent, int id) {
        // The id must exist under the parent; visible means View.VISIBLE only, so both INVISIBLE
        // and GONE read as false.
        return parent.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static boolean shown(Activity activity, int id) {
        return shown(activity.getWindow().getDecorView(), id);
    }

    /** The URL the web screen's WebView loaded. */
    private static String url(Activity web) {
        // The web screen holds its WebView as the first child of R.id.container.
        WebView view = (WebView) ((ViewGroup) web.findViewById(R.id.container)).getChildAt(0);
        return shadowOf(view).getLastLoadedUrl();
    }

    /** Taps the button with the given label in the dialog shown last. */
    private static void confirm(String label) {
        // Uses the dialog shown last, so it must be called right after the action that opens the
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.getWindow().getDecorView(), label);
    }

    private boolean follows(String a, String b) throws Exception {
        // get_relation reports "y" in a_attention_b when user a follows user b; any other value
        // reads as not following.
        return "y".equals(data("user/ucenter/get_relation", "user_base_id_a", a, "user_base_id_b", b).getString("a_attention_b"));
    }

    private String fans(String user) throws Exception {
        // The fan count is returned as the server's string, so it can be compared with a view's
        // text.
        return data("user/user_base/getuser", "user_base_id", user).getString("req_fans");
    }

    /** The ids of a user's posts in the order the stand-in lists them. */
    private String myPosts(String user) throws Exception {
        // Prints with List.toString, so two ids read "[2001, 2004]" with a space.
        JSONArray list = data("user/user_forum/get_articlelist_byuids", "user_base_ids", user).getJSONArray("list");
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            ids.add(list.getJSONObject(i).getInt("article_id"));
        }
        return ids.toString();
    }
}

/*
 * Robolectric tests that log in, open pictorial and post detail screens from the main activity's
 * tabs, and check both what those screens show and what the server holds after favouriting,
 * liking, commenting, sharing and reporting. Each screen is reached by clicking and then taking
 * the activity just started with next(...). Route answers can be overridden through
 * TestYNApplication.ANSWERS. Each test removes or clears its override before the next step, so
 * later calls reach the server again. The ShareAction outcome is a static setting that resetShare
 * restores after every test. Server state is read back with data(...), so a change is confirmed as
 * stored and not only drawn.
 */
package com.pelroria.android.ynmf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelroria.android.ynmf.presentation.view.TestYNApplication;
import com.pelroria.android.ynmf.presentation.view.activities.MainActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.home.AdDetailActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.home.CommentPostLisActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.home.GraphicDetailActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.home.VideoDetailActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.pictorial.CommentLisActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.pictorial.PictorialGraphicDetailActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.pictorial.PictorialVideoDetailActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.user.CommandActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.LoginActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.ReportActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.SearchActivity;
import com.pelroria.android.ynmf.presentation.view.fragments.CommunityHomeFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.LoginFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.PictorialFragment;
import com.umeng.socialize.ShareAction;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20-J22 and J26-J30: pictorials and posts, favourites, likes, comments, sharing and reports, from the main screen. */
public class DetailJobsTest extends AppTestBase {
    /**
     * The tests check only that a detail screen's tip is one of these texts, never which one.
     */
    private static final String[] TIPS = {"多喝水，皮肤会感谢你。", "防晒是最好的抗老。", "卸妆一定要彻底。", "早睡比任何面霜都有效。", "换季时护肤品要温和。"};

    /**
     * The share outcome is static and outlives a test, so the RESULT or CANCEL set in j29 is put
     * back to ERROR here before the next test runs.
     */
    @After
    public void resetShare() {
        ShareAction.setOutcomeForTests(ShareAction.Outcome.ERROR);
    }

    @Test
    public void j20ViewPictorialGraphicAndVideo() {
        MainActivity_ main = login("13800000001", "pass1001");
        Activity graphic = openPictorial(main, "敏感肌的好物清单");
        assertEquals(PictorialGraphicDetailActivity_.class, graphic.getClass());
        TextView content = graphic.findViewById(R.id.tv_pictorial_content);
        assertTrue(content.getText().toString().startsWith("温和无刺激是第一位。"));
        // The HTML content holds one inline image, which becomes an ImageSpan. A bounds width
        // above zero shows the image was given a size once the content was posted back.
        ImageSpan[] images = ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class);
        assertEquals(1, images.length);
        assertTrue(images[0].getDrawable().getBounds().width() > 0);
        // The screen text is the visible texts in layout order, each ended by a newline; the
        // contains checks below rely on that joining.
        String shown = screen(graphic.getWindow().getDecorView());
        assertTrue(shown, shown.contains("敏感肌的好物清单\n2025-05-12 10:00:00\n"));
        assertTrue(shown, shown.contains("好物\n祛痘\n0人收藏\n"));
        assertTrue(shown, shown.contains("暂无评论\n相关推荐\n旅行中的快速妆容\n"));
        assertTrue(Arrays.asList(TIPS).contains(text(graphic, R.id.tv_tips_content)));
        assertTrue(((SimpleDraweeView) graphic.findViewById(R.id.sd_view_pictorial)).hasController());

        // The chip at index 1 is 祛痘, matching the tag order shown above (好物 then 祛痘); tapping it
        // starts SearchActivity with that tag as the keyword extra.
        click(((ViewGroup) graphic.findViewById(R.id.flowLayout)).getChildAt(1));
        Intent search = assertStarted(graphic, SearchActivity.class);
        assertEquals("祛痘", search.getStringExtra("keyword"));

        Activity video = openPictorial(main, "明星的晨间护肤");
        assertEquals(PictorialVideoDetailActivity_.class, video.getClass());
        // The video URL is checked as loaded on opening and again after closing and replaying, so
        // the player is expected to keep the post's URL across a close.
        assertTrue(screen(video.findViewById(R.id.video_player)).contains(server.address() + "/files/seed/pv3004.mp4"));
        assertTrue(replay(video).contains(server.address() + "/files/seed/pv3004.mp4"));
        shown = screen(video.getWindow().getDecorView());
        assertTrue(shown, shown.contains("明星的晨间护肤\n"));
        assertTrue(shown, shown.contains("补水\n美白\n2人收藏\n"));
        assertTrue(shown, shown.contains("评论 1\n小雨\n") && shown.contains("原来明星也这么认真护肤。"));
        assertEquals(2, ((RecyclerView) video.findViewById(R.id.recyclerView_people)).getAdapter().getItemCount());
        assertTrue(Arrays.asList(TIPS).contains(text(video, R.id.tv_tips_content)));

        // After entering and leaving full screen, the title bar and comment bar must both be
        // visible again.
        tap(video.findViewById(R.id.video_player), "全屏");
        tap(video.findViewById(R.id.video_player), "关闭");
        assertEquals(View.VISIBLE, video.findViewById(R.id.title_layout).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.rl_post_comment).getVisibility());
    }

    @Test
    public void j21FavouritePictorial() throws Exception {
        MainActivity_ main = login("13800000001", "pass1001");
        Activity detail = openPictorial(main, "敏感肌的好物清单");
        assertEquals("0人收藏", text(detail, R.id.tv_collection_num));

        // One tap favourites the pictorial: the count goes from 0 to 1, the icon switches to the
        // selected one, and the collectors list gains one entry.
        click(detail, R.id.img_love);
        assertEquals("收藏成功", toast());
        assertEquals(R.mipmap.pictorial_love_select, icon(detail, R.id.img_love));
        assertEquals("1人收藏", text(detail, R.id.tv_collection_num));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.recyclerView_people)).getAdapter().getItemCount());
        // The detail read for user 1001 shows the favourite was stored on the server, not only
        // drawn.
        JSONObject held = data("forum/pictorial/get_pictorial_detail", "pictorial_id", "3005", "user_base_id", "1001");
        assertEquals("y", held.getString("favorited"));
        assertEquals(1, held.getInt("fav_num"));
    }

    @Test
    public void j22CommentOnPictorialAndReadAll() {
        MainActivity_ main = login("13800000001", "pass1001");
        Activity detail = openPictorial(main, "敏感肌的好物清单");
        // A comment of only spaces counts as empty and is refused, so the count stays at 0.
        comment(detail, "  ");
        assertEquals("评论内容不能为空", toast());
        assertEquals("评论 0", text(detail, R.id.tv_comment_num));
        // without network the reply is told as failed
        TestYNApplication.ANSWERS.put("forum/pictorial/addreplay", null);
        comment(detail, "第1条评论");
        assertEquals("评论失败", toast());
        TestYNApplication.ANSWERS.remove("forum/pictorial/addreplay");

        // Four sends that succeed bring the count to 4, clear the input each time, and reveal the
        // row that opens the full comment list.
        for (int i = 1; i <= 4; i++) {
            comment(detail, "第" + i + "条评论");
        }
        assertEquals("", text(detail, R.id.et_input_comment));
        assertEquals("评论 4", text(detail, R.id.tv_comment_num));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_look_all).getVisibility());

        click(detail, R.id.rl_look_all);
        Activity all = next(detail);
        assertEquals(CommentLisActivity_.class, all.getClass());
        // All rows of the full list are joined into one string so that each comment can be found
        // wherever it sits.
        String shown = String.join("", rows(all.findViewById(R.id.recyclerView)));
        for (int i = 1; i <= 4; i++) {
            assertTrue(shown, shown.contains("第" + i + "条评论"));
        }
    }

    @Test
    public void j26ViewPostGraphicAndVideo() {
        MainActivity_ main = login("13800000005", "pass1005");
        Activity graphic = openPost(main, "换季皮肤干，先把补水做好。");
        assertEquals(GraphicDetailActivity_.class, graphic.getClass());
        String shown = screen(graphic.getWindow().getDecorView());
        assertTrue(shown, shown.contains("换季皮肤干，先把补水做好。\n第一步：温和洁面。\n第二步：精华加面霜锁水。\n"));
        assertTrue(shown, shown.contains("补水\n好物\n"));
        assertTrue(shown, shown.contains("护肤达人阿May\n护肤达人\n2粉丝\n2帖子\n"));
        assertTrue(shown, shown.contains("相关推荐\n用了两瓶，肤色均匀了一些。\n"));
        // The author of this post shows the talent mark and not the star mark; the video post's
        // author below shows the star mark.
        assertEquals(View.VISIBLE, graphic.findViewById(R.id.img_talent).getVisibility());
        assertEquals(View.GONE, graphic.findViewById(R.id.img_star).getVisibility());
        assertEquals("评论 4", text(graphic, R.id.tv_comment_num));
        assertTrue(Arrays.asList(TIPS).contains(text(graphic, R.id.tv_tips_content)));

        Activity video = openPost(main, "三支秋冬口红试色，你最喜欢哪一支？");
        assertEquals(VideoDetailActivity_.class, video.getClass());
        assertTrue(screen(video.findViewById(R.id.video_player)).contains(server.address() + "/files/seed/v2002.mp4"));
        assertTrue(replay(video).contains(server.address() + "/files/seed/v2002.mp4"));
        shown = screen(video.getWindow().getDecorView());
        assertTrue(shown, shown.contains("三支秋冬口红试色，你最喜欢哪一支？\n口红\n"));
        assertTrue(shown, shown.contains("林悦\n人气明星\n4粉丝\n2帖子\n"));
        assertEquals(View.VISIBLE, video.findViewById(R.id.img_star).getVisibility());
        assertEquals("3", text(video, R.id.tv_post_love));

        click(((ViewGroup) video.findViewById(R.id.flowLayout)).getChildAt(0));
        Intent search = assertStarted(video, SearchActivity.class);
        assertEquals("口红", search.getStringExtra("keyword"));

        // A third video post checks that replaying picks up that post's own file, not the one
        // opened before it.
        Activity other = openPost(main, "出门前二十分钟涂防晒，记得补涂。");
        assertTrue(replay(other).contains(server.address() + "/files/seed/v2004.mp4"));
    }

    @Test
    public void j27LikePostCountsOnce() throws Exception {
        MainActivity_ main = login("13800000001", "pass1001");
        Activity detail = openPost(main, "换季皮肤干，先把补水做好。");
        assertEquals("1", text(detail, R.id.tv_post_love));
        assertEquals(R.mipmap.ic_love_normal, icon(detail, R.id.img_love));

        // Two taps raise the count only once (1 to 2) and leave the pressed icon: a second tap
        // neither unlikes nor counts again.
        click(detail, R.id.img_love);
        click(detail, R.id.img_love);
        assertEquals(R.mipmap.ic_love_press, icon(detail, R.id.img_love));
        assertEquals("2", text(detail, R.id.tv_post_love));
        // The server holds praise 2 and praised "y" for user 1001, matching the screen.
        JSONObject held = data("forum/article/get_article_detail", "article_id", "2001", "user_base_id", "1001");
        assertEquals(2, held.getInt("req_praise"));
        assertEquals("y", held.getString("praised"));
    }

    @Test
    public void j28CommentOnPostAndReadAll() throws Exception {
        MainActivity_ main = login("13800000001", "pass1001");
        Activity detail = openPost(main, "换季皮肤干，先把补水做好。");
        // An empty comment is refused with the same toast as one made of spaces.
        comment(detail, "");
        assertEquals("评论内容不能为空", toast());
        // A null answer for the add route makes the send report failure; removing it lets the same
        // text go through next.
        TestYNApplication.ANSWERS.put("forum/article/addreplay", null);
        comment(detail, "我也要试试这三步");
        assertEquals("评论失败", toast());
        TestYNApplication.ANSWERS.remove("forum/article/addreplay");

        comment(detail, "我也要试试这三步");
        assertEquals("", text(detail, R.id.et_input_comment));
        // The post had 4 comments, so one added comment gives 5, on screen and in the server's
        // page total.
        assertEquals("评论 5", text(detail, R.id.tv_comment_num));
        assertEquals(5, data("forum/article/get_article_comment", "article_id", "2001").getJSONObject("divPage").getInt("total"));

        click(detail, R.id.rl_look_all);
        Activity all = next(detail);
        assertEquals(CommentPostLisActivity_.class, all.getClass());
        String shown = String.join("", rows(all.findViewById(R.id.recyclerView)));
        // The new comment and the four earlier ones must all appear in the full list.
        for (String c : new String[]{"我也要试试这三步", "学到了，谢谢分享！", "补水真的很重要。", "面霜是哪款？", "收藏了。"}) {
            assertTrue(shown, shown.contains(c));
        }
    }

    @Test
    public void j29ShareFromPostAdPictorialAndStarPassword() {
        MainActivity_ main = login("13800000003", "pass1003");
        // With the RESULT outcome, sharing the post to WeChat reports success.
        ShareAction.setOutcomeForTests(ShareAction.Outcome.RESULT);
        share(openPost(main, "换季皮肤干，先把补水做好。"), R.id.img_right, R.id.tv_wx);
        assertEquals("分享成功", toast());

        // The ad banner sits in the feed's first row, so the feed is scrolled to 0 and given time
        // to lay it out before its first page is tapped.
        RecyclerView feed = page(main, CommunityHomeFragment.class).findViewById(R.id.recyclerView_post);
        feed.scrollToPosition(0);
        wait(20);
        click(((ViewPager) feed.findViewById(R.id.view_pager)).getChildAt(0));
        Activity ad = next(main);
        assertEquals(AdDetailActivity_.class, ad.getClass());
        assertEquals("春季护肤节", text(ad, R.id.tv_title));
        ShareAction.setOutcomeForTests(ShareAction.Outcome.CANCEL);
        share(ad, R.id.img_right, R.id.tv_qq);
        assertEquals("分享取消", toast());
        // After a successful post share and a cancelled ad share, the server holds only one short
        // link, so the ad share made none.
        assertEquals(1, server.shortLinks().size());

        ShareAction.setOutcomeForTests(ShareAction.Outcome.ERROR);
        // Even with the ERROR outcome, the pictorial share still leaves its short link, as the
        // final list shows.
        share(openPictorial(main, "敏感肌的好物清单"), R.id.img_right, R.id.tv_sina);
        assertEquals("分享失败", toast());

        // For this account the user tab shows the star password entry, which opens CommandActivity
        // with its own share button.
        View me = userTab(main);
        assertEquals(View.VISIBLE, me.findViewById(R.id.star_password).getVisibility());
        click(me.findViewById(R.id.star_password));
        Activity command = next(main);
        assertEquals(CommandActivity.class, command.getClass());
        ShareAction.setOutcomeForTests(ShareAction.Outcome.RESULT);
        share(command, R.id.bt_share, R.id.tv_wx_timeline);
        assertEquals("分享成功", toast());

        // The three links, in the order the map returns them, are the post title, the pictorial
        // title and the invitation text from the command screen.
        assertEquals(Arrays.asList("换季补水三步走", "敏感肌的好物清单", "林悦邀请你加入悦美肤"),
                new ArrayList<>(server.shortLinks().values()));
    }

    @Test
    public void j30ReportPost() {
        MainActivity_ main = login("13800000001", "pass1001");
        Activity detail = openPost(main, "换季皮肤干，先把补水做好。");
        click(detail, R.id.img_right);
        // The report item is in the popup that the post's right-hand control opens.
        click(popup().findViewById(R.id.tv_report));
        Activity report = next(detail);
        assertEquals(ReportActivity.class, report.getClass());

        // Choosing rb_gs after rb_gg toasts only the reason chosen last, 灌水, which is the one
        // sent.
        click(report, R.id.rb_gg);
        click(report, R.id.rb_gs);
        assertEquals("灌水", toast());
        type(report, R.id.et_delay_message, "和标题无关的内容");
        // An answer with errcode 102 shows its errmsg as the toast and leaves the report screen
        // open.
        TestYNApplication.ANSWERS.put("user/ucenter/addtipoff", "{\"errcode\":102,\"errmsg\":\"请先登录\"}");
        click(report, R.id.rl_tj);
        assertEquals("请先登录", toast());
        assertFalse(report.isFinishing());
        // With the overrides cleared, the same submit succeeds, finishes the screen, and the
        // server holds one report as "user reason: text".
        TestYNApplication.ANSWERS.clear();
        click(report, R.id.rl_tj);
        assertEquals("举报成功", toast());
        assertTrue(report.isFinishing());
        assertEquals(Arrays.asList("1001 灌水: 和标题无关的内容"), server.reports());
    }

    /** A guest sees posts and pictorials, but liking, commenting, sharing and favouriting open the login screen and change nothing. */
    @Test
    public void guestActionsOpenLogin() throws Exception {
        // The guest path enters the main screen through look_tv on the login page, with no
        // session.
        LoginActivity login = launchToLogin();
        click(page(login, LoginFragment.class).findViewById(R.id.look_tv));
        MainActivity_ main = next(login);

        Activity post = openPost(main, "换季皮肤干，先把补水做好。");
        assertEquals("1", text(post, R.id.tv_post_love));
        click(post, R.id.img_love);
        // Each guarded action starts LoginActivity instead of acting; assertStarted takes that
        // start, so the next action is checked on its own.
        assertStarted(post, LoginActivity.class);
        comment(post, "游客评论");
        assertStarted(post, LoginActivity.class);
        share(post, R.id.img_right, R.id.tv_wx);
        assertStarted(post, LoginActivity.class);
        // The guest's share created no short link on the server.
        assertTrue(server.shortLinks().isEmpty());

        Activity pictorial = openPictorial(main, "敏感肌的好物清单");
        click(pictorial, R.id.img_love);
        assertStarted(pictorial, LoginActivity.class);
        assertEquals("0人收藏", text(pictorial, R.id.tv_collection_num));

        // The server still holds 1 praise, 4 comments and 0 favourites, so none of the guest's
        // actions reached it.
        assertEquals(1, data("forum/article/get_article_detail", "article_id", "2001").getInt("req_praise"));
        assertEquals(4, data("forum/article/get_article_comment", "article_id", "2001").getJSONObject("divPage").getInt("total"));
        assertEquals(0, data("forum/pictorial/get_pictorial_detail", "pictorial_id", "3005").getInt("fav_num"));

        // the guest logs in from the post's like button, comes back to the post and likes it
        click(post, R.id.img_love);
        LoginActivity again = next(post);
        // Pausing the post before the login and resuming it after mirrors the login screen
        // covering the post and then closing, so the post can pick up the new session on resume.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(post);
        View form = page(again, LoginFragment.class);
        click(form.findViewById(R.id.pwd_login));
        type(form, R.id.phone_et, "13800000001");
        type(form, R.id.pwd_et, "pass1001");
        click(form.findViewById(R.id.login_btn));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(post);
        click(post, R.id.img_love);
        // Once logged in, the same like button works and the count goes from 1 to 2.
        assertEquals("2", text(post, R.id.tv_post_love));
    }

    // ---- helpers

    /**
     * Taps the 悦画报 tab and the card with this title: the detail screen it opens. A graphic one renders its HTML content
     * on a thread of its own and posts it back through a Handler, so this runs the main thread until the text is there.
     */
    private static Activity openPictorial(MainActivity_ main, String title) {
        // Bottom tab 0 is the pictorial section.
        bottomTab(main, 0);
        ViewPager pager = page(main, PictorialFragment.class).findViewById(R.id.view_pager);
        // Only cards the pager has already created as children are searched; a title on a page not
        // yet built ends in the AssertionError below.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View card = pager.getChildAt(i);
            if (title.equals(((TextView) card.findViewById(R.id.tv_desc)).getText().toString())) {
                click(card.findViewById(R.id.bg_view));
                Activity detail = next(main);
                if (detail instanceof PictorialGraphicDetailActivity_) {
                    TextView content = detail.findViewById(R.id.tv_pictorial_content);
                    until(() -> content.getText().length() > 0);
                }
                return detail;
            }
        }
        throw new AssertionError("no card " + title);
    }

    /** Scrolls the 美肤社 feed to the row showing this text and taps it: the detail screen it opens. */
    private static Activity openPost(MainActivity_ main, String text) {
        // Bottom tab 1 is the community feed.
        bottomTab(main, 1);
        RecyclerView feed = page(main, CommunityHomeFragment.class).findViewById(R.id.recyclerView_post);
        // Rows are collected by adapter position, header rows included, so index i can be used
        // directly to scroll to and click the matching holder.
        List<String> rows = rows(feed);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                feed.scrollToPosition(i);
                // The wait lets the list bind the row at i, so that its view holder exists before
                // it is clicked.
                wait(20);
                click(feed.findViewHolderForAdapterPosition(i).itemView);
                return next(main);
            }
        }
        throw new AssertionError("no post " + text + " in " + rows);
    }

    /** The texts of each row of a list, scrolling through it as a user would. */
    private static List<String> rows(RecyclerView list) {
        // Each position is scrolled into view so its holder is bound. A position with no holder
        // adds an empty string, which keeps list indices equal to adapter positions.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            wait(20);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            rows.add(row == null ? "" : screen(row.itemView));
        }
        return rows;
    }

    private static void comment(Activity detail, String text) {
        // The text is typed and then IME_ACTION_SEND is fired on the input, as the keyboard's send
        // key would. settle() runs the queued work so the toast and the count are updated before
        // the caller checks them.
        type(detail, R.id.et_input_comment, text);
        ((TextView) detail.findViewById(R.id.et_input_comment)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle();
    }

    /** Opens the share sheet with the given control and taps a platform on it. */
    private static void share(Activity from, int control, int platform) {
        // The control opens a popup, and the platform id is looked up on that popup, not on the
        // activity.
        click(from, control);
        click(popup().findViewById(platform));
        settle();
    }

    /** Closes the video detail's player and taps its play button: the texts the player then shows. */
    private static String replay(Activity video) {
        // After closing, the player must show no text, so the texts returned afterwards come only
        // from the restart.
        tap(video.findViewById(R.id.video_player), "关闭");
        assertEquals("", screen(video.findViewById(R.id.video_player)));
        click(video, R.id.play_btn);
        return screen(video.findViewById(R.id.video_player));
    }

    private static int icon(Activity activity, int id) {
        // The resource id the drawable was created from, so the icon can be compared with R.mipmap
        // ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}

/*
 * Drives image and video posting and avatar changes through the app's screens on a faked device.
 * Setup mounts external storage and registers an SQLite-backed provider under the "media"
 * authority. It then writes two JPEGs into DCIM and records them in that provider. Tests make
 * single endpoints fail by putting entries into the static TestYNApplication.ANSWERS. They check
 * that the release button is clickable again, then clear or remove the entry before the next
 * attempt. Finally data() reads what was stored and fetch() returns the uploaded bytes, which are
 * compared with the source files.
 */
package com.pelroria.android.ynmf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelroria.android.ynmf.presentation.view.TestYNApplication;
import com.pelroria.android.ynmf.presentation.view.activities.MainActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.home.ModifyPhotoActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.home.ReleaseGraphicPostActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.home.ReleaseVideoPostActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.user.LoginActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.PersonalMessageActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.UserDetailActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J37 and J38 (publishing a post) and the avatar uploads of J8 and J14, with media files on the device. */
public class PublishJobsTest extends AppTestBase {
    /**
     * Set for each test in device(); newer has the later date_added, and the posts expect its
     * image first, in picker row 0.
     */
    private File newer, older;

    /** The device's media store ("media" authority) as a small SQLite-backed provider. */
    public static class Media extends ContentProvider {
        /**
         * One in-memory database per provider instance, so media rows never carry over from one
         * test's setup to the next.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Both tables share one column set; columns a kind doesn't use, such as duration for
            // images, stay null.
            for (String t : new String[]{"images", "video"}) {
                db.execSQL("create table " + t + " (_id integer primary key, _data text, title text, _size integer,"
                        + " duration integer, date_added integer)");
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return db.query(uri.getPathSegments().get(1), projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id from db.insert is appended to the request URI, so callers get back an
            // item URI, or one ending in -1 if the insert failed.
            return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(1), null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates are not applied here; callers are told zero rows changed.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void device() throws IOException {
        // The app and media() both write under the external storage directory, which needs a
        // mounted state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Routes every MediaStore URI the app or the helpers resolve to the Media provider above.
        Robolectric.buildContentProvider(Media.class).create("media");
        // Created first with date_added 1000; newer gets 2000, so any newest-first ordering puts
        // face.jpg ahead of beach.jpg.
        older = image("beach.jpg", 0x3366cc, 1000);
        newer = image("face.jpg", 0xcc6633, 2000);
    }

    @Test
    public void imagePostFromSkinTab() throws Exception {
        // User 1001 is signed in, which is the user_base_id the published post must carry.
        MainActivity_ main = login("13800000001", "pass1001");
        // Tab 1 opens a popup of post kinds instead of a page, so the latest popup window is read
        // from the application shadow.
        bottomTab(main, 1);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        tap(window.getContentView(), "图文");
        // Rows 0 and 1 select both images, giving the two rows checked on the release screen.
        pickImages(main, 0, 1);
        ReleaseGraphicPostActivity_ release = next(main);
        RecyclerView rows = (RecyclerView) release.findViewById(R.id.recyclerView);
        assertEquals(2, rows.getChildCount());
        type(rows.getChildAt(0), R.id.et_content, "新买的面膜");
        type(rows.getChildAt(1), R.id.et_content, "海边晒后修复");
        // an image upload fails, then a token request: each time the button comes back for a retry
        TestYNApplication.ANSWERS.put("common/upload/put", null);
        click(release, R.id.btn_release);
        assertTrue(release.findViewById(R.id.btn_release).isClickable());
        assertTrue(screen(release.getWindow().getDecorView()).contains("很抱歉,发布失败!"));
        // Only one endpoint fails per attempt, so the upload override is cleared before the token
        // request is made to fail.
        TestYNApplication.ANSWERS.clear();
        TestYNApplication.ANSWERS.put("common/upload/get_uptoken", null);
        click(release, R.id.btn_release);
        assertEquals("获取上传凭证失败", toast());
        assertTrue(release.findViewById(R.id.btn_release).isClickable());
        TestYNApplication.ANSWERS.clear();
        // With no overrides left, the third tap goes through.
        click(release, R.id.btn_release);

        assertEquals("发布成功", toast());
        assertEquals("发布中100%", text(release, R.id.tv_upload_progress));
        assertTrue(release.isFinishing());
        // The newest post is expected first on page 1, so item 0 is the one just published.
        JSONObject post = data("forum/article/get_article_list", "page", "1", "pagesize", "10").getJSONArray("list").getJSONObject(0);
        assertEquals("1", post.getString("types"));
        assertEquals(1001, post.getInt("user_base_id"));
        assertEquals("新买的面膜", post.getString("summary"));
        JSONArray contents = data("forum/article/get_article_detail", "article_id", String.valueOf(post.getInt("article_id"))).getJSONArray("contents");
        assertEquals("海边晒后修复", contents.getJSONObject(1).getString("content"));
        // Content order follows selection order: row 0 (newer) first, and the caption of row 0
        // became the summary.
        assertArrayEquals(Files.readAllBytes(newer.toPath()), fetch(contents.getJSONObject(0).getString("playpath")));
        assertArrayEquals(Files.readAllBytes(older.toPath()), fetch(contents.getJSONObject(1).getString("playpath")));
        // The cover is the first image, so it matches newer, not older.
        assertArrayEquals(Files.readAllBytes(newer.toPath()), fetch(post.getString("image_cover")));
    }

    /** From the user page, through the preview; the empty-captions and last-image refusals; the post then on the page. */
    @Test
    public void imagePostFromUserPageAndItsRules() throws Exception {
        MainActivity_ main = login("13800000001", "pass1001");
        UserDetailActivity page = userPage(main);
        click(page, R.id.iv_posted);
        click(page, R.id.rl_im);
        pickImages(page, 0, 1);
        // From the user page the selection first opens a preview, and its right-hand button leads
        // on to the release screen.
        ModifyPhotoActivity_ preview = next(page);
        assertTrue(screen(preview.getWindow().getDecorView()).contains("下一步"));
        click(preview, R.id.rll_right);
        ReleaseGraphicPostActivity_ release = next(preview);
        RecyclerView rows = (RecyclerView) release.findViewById(R.id.recyclerView);

        // Both captions are still empty, so the release is refused.
        click(release, R.id.btn_release);
        assertEquals("发帖内容不能为空！", toast());
        click(rows.getChildAt(1).findViewById(R.id.iv_delete));
        // The pause lets the row removal finish before the adapter count is read.
        wait(500);
        assertEquals(1, rows.getAdapter().getItemCount());
        // Deleting the only remaining image is refused and the count stays at 1.
        click(rows.getChildAt(0).findViewById(R.id.iv_delete));
        assertEquals("至少留一张美照发帖呗!", toast());
        assertEquals(1, rows.getAdapter().getItemCount());

        type(rows.getChildAt(0), R.id.et_content, "今日妆容");
        click(release, R.id.btn_release);
        assertEquals("发布成功", toast());
        // The user page is opened again from main so that it lists the new post.
        String shown = screen(userPage(main).getWindow().getDecorView());
        assertTrue(shown, shown.contains("今日妆容"));
    }

    @Test
    public void videoPost() throws Exception {
        // Durations are in milliseconds: 35 s, 601 s (one second past ten minutes) and 90 s.
        File clip = video("clip.mp4", 35_000);
        video("film.mp4", 601_000);
        video("vlog.mp4", 90_000);
        MainActivity_ main = login("13800000001", "pass1001");
        bottomTab(main, 1);
        tap(popup(), "视频");
        Activity select = next(main);
        // Gives the selector time to fill its grid from the media store.
        wait(200);
        RecyclerView grid = (RecyclerView) select.findViewById(R.id.recyclerView);
        assertEquals(3, grid.getChildCount());
        // Cell 1 is the 601 000 ms film, so its check is refused for being over ten minutes.
        click(grid.getChildAt(1).findViewById(R.id.iv_check));
        assertEquals("时长大于10分钟的视频不可发布", toast());
        click(grid.getChildAt(0).findViewById(R.id.iv_check));
        // A second check is refused, so clip stays the only pick, as the final byte comparison
        // confirms.
        click(grid.getChildAt(2).findViewById(R.id.iv_check));
        assertEquals("最多选择一条视频", toast());
        click(select, R.id.rll_right);
        ReleaseVideoPostActivity_ release = next(select);
        assertTrue(select.isFinishing());

        // The caption is empty at this point, so the release is refused.
        click(release, R.id.btn_release);
        assertEquals("帖子内容不能为空", toast());
        type(release, R.id.ed_video_content, "三分钟护肤流程");
        TestYNApplication.ANSWERS.put("common/upload/get_uptoken", null);
        click(release, R.id.btn_release);
        assertEquals("获取上传凭证失败", toast());
        assertTrue(release.findViewById(R.id.btn_release).isClickable());
        TestYNApplication.ANSWERS.clear();
        TestYNApplication.ANSWERS.put("common/upload/put", null);
        click(release, R.id.btn_release);
        assertTrue(release.findViewById(R.id.btn_release).isClickable());
        assertTrue(screen(release.getWindow().getDecorView()).contains("很抱歉,发布失败!"));
        TestYNApplication.ANSWERS.clear();
        click(release, R.id.btn_release);
        assertEquals("发布成功", toast());
        assertEquals("发布中100%", text(release, R.id.tv_upload_progress));
        JSONObject post = data("forum/article/get_article_list", "page", "1", "pagesize", "10").getJSONArray("list").getJSONObject(0);
        // Video posts carry types "2", image posts "1".
        assertEquals("2", post.getString("types"));
        assertEquals("三分钟护肤流程", post.getString("summary"));
        JSONObject block = data("forum/article/get_article_detail", "article_id", String.valueOf(post.getInt("article_id")))
                .getJSONArray("contents").getJSONObject(0);
        // The post's single content block holds the uploaded clip bytes.
        assertArrayEquals(Files.readAllBytes(clip.toPath()), fetch(block.getString("playpath")));
    }

    /** J14: 我 → settings → personal info → album → crop → upload → updateicon. */
    @Test
    public void avatarFromPersonalInfo() throws Exception {
        MainActivity_ main = login("13800000001", "pass1001");
        Activity settings = openSettings(main);
        click(settings, R.id.tv_personal_message);
        PersonalMessageActivity personal = next(settings);
        File cropped = changeAvatar(personal);

        // The server's stored icon must be the cropped file, byte for byte.
        String icon = data("user/user_base/getuser", "user_base_id", "1001").getString("icon");
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), fetch(icon));
        // The head image on the screen must load from the server icon address.
        String shown = imageShown(personal.getWindow().getDecorView(), R.id.iv_head);
        assertTrue(shown, shown.contains(icon));
    }

    /** J8: the avatar of registration step 3, after signing up from the launcher. */
    @Test
    public void avatarDuringRegistration() throws Exception {
        // Signing up leaves the login screen on registration step 3, where the avatar is chosen.
        LoginActivity login = register("13900000009", "pass9009");
        // An HTML error page in place of the expected response makes the icon update fail with the
        // "上传失败" toast.
        TestYNApplication.ANSWERS.put("user/ucenter/updateicon", "<html><body>502 Bad Gateway</body></html>");
        changeAvatar(login);
        assertEquals("上传失败", toast());
        // Only this override is removed, so the second attempt goes through.
        TestYNApplication.ANSWERS.remove("user/ucenter/updateicon");
        File cropped = changeAvatar(login);

        // The new user's id is unknown up front, so it is looked up by mobile number.
        String id = data("user/user_base/ckmobile", "mobile", "13900000009").getString("user_base_id");
        String icon = data("user/user_base/getuser", "user_base_id", id).getString("icon");
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), fetch(icon));
        String shown = imageShown(login.getWindow().getDecorView(), R.id.iv_head);
        // Here the head shows the local cropped file path instead of the server address.
        assertTrue(shown, shown.contains(cropped.getPath()));
    }

    // ---- helpers

    /** In the image selector the screen started, checks the given rows, taps 完成 and hands the result back. */
    private static void pickImages(Activity from, int... rows) {
        Activity selector = next(from);
        ListView list = viewsOfType(selector.getWindow().getDecorView(), ListView.class).get(0);
        for (int row : rows) {
            // Position and id are both the row index; getChildAt(row) returns a view only for rows
            // already laid out.
            list.performItemClick(list.getChildAt(row), row, row);
        }
        tap(selector.getWindow().getDecorView(), "完成");
        // Finishes the selector and delivers its result to the screen that started it.
        returnTo(from, selector);
    }

    /**
     * Taps the avatar, picks the older image from the album and answers the crop as UCrop would (the image cut
     * square into its output file); the app then uploads it. Returns the cropped file.
     */
    private File changeAvatar(Activity host) throws IOException {
        click(host, R.id.iv_head);
        click(host, R.id.local_album);
        // Tapping the album must start a pick intent, which the test answers itself instead of
        // opening an album.
        Intent pick = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The reply is a media-store item URI, so the app has to resolve the file through the
        // Media provider.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(mediaUri(older)));
        settle();
        Intent crop = shadowOf(host).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        // The crop intent says where its output should go; the app later reads the cropped image
        // from there.
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        BufferedImage img = ImageIO.read(older);
        // For the 96×64 test image, side is 64, so the crop is the top-left 64×64 square.
        int side = Math.min(img.getWidth(), img.getHeight());
        File cropped = new File(out.getPath());
        ImageIO.write(img.getSubimage(0, 0, side, side), "jpg", cropped);
        // Answers RESULT_OK with the output URI, in the same form as a finished UCrop, which
        // starts the upload.
        shadowOf(host).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        settle();
        return cropped;
    }

    private static Uri mediaUri(File file) {
        // Finds the row whose _data equals the file path; if no row matches, getLong throws on the
        // empty cursor.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()}, null)) {
            c.moveToFirst();
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
        }
    }

    /** A real JPEG in the device's camera folder, registered in the media store. */
    private static File image(String name, int rgb, long dateAdded) throws IOException {
        File file = media(name);
        // A real 96×64 JPEG, so ImageIO can read it back for cropping.
        BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 64; y++) {
                // XOR with x*y varies the pixels, e.g. x=3, y=5 gives rgb^15, so each file has
                // distinct content and a different base colour gives a different image.
                img.setRGB(x, y, rgb ^ (x * y));
            }
        }
        ImageIO.write(img, "jpg", file);
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, file.getPath());
        v.put(MediaStore.Images.Media.TITLE, name);
        // date_added decides which image is newer.
        v.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return file;
    }

    /** A video file of 40 KB registered in the media store with the given duration. */
    private static File video(String name, long durationMillis) throws IOException {
        File file = media(name);
        byte[] bytes = new byte[40 * 1024];
        // Seeding with the name's hash gives the same bytes for a given name on every run.
        new Random(name.hashCode()).nextBytes(bytes);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.Video.Media.DATA, file.getPath());
        v.put(MediaStore.Video.Media.TITLE, name);
        // Recorded size matches the 40 960 bytes written.
        v.put(MediaStore.Video.Media.SIZE, bytes.length);
        v.put(MediaStore.Video.Media.DURATION, durationMillis);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        return file;
    }

    private static File media(String name) {
        // mkdirs returns false if DCIM already exists; that result is ignored, and the file is
        // only created when written.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        return new File(dir, name);
    }
}

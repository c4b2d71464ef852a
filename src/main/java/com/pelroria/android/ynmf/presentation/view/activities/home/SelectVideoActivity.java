/*
 * Lets the user pick one video from the device's external media store and hands it to the
 * video-posting screen. After the views are bound, initView sets up a three-column grid and starts
 * SearchVideoThread, which reads the rows of the video content provider into videos on a
 * background thread and then posts message 1 to mHandler. The handler runs on the main thread and
 * either attaches a SelectVideoAdapter over the list or shows the empty view. Tapping next
 * forwards the first selected entry to ReleaseVideoPostActivity_ and closes this screen.
 */
package com.pelroria.android.ynmf.presentation.view.activities.home;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.activities.BaseActivity;
import com.pelroria.android.ynmf.presentation.view.adapters.SelectVideoAdapter;
import com.pelroria.android.ynmf.util.BitmapEntity;
import com.pelroria.android.ynmf.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.yongchun.library.utils.GridSpacingItemDecoration;
import com.yongchun.library.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_select_video)
public class SelectVideoActivity extends BaseActivity {
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    RelativeLayout rll_right;
    @ViewById
    TextView tv_right;
    @ViewById
    TextView tv_desc;
    @ViewById
    View view_empty;
    /**
     * Stays null until message 1 arrives with at least one video, which is why onNextClick checks
     * it before use.
     */
    SelectVideoAdapter videoAdapter;
    private List<BitmapEntity> videos = new ArrayList<>();

    @Override
    public void onCreatePresenter() {

    }

    @AfterViews
    void initView() {
        recyclerView.setHasFixedSize(true);
        int spanCount = 3; // 3 columns
        // Converts the 2dp gap to pixels for the current screen, for example about 6 px at a
        // density of 3.0.
        int spacing = ScreenUtils.dip2px(this, 2.0F);
        boolean includeEdge = false;
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount
        ));
        // Each call starts a fresh scan thread that appends to videos, so this must run only once
        // per activity instance or entries would be duplicated.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SelectVideoActivity");
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name must match the one given to onPageStart in onResume so the analytics SDK
        // can pair the two calls.
        MobclickAgent.onPageEnd("SelectVideoActivity");
        MobclickAgent.onPause(this);
    }

    private void initData() {
        rll_right.setVisibility(View.VISIBLE);
        tv_right.setText("下一步");
        new SearchVideoThread().start();
    }

    @Click(R.id.rll_back)
    public void onBackClick() {
        finish();
    }

    @Click(R.id.rll_right)
    public void onNextClick() {
        // Only the first selected entry is used; with nothing selected, or before the scan has
        // produced an adapter, a toast asks for at least one video.
        if (videoAdapter != null && videoAdapter.getSelectedImages().size() > 0) {
            onSelectVideo(videoAdapter.getSelectedImages().get(0));
        } else {
            ToastUtils.show(this, "至少选择一条视频发布");
        }
    }

    public void onSelectVideo(BitmapEntity video) {
        // The generated intent builder carries the entity as an extra; finishing here means
        // pressing back on the posting screen skips this picker.
        ReleaseVideoPostActivity_.intent(this).entity(video).start();
        finish();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressLint("ShowToast")
        public void handleMessage(Message msg) {
            // Message 1 is sent only after the scan has read the whole cursor. videos is complete by
            // then and is not written again.
            if (msg.what == 1) {
                if (videos.size() > 0) {
                    videoAdapter = new SelectVideoAdapter(SelectVideoActivity.this);
                    recyclerView.setAdapter(videoAdapter);
                    videoAdapter.bindImages(videos);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    view_empty.setVisibility(View.VISIBLE);
                    tv_desc.setText("暂没有视频!");
                }
            }
        }
    };

    /**
     * A non-static inner thread, so it can call the activity's getContentResolver and write the
     * activity's videos list directly.
     */
    class SearchVideoThread extends Thread {
        @Override
        public void run() {
            //SD 存在
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Uri originalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI; //全部视频
                ContentResolver cr = getContentResolver();
                // A null projection returns every column; each value is then fetched by name with
                // getColumnIndexOrThrow, which throws if that column is absent.
                Cursor cursor = cr.query(originalUri, null, null, null, null);

                if (cursor == null) {
                    return;
                }
                // With no rows, moveToFirst leaves the cursor after the last row, so the loop is
                // skipped and message 1 still arrives with an empty list, which leads to the empty
                // view.
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                    long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    BitmapEntity bitmapEntity = new BitmapEntity(title, path, size,duration);
                    videos.add(bitmapEntity);
                    cursor.moveToNext();
                }
                if (cursor != null) {
                    cursor.close();
                    // Sent after the cursor is closed, so the UI never reads videos while the scan is
                    // still adding to it.
                    mHandler.sendEmptyMessage(1);
                }
            }
        }
    }

}

// Stand-in for SuperVideoPlayer (com.android.tedcoder.wkvideoplayer), a renderer: a plain view that takes the app's calls.
package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Video player frame without a renderer: it shows the loaded address and its own close and
 * expand/shrink buttons, which report to the VideoPlayCallbackImpl. Playback itself is not done here.
 */
public class SuperVideoPlayer extends FrameLayout {

    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        /**
         * This stub never calls it, since it plays nothing; the library's player calls it when a
         * video reaches its end.
         */
        void onPlayFinish();
    }

    private final TextView source;
    private final TextView pageTypeButton;
    private VideoPlayCallbackImpl videoPlayCallback;

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        source = label("", Gravity.CENTER);
        TextView closeButton = label("关闭", Gravity.TOP | Gravity.END);
        pageTypeButton = label("", Gravity.BOTTOM | Gravity.END);
        setPageType(MediaController.PageType.SHRINK);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayCallback != null) {
                    videoPlayCallback.onCloseVideo();
                }
            }
        });
        pageTypeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayCallback != null) {
                    videoPlayCallback.onSwitchPageType();
                }
            }
        });
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        videoPlayCallback = callback;
    }

    /**
     * Keeps the address to play (shown in the frame); seekTime is where playback would start.
     */
    public void loadAndPlay(Uri uri, int seekTime) {
        source.setText(uri.toString());
    }

    /**
     * Takes the call: the buttons always show.
     */
    public void setAutoHideController(boolean autoHide) {
    }

    public void setPageType(MediaController.PageType pageType) {
        pageTypeButton.setText(pageType == MediaController.PageType.EXPAND ? "缩小" : "全屏");
    }

    /**
     * Drops the loaded address.
     */
    public void close() {
        source.setText("");
    }

    private TextView label(String text, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }
}

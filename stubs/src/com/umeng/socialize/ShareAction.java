// Stand-in for Umeng share (com.umeng.socialize): written from the app's calls.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * One share to one platform, built by chained calls. No share app is installed here, so share()
 * reports an error to the listener on the main thread, unless a test chose another outcome.
 */
public class ShareAction {

    /** Outcome that share() reports. */
    public enum Outcome { RESULT, ERROR, CANCEL }

    private static volatile Outcome outcome = Outcome.ERROR;

    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    /**
     * For tests only: the outcome of the following shares (ERROR by default).
     */
    public static void setOutcomeForTests(Outcome next) {
        outcome = next;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The title, text, target url and media are ignored here, while Umeng's ShareAction carries
     * them into the share it opens.
     */
    public ShareAction withTitle(String title) {
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        return this;
    }

    /**
     * Reports the outcome to the listener, posted to the main thread.
     */
    public void share() {
        final UMShareListener callback = listener;
        final SHARE_MEDIA target = platform;
        final Outcome result = outcome;
        // With no callback nothing happens at all, while Umeng still launches the share.
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result == Outcome.RESULT) {
                    callback.onResult(target);
                } else if (result == Outcome.CANCEL) {
                    callback.onCancel(target);
                } else {
                    callback.onError(target, new Throwable("no share app is installed for " + target));
                }
            }
        });
    }
}

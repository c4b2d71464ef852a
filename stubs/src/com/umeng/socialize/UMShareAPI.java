// Stand-in for Umeng share (com.umeng.socialize): written from the app's calls.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Entry point that receives share apps' activity results; no share app runs here, so there is
 * never a result to handle.
 */
public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * This is empty, while Umeng forwards the result to the platform that started the activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

/*
 * Gives a writable cache folder and stores Java-serialised objects as files named by key in the
 * internal files directory, not in the cache folder. saveObject and readObject pair up through the
 * same key. Both swallow failures and only log them, so a failed save is silent and a failed read
 * looks like a missing entry.
 */
package com.pelroria.android.ynmf.module.cache;

import android.content.Context;

import com.pelroria.android.ynmf.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The app's cache directory, and objects serialised into files of the app's files dir, one per key.
 */
public class CacheDirectory {
    private static final String TAG = Log.makeTag(CacheDirectory.class, true);

    /** The external cache dir, or the internal one when external storage is unavailable. */
    public static File getSysCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is not available, hence the
        // fallback.
        return dir != null ? dir : context.getCacheDir();
    }

    public static void saveObject(Context context, Serializable object, String key) {
        ObjectOutputStream out = null;
        try {
            // The key becomes the file name, and an existing file under that key is replaced.
            out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), key)));
            out.writeObject(object);
        } catch (Exception e) {
            Log.d(TAG, "saveObject " + key, e);
        } finally {
            close(out);
        }
    }

    /** The object saved under key, or null when there is none or it cannot be read. */
    public static Object readObject(Context context, String key) {
        File file = new File(context.getFilesDir(), key);
        // Checked first so that a missing entry returns null without a logged exception.
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            Log.d(TAG, "readObject " + key, e);
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Accepts null so the finally blocks can call it even when opening the stream failed.
     */
    private static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}

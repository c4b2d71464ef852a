/*
 * Each instance opens its own connection and its own RandomAccessFile, so several threads can fill
 * different ranges of one file side by side. Success is silent, and a failure is logged and
 * reported through ErrorListener on the download thread itself.
 */
package com.pelroria.android.ynmf.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the byte range startIndex..endIndex of a URL into a file at the same offset.
 */
public class SubDownloadThread extends Thread {

    /** Told when the download fails. */
    public interface ErrorListener {
        void onError();
    }

    private final int threadId;
    private final long startIndex;
    private final long endIndex;
    private final String url;
    private final String filePath;
    /**
     * Set it before start(); it is read only after a failure.
     */
    private ErrorListener errorListener;

    public SubDownloadThread(int threadId, long startIndex, long endIndex, String url, String filePath) {
        this.threadId = threadId;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.url = url;
        this.filePath = filePath;
        setName("SubDownloadThread-" + threadId);
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5 * 1000);
            // Both ends are inclusive, so bytes=0-99 asks for 100 bytes.
            conn.setRequestProperty("Range", "bytes=" + startIndex + "-" + endIndex);
            int code = conn.getResponseCode();
            // A server ignoring the range sends the whole file, usable only from offset 0.
            if (code != HttpURLConnection.HTTP_PARTIAL && !(code == HttpURLConnection.HTTP_OK && startIndex == 0)) {
                throw new IOException("Unexpected response " + code);
            }
            InputStream in = conn.getInputStream();
            // Mode rw creates the file when it is missing, and seeking past the current end lets a
            // later range be written before earlier ones.
            RandomAccessFile raf = new RandomAccessFile(filePath, "rw");
            try {
                raf.seek(startIndex);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    raf.write(buffer, 0, len);
                }
            } finally {
                raf.close();
                in.close();
            }
        } catch (Exception e) {
            Log.e("SubDownloadThread", "thread " + threadId + " failed: " + e);
            if (errorListener != null) {
                errorListener.onError();
            }
        } finally {
            if (conn != null) {
                // The connection is released after both success and failure.
                conn.disconnect();
            }
        }
    }
}

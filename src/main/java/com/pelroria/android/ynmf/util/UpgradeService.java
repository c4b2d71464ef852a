/*
 * Downloads an app update APK from the URL in a CheckVersionBean, resuming from any partial file
 * already on disk, then checks its package name and signature and opens the system installer.
 * onStartCommand stores the bean and calls handleDownload, which checks the URL, the network and
 * the target file before startDownload. A worker thread reads the content length and hands the
 * missing byte range to a SubDownloadThread, while sendHandle polls the file size on disk once a
 * second and posts results to the handler. The handler installs at 100% or stops on error.
 * Progress and error state are shared with UpgradeActivity through its static isUpgrading, isError
 * and isDownloaded flags.
 */
package com.pelroria.android.ynmf.util;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.CheckVersionBean;
import com.pelroria.android.ynmf.presentation.view.activities.UpgradeActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements ErrorListener so that a failure in the byte-range thread reaches this service through
 * onError.
 */
public class UpgradeService extends Service implements SubDownloadThread.ErrorListener {
    public static final String S_CACHE_DIRECTORY = "app_ny";
    /**
     * Message codes shared by sendHandle, mHandle, ToastHandle and the handler's switch.
     */
    public static final int MSG_RENEW = 0;
    public static final int MSG_ERROR = 1;
    public static final int MSG_ERROR_DOWNLOAD = 2;
    public static final int MSG_TOAST = 3;
    /**
     * Milliseconds between two progress polls in sendHandle.
     */
    public static final int DOWNLOAD_DELAY = 1000;
    private static final int NOTIFICATION_ID = 102;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private CheckVersionBean downLoadModel;
    private ConnectivityManager connectivityManager;
    /**
     * Mobile network subtype of the active network, read once in onCreate, or 0 when there is
     * none. The connectivity receiver compares it with LTE.
     */
    private int subType = 0;


    /**
     * The Handler is bound to the thread that creates the service, so work posted from the
     * download and Timer threads runs there. obj is only set for MSG_TOAST and is null for the
     * other codes.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            int percent = msg.arg1;
            String ToastStr = (String) msg.obj;
            switch (what) {
                case MSG_RENEW:
                    // In the shown code the handler only receives MSG_RENEW from sendHandle's
                    // mHandle(MSG_RENEW, 100), so this is the install trigger.
                    if (percent == 100) {
                        //下载完成
                        installApk();
                    }

                    break;
                case MSG_ERROR:
                    UpgradeActivity.isError = true;
                    // The error broadcast is sent only when isCancel is false. This matches
                    // sendHandle, which broadcasts progress in that case and updates the
                    // notification otherwise. The service stops either way.
                    if (!downLoadModel.isCancel()) {
                        Intent intent = new Intent();
                        intent.setAction("com.qlk.dbyz.upgradeIntentService.ACTION_UPGRADE");
                        intent.putExtra("upgradeFlag", "upgradeError");
                        sendBroadcast(intent);
                    }
                    stopSelf();

                    break;
                case MSG_ERROR_DOWNLOAD:
                    // Only clears the flag and leaves the service running, so the connectivity
                    // receiver can call handleDownload again. That call resumes from the bytes
                    // already written.
                    UpgradeActivity.isUpgrading = false;
                    break;
                case MSG_TOAST:
                    ToastUtils.show(UpgradeService.this, ToastStr, Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service; binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        subType = activeNetInfo != null ? activeNetInfo.getSubtype() : 0;
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the service.
        registerReceiver(mReceiver, mFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The model is replaced only when the extra is present; otherwise the previous model is
        // reused.
        if (intent != null && intent.hasExtra("download_model")) {
            downLoadModel = (CheckVersionBean) intent.getExtras().get("download_model");
        }
        handleDownload();
        return START_NOT_STICKY;
    }

    /**
     * Called from onStartCommand and from the connectivity receiver, which may run it on a Timer
     * thread. A URL that does not end in .apk passes the validity check but then does nothing,
     * with no toast and no error message.
     */
    public void handleDownload() {
        if (downLoadModel == null) {
            return;
        }

        // A missing directory falls back to external storage, so getSaveFileName and createFile
        // always have a directory to use.
        if (TextUtils.isEmpty(downLoadModel.getSaveFileDirectory())) {
            downLoadModel.setSaveFileDirectory(getDefaultSaveFileDirectory());
        }
        String downloadUrl = downLoadModel.getUrl().trim();

        if (!URLUtil.isValidUrl(downloadUrl)) {
            ToastHandle("程序下载链接错误!");
            mHandle(MSG_ERROR, 0);
            return;
        }

        if (downloadUrl.endsWith(".apk")) {
            boolean isNetworkAvailable = NetUtils.isConnected(this);

            if (isNetworkAvailable) {
                boolean isCreate = createFile(downloadUrl);
                if (isCreate) {
                    startDownload();
                } else {
                    // A file that cannot be created only shows a toast. No MSG_ERROR is posted, so
                    // the service is not stopped.
                    ToastHandle("下载文件创建失败");
                }
            } else {
                ToastHandle("当前网络不可用,请检查网络");
                mHandle(MSG_ERROR, 0);
            }


        }
    }

    /**
     * Posts the text to the handler so the toast is shown on its thread even when called from a
     * worker or Timer thread.
     */
    public void ToastHandle(String ToastStr) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.obj = ToastStr;
            message.what = MSG_TOAST;
            handler.sendMessage(message);
        }
    }

    private void startDownload() {
        if (downLoadModel == null) {
            return;
        }
        // Set before the thread starts, so a connectivity change during the download does not
        // start a second one.
        UpgradeActivity.isUpgrading = true;

        // The notification exists only when isCancel is true, the same case in which sendHandle
        // writes progress to the notification instead of broadcasting it.
        if (downLoadModel.isCancel()) {
            initNotification();
        }
        // 开辟子线程。用于从url里，获取文件大小，与本地的文件大小相对比。
        new Thread() {
            @Override
            public void run() {
                String downLoadUrl = downLoadModel.getUrl();
                File file = new File(getSaveFileName(downLoadUrl));
                try {
                    URL url = new URL(downLoadUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Only a connect timeout is set. getContentLength sends the request and
                    // returns -1 when the server gives no length.
                    conn.setConnectTimeout(3 * 1000);
                    // 总文件长度
                    long fileLength = conn.getContentLength();
                    downLoadModel.setFileLength(fileLength);

                    // 如果文件长度不大于0,说明是从网上获取失败
                    if (fileLength > 0) {
                        UpgradeActivity.isError = false;
                        if (!file.exists()) {
                            createFile(downLoadUrl);
                        }
                    } else { // 获取失败handler
                        sendHandle(MSG_ERROR, 0);
                        return;
                    }
                    // Resumes from the bytes already on disk. For example, with 4,000 of 10,000
                    // bytes present, the sub thread fetches bytes 4,000 to 10,000.
                    long startIndex = file.length();
                    // 存在文件大于网络文件的情况
                    if (startIndex < 0 || startIndex > fileLength) {
                        file.delete();
                        file.createNewFile();
                        startIndex = 0;
                    }

                    // 只有在本地比网络文件小的时候，才进行下载
                    if (startIndex != fileLength) {
                        String filePath = getSaveFileName(downLoadUrl);
                        startSubThread(startIndex, fileLength, downLoadUrl, filePath);
                    }
                    // The first poll runs right away on this thread; each later poll follows
                    // DOWNLOAD_DELAY after the one before.
                    sendHandle(MSG_RENEW, DOWNLOAD_DELAY);
                } catch (Exception e) {
                    sendHandle(MSG_ERROR, 0);
                }
            }


        }.start();
    }

    long time1 = 0;

    /**
     * 开启子线程，将从startIndex-endIndex的文件内容。通过httpUrl获取，写入filePath中
     */
    private void startSubThread(long startIndex, long endIndex,
                                String httpUrl, String filePath) {
        // One SubDownloadThread covers the whole remaining range and writes into the same file
        // that the polls measure.
        SubDownloadThread threadtask = new SubDownloadThread(1, startIndex,
                endIndex, httpUrl, filePath);
        threadtask.setErrorListener(UpgradeService.this);
        threadtask.start();
    }

    /**
     * Runs first on the download thread and then on successive Timer threads. A percent of -1 (no
     * file or no known length) or above 100 ends in MSG_ERROR, 0 to 99 keeps polling, and exactly
     * 100 triggers install.
     */
    public void sendHandle(int what, int delay) {
        if (downLoadModel == null) {
            return;
        }
        int percent = getFileLength(getSaveFileName(downLoadModel.getUrl()));
        switch (what) {
            case MSG_RENEW: //更新进度条

                if (percent >= 0 && percent < 100) {
                    if (!downLoadModel.isCancel()) {
                        Intent intent = new Intent("com.qlk.dbyz.upgradeIntentService.ACTION_UPGRADE");
                        intent.putExtra("isCancel", downLoadModel.isCancel());
                        intent.putExtra("upgradeFlag", "upgradeError");
                        intent.putExtra("percent", percent);
                        sendBroadcast(intent);
                    } else {
                        if (builder != null) {

                            builder.setContentText("下载进度 " + percent + "%");
                            builder.setProgress(100, percent, false);
                            notificationManager.notify(NOTIFICATION_ID, builder.build());

                        }
                    }
                    // 还没下完，需要继续发handle
                    new Timer().schedule(new TimerTask() {

                        @Override
                        public void run() {
                            sendHandle(MSG_RENEW, DOWNLOAD_DELAY);
                        }
                    }, delay);

                } else {
                    if (percent == 100) {
                        // Passes 100 as arg1 because the handler installs only when the percent
                        // equals 100.
                        mHandle(MSG_RENEW, 100);
                    } else {
                        sendHandle(MSG_ERROR, 0);
                    }
                }
                break;

            case MSG_ERROR:
                mHandle(MSG_ERROR, 0);
                break;
            case MSG_ERROR_DOWNLOAD:
                mHandle(MSG_ERROR_DOWNLOAD, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Carries a status code and an optional percent to the handler thread; obj is left unset.
     */
    public void mHandle(int status, int percent) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = status;
            message.arg1 = percent;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onError() {
        // MSG_ERROR_DOWNLOAD only clears isUpgrading in the handler; it does not stop the service.
        sendHandle(MSG_ERROR_DOWNLOAD, 0);
    }

    private void installApk() {
        if (downLoadModel == null || downLoadModel.getUrl() == null) {
            return;
        }
        String newFilename = getSaveFileName(downLoadModel.getUrl());
        File file = new File(newFilename);

        // Runs on the handler thread after polling reaches 100%. Deleting a file that fails the
        // check makes the next attempt start again from byte zero.
        if (file.exists()) {
            if (hasSameSignature(newFilename)) {
                intoInstall(newFilename);
            } else {
                file.delete();
                ToastHandle("安装包校验失败，请退出应用重新下载");
                mHandle(MSG_ERROR, 0);
            }
        } else {
            ToastHandle("文件不存在，请退出应用重新下载");
        }
    }

    /**
     * 校验安装包的包名与签名是否与当前应用一致
     */
    private boolean hasSameSignature(String apkPath) {
        // Both the package name and the signature arrays must match. Arrays.equals compares the
        // signers element by element in order, using Signature.equals. A missing archive, an
        // archive with no signatures, or a different package name all return false.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null
                    || archiveInfo.signatures.length == 0
                    || !getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installedInfo.signatures != null
                    && Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void intoInstall(String newFilename) {
        // Set before launching the installer so the connectivity receiver no longer restarts the
        // download.
        UpgradeActivity.isDownloaded = true;
        if (!TextUtils.isEmpty(newFilename)) {
            Intent install_intent = new Intent(Intent.ACTION_VIEW);
            install_intent.setDataAndType(Uri.fromFile(new File(newFilename)), "application/vnd.android.package-archive");
            install_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(install_intent);
        }
        if ("1".equals(downLoadModel.getReuslt())) {//强制更新
            ActivityUtils.exit();
        }
        // Stops the service right after handing the file to the installer; onDestroy then clears
        // isUpgrading and the notification.
        stopSelf();
    }


    private void initNotification() {
        builder = new NotificationCompat.Builder(this);
        // Starts as an indeterminate bar; sendHandle later switches it to a determinate 0 to 100
        // bar.
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("下载进度: 0%")
                .setProgress(100, 0, true)
                .setTicker("开始下载");
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * 获取apk存放的默认目录
     */
    private String getDefaultSaveFileDirectory() {
        // Produces a path of the form <external storage>/app_ny/apk.
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + System.getProperty("file.separator")
                + UpgradeService.S_CACHE_DIRECTORY + "/apk";
    }

    /**
     * 获取下载apk存放路径
     */
    private String getSaveFileName(String downloadUrl) {
        // Uses everything after the last slash of the URL as the file name. For example, directory
        // /sdcard/app_ny/apk and a URL ending in /files/app-2.apk give
        // /sdcard/app_ny/apk/app-2.apk. Returns an empty string when no model is set.
        String fileName = "";
        if (downLoadModel == null) {
            return fileName;
        } else {

            String saveFilePath = downLoadModel.getSaveFileDirectory();
            String newFilename = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
            fileName = saveFilePath + File.separator + newFilename;
        }
        return fileName;
    }

    /**
     * <pre>
     * 获取文件下载大小的百分比
     * </pre>
     */
    private int getFileLength(String saveFilePath) {
        if (downLoadModel == null) {
            return -1;
        }
        File saveFile = new File(saveFilePath);
        // An unknown length (0 when the server gave none) has no percent: treated as no file.
        if (saveFile.exists() && downLoadModel.getFileLength() > 0) {
            long saveFileLength = saveFile.length();
            long fileLength = downLoadModel.getFileLength();
            // The product is taken in long before the integer division, which rounds down, so the
            // result reaches 100 only once every byte is written. For example, 3,000,000 of
            // 12,000,000 bytes gives 25.
            return (int) ((saveFileLength * 100) / fileLength);
        }
        // -1 means no file yet or no known length. sendHandle treats that as an error.
        return -1;
    }

    /**
     * <pre>
     * 根据下载的路径，地址，来创建文件
     * </pre>
     */
    private boolean createFile(String downloadUrl) {
        // Returns true when the file already exists, which keeps a partial download in place for
        // resuming. The result of mkdirs is not checked; a failure there shows up as createNewFile
        // failing.
        if (TextUtils.isEmpty(downloadUrl) || downLoadModel == null) {
            return false;
        }
        File appFileDir = new File(downLoadModel.getSaveFileDirectory());
        if (!appFileDir.exists()) {
            appFileDir.mkdirs();
        }

        File file = new File(getSaveFileName(downloadUrl));
        boolean isCreate = true;
        if (!file.exists()) {
            try {
                isCreate = file.createNewFile();
            } catch (Exception e) {
                isCreate = false;
                e.printStackTrace();
            }
        }

        return isCreate;
    }

    @Override
    public void onDestroy() {
        // Resets the shared flag so a later start is not blocked, and removes any progress
        // notification.
        UpgradeActivity.isUpgrading = false;
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
            notificationManager = null;
        }
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    // A switch to Wi-Fi, when the service started on LTE, waits 8,000 ms before
                    // retrying; any other available network retries at once. subType is never
                    // refreshed, so it always reflects the network at service creation. Either
                    // path runs only when no download is in progress and none has finished.
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI && subType == TelephonyManager.NETWORK_TYPE_LTE) {
                        new Timer().schedule(new TimerTask() {

                            @Override
                            public void run() {
                                if (!UpgradeActivity.isUpgrading && !UpgradeActivity.isDownloaded) {
                                    handleDownload();
                                }
                            }
                        }, 8000);
                    } else {
                        if (!UpgradeActivity.isUpgrading && !UpgradeActivity.isDownloaded) {
                            handleDownload();
                        }
                    }
                }
            }
        }
    };
}

/*
 * Catches exceptions that no thread handles, records them, and then ends the app process. init
 * saves the context, picks a log folder and installs the single shared instance as the default
 * handler, keeping the one it replaces. On a crash, uncaughtException calls handleException. That
 * fills contentMap with package and device details, appends the stack trace text to a timestamped
 * file and sends the error through MobclickAgent. The map and the file name and path fields are
 * shared instance state, and each crash writes into them again, so reports are built one at a
 * time.
 */
package com.pelroria.android.ynmf.module.exception;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.pelroria.android.ynmf.util.ActivityUtils;
import com.pelroria.android.ynmf.util.Device;
import com.pelroria.android.ynmf.util.Log;
import com.pelroria.android.ynmf.util.NetWorkUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

/** 
 * ProjectName:ynmf
 * 文件名称：YnUncaughtExceptionHandler.java
 * 功能描述：如果需要处理后再交给系统处理就使用 mDefaultHandler.uncaughtException(thread, ex);否则直接进行操作            
 */
public class YnUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = Log.makeTag(YnUncaughtExceptionHandler.class, true);
    
    /**
     * Log文件后缀名称
     */
    private static final String CRASH_REPORTER_EXTENSION = ".txt";

    /**
     * Set by init and read by every later step, so init must run before a crash for package info,
     * device info and reporting to have a context.
     */
    private Context mContext;

    /**
     * Holds one report as string keys and values. Entries stay between calls, and a later crash
     * replaces the values under the same keys. The map's toString is the text written to the file.
     */
    private Map<String, String> contentMap = new HashMap<String, String>();
    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    /**
     * Created lazily by getInstance. The constructor is private, so that method is the only way to
     * get an instance.
     */
    private static YnUncaughtExceptionHandler instance;
    /**
     * Static and set by init. It is null when no context is given or when the external folder
     * cannot be created.
     */
    private static String mLogPath;
    /**
     * fileName and filePath are set in saveCrashInfoToFile and then read by toWrite, so they must
     * be set before any write.
     */
    private String fileName;
    private String filePath;

    private static final String EXCEPTION_INFO = "exception_info";
    private static final String VERSION_CODE = "versionCode";
    private static final String VERSION_NAME = "versionName";
    private static final String MANUFACTURER = "manufacturer";
    private static final String SYS_VERSION = "sys_version";
    private static final String IMEI = "imei";
    private static final String MODEL = "model";
    private static final String FREEMEM = "free_mem";
    private static final String CONNECT_TYPE = "connect_type";
    
    /** 保证只有一个CrashHandler实例 */
    private YnUncaughtExceptionHandler() {
    }

    /** 获取CrashHandler实例 ,单例模式 */
    public static YnUncaughtExceptionHandler getInstance() {
        if (instance == null) {
            instance = new YnUncaughtExceptionHandler();
        }
        return instance;
    }

    /**
     * 初始化
     * 功能描述：
     * 入参：context
     * 
     */
    public void init(Context context) {
        mContext = context;
        // Worked out before the handler is installed, so the folder is ready when a crash arrives.
        mLogPath = getDirectoryPath(mContext);

        // 获取系统默认的UncaughtException处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * When storage is mounted, returns the external folder Android/data/<package>/exception,
     * creating it if needed. When it is not mounted, returns the app's internal files directory.
     * Returns null for a null context or when the folder cannot be made.
     */
    private static String getDirectoryPath(Context context) {
        String path = null;

        if (null == context) {
            return path;
        }

        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            path = context.getFilesDir().getAbsolutePath();
        } else {
            File android = new File(Environment.getExternalStorageDirectory(), "Android");
            File data = new File(android, "data");
            File dir = new File(data, context.getPackageName());
            File dirLog = new File(dir, "exception");

            if (dirLog.exists()) {
                path = dirLog.getAbsolutePath();
            } else {
                // mkdirs also makes any missing parent folders. If it fails, path stays null.
                if (dirLog.mkdirs()) {
                    path = dirLog.getAbsolutePath();
                }
            }
        }

        return path;
    }

    /**
     * uncaughtException 方法 功能描述：
     * 
     * @see Thread.UncaughtExceptionHandler#uncaughtException(Thread, Throwable)
     */
    public void uncaughtException(Thread thread, Throwable ex) {
        // The previous handler gets the exception only when handleException reports it as not
        // handled and such a handler exists. Otherwise the app pauses and shuts itself down.
        if (!handleException(ex) && mDefaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            // Sleep一会后结束程序
            try {
            	//延时一秒钟
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.d(TAG, "Error : ", e);
            }
	    	// Runs after the one-second pause, telling the analytics agent the process is ending
	    	// before the activities are finished and the process is killed.
	    	MobclickAgent.onKillProcess(mContext);
	    	// 结束所有存活的Activity
	    	ActivityUtils.finishAllALiveAcitity();
            // killProcess ends this process by its own pid. System.exit(10) follows with status 10
            // if code still runs.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }
    
    /**
     * handleException 方法
     * 功能描述：自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
     * 入参：ex
     * 出参：
     */
    private boolean handleException(Throwable ex) {
        // A null throwable skips collecting, saving and reporting, but the method still returns
        // true.
        if (ex != null) {
            // 收集设备参数信息
            collectCrashDeviceInfo(mContext);
            //保存日志文件
            saveCrashInfoToFile(ex);
            //用友盟自带的发送方法进行错误发送
            MobclickAgent.reportError(mContext, ex);
        }
        return true;
    }
    
    /**
     * 保存错误信息到文件中
     * 
     * @param ex
     * @return 始终返回null
     */
    private String saveCrashInfoToFile(Throwable ex) {

        // True only when the external storage state equals MEDIA_MOUNTED.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在

        // 使用当前时间戳拼接日志文件
        long timestamp = System.currentTimeMillis();
        
        // Example: a timestamp of 1234 gives crash-1234.txt. Two crashes in the same millisecond
        // share a name, and toWrite appends to that file.
        fileName = "crash-" + timestamp + CRASH_REPORTER_EXTENSION;
        
        // Without external storage, mLogPath is the internal files dir, and the file goes there.
        if (sdCardExist || mLogPath != null) {
  
            filePath = mLogPath + File.separator + fileName;

            File crashFile = new File(filePath);
            // mkdir creates only the last missing folder. Unlike mkdirs, it does not make parents.
            if (!crashFile.getParentFile().exists()) {
                crashFile.getParentFile().mkdir();
            }
            
            try {            	
                // The trace text is built twice, once for the log and once for the map under
                // exception_info.
                Log.d(TAG, getStackTrace(ex));
                contentMap.put(EXCEPTION_INFO, getStackTrace(ex));
            } catch (Exception e) {
                Log.d(TAG, "getStackTrace error!", e);
            }

            // Writes every map entry, device details included, in HashMap's {key=value, ...} form,
            // with no fixed key order.
            this.toWrite(contentMap.toString());
        }
        // The file name returned by toWrite is not passed on, so callers get null.
        return null;
    }
    
    /**
     * Builds text shaped like a printed Java stack trace. The first line is the class name, a
     * colon and the localized message, which prints as "null" when there is none. Then comes one
     * tab-indented "at" line per frame, and then the same block for the cause, by recursion.
     * Example: an IllegalStateException with message "bad" and two frames gives three lines, and a
     * wrapped cause adds its own block after them.
     */
    private String getStackTrace(Throwable ex) {
        StringBuilder sBuilder = new StringBuilder();

        String localizedMessage = ex.getLocalizedMessage();
        String className = ex.getClass().getName();

        sBuilder.append(className).append(":").append(localizedMessage)
                .append("\n");
        StackTraceElement[] stacks = ex.getStackTrace();
        int stackCount = 0;
        // A null frame array counts as zero frames, so only the header line is written.
        if (stacks != null) {
            stackCount = stacks.length;
        }

        for (int i = 0; i < stackCount; i++) {
            sBuilder.append("\tat ").append(stacks[i].toString()).append("\n");
        }

        Throwable cause = ex.getCause();
        if (cause != null) {
            sBuilder.append(getStackTrace(cause));
        }
        
        return sBuilder.toString();
    }

    /**
     * 收集设备参数信息
     * 功能描述：用户存放用户当前手机的信息
     * 入参：context
     * 
     */
    public void collectCrashDeviceInfo(Context ctx) {

        // Package version data is optional. If the package is not found, the error is logged and
        // the device fields below are still added.
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is stored as "not set". versionCode becomes text by
                // concatenation, so 3 becomes "3".
                contentMap.put(VERSION_NAME, pi.versionName == null ? "not set" : pi.versionName);
                contentMap.put(VERSION_CODE, "" + pi.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "Error while collect package info", e);
        }

        // 收集设备信息, 例如: 系统版本号,设备生产商 等帮助调试程序的有用信息
        contentMap.put(MANUFACTURER, Device.getManufacturerName());
        // Numbers are turned into strings by adding "", since the map holds only strings.
        contentMap.put(SYS_VERSION, Device.getSysVersion() + "");
        // Uses mContext rather than ctx. The two are the same object when called from
        // handleException.
        contentMap.put(IMEI, Device.getIMEI(mContext));
        contentMap.put(MODEL, Device.getModelName());
        contentMap.put(FREEMEM, Device.getFreeMem(mContext) + "");
        contentMap.put(CONNECT_TYPE, NetWorkUtils.getNetworkTypeName(mContext));
    }
    
    /**
     * Appends content to filePath, so a file with the same name grows rather than being replaced.
     * Returns fileName on success, or logs the error and returns null when opening the file throws
     * IOException.
     */
    private String toWrite(String content) {
        FileOutputStream fos = null;
        PrintWriter writer = null;
        
        try {
            // The true flag opens the file in append mode.
            fos = new FileOutputStream(filePath, true);
            writer = new PrintWriter(fos);
            writer.print(content);

            // close flushes the PrintWriter and closes the stream under it. PrintWriter does not
            // throw on write errors, so only a failure to open the file reaches the catch.
            writer.close();

            return fileName;
        } catch (IOException e) {
            Log.d(TAG, "an error occured while writing report file...", e);
        }
        return null;
    }
}

/*
 * Installs itself as the process-wide uncaught-exception handler and keeps the handler it
 * replaced. On a crash it builds a text report from UserData, the device and the stack trace, logs
 * it, passes it to an optional Uploader and writes it to a file, then hands the crash on to the
 * replaced handler. init must run before a crash, since saveCrashInfo reads the context it stores.
 */
package com.sdk.ks.sdktools.tools;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.sdk.ks.sdktools.data.UserData;
import com.sdk.ks.sdktools.log.FloggerPlus;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records an uncaught exception (logged, and written to files/crash/crash-TIME.log with the app
 * and device data), then hands it to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private Context mContext;
    /**
     * The handler that was set before init. When it is null the crash is only recorded and is not
     * passed on.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Uploader mUploader;

    /**
     * Sends a crash report on (set by the app, e.g. to its log server).
     */
    public interface Uploader {
        void upload(String report);
    }

    public void setUploader(Uploader uploader) {
        mUploader = uploader;
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        // A repeated init keeps the first previous handler instead of chaining to itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Any failure while recording, including one thrown by the uploader, is swallowed so that
        // the previous handler still receives the crash.
        try {
            saveCrashInfo(thread, ex);
        } catch (Throwable ignored) {
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Thread thread, Throwable ex) throws Exception {
        // The same millisecond stamp labels the report and names its file, so two crashes within
        // one second still get separate files.
        String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US).format(new Date());
        String info = "time=" + time
                + "\nthread=" + thread.getName()
                + "\npackageName=" + UserData.Instance().getPackageName()
                + "\nversionName=" + UserData.Instance().getVersionName()
                + "\nversionCode=" + UserData.Instance().getVersionCode()
                + "\nuserId=" + UserData.Instance().getUserId()
                + "\nmodel=" + Build.MODEL
                + "\nsdk=" + Build.VERSION.SDK_INT
                + "\n" + Log.getStackTraceString(ex);
        FloggerPlus.e("crash: %s", info);
        // The upload runs before the file write, so an exception from the uploader ends the method
        // and no file is written.
        if (mUploader != null) {
            mUploader.upload(info);
        }
        File dir = new File(mContext.getFilesDir(), "crash");
        // If the directory is missing and cannot be created, the report has still been logged and
        // uploaded but is not saved.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        FileOutputStream out = new FileOutputStream(new File(dir, "crash-" + time + ".log"));
        // finally closes the stream even when the write fails, and that failure still propagates
        // to uncaughtException.
        try {
            out.write(info.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}

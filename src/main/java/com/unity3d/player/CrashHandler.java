package com.unity3d.player;

import android.content.Context;
import android.util.Log;

import com.sdk.ks.kssdk.os.api.ApiClient;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Crash reports of the game: every uncaught exception's report (made by the SDK's CrashHandler) is
 * sent to the KS log server together with the headers the game added, e.g. the signed-in playerId.
 */
public class CrashHandler {
    private static final String TAG = "CrashHandler";
    /**
     * Log type of a crash report on the log server.
     */
    static final int CRASH_LOG_TYPE = 9;

    private static final Map<String, String> uploadHeaders = new LinkedHashMap<>();

    public static void Init(Context context) {
        final Context appContext = context.getApplicationContext();
        com.sdk.ks.sdktools.tools.CrashHandler.getInstance().setUploader(report -> upload(appContext, report));
    }

    public static void AddUploadHeader(String key, String value) {
        synchronized (uploadHeaders) {
            uploadHeaders.put(key, value);
        }
    }

    /**
     * Sends {"headers":{...},"report":"..."} as a log of type CRASH_LOG_TYPE.
     */
    private static void upload(Context context, String report) {
        try {
            JSONObject log = new JSONObject();
            synchronized (uploadHeaders) {
                log.put("headers", new JSONObject(uploadHeaders));
            }
            log.put("report", report);
            ApiClient.getInstance(context).sendNoticeLog(CRASH_LOG_TYPE, log.toString(), 0);
        } catch (Exception e) {
            Log.e(TAG, "upload: " + e);
        }
    }
}

package com.sdk.ks.kssdk.tools;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Time checks.
 */
public class TimeUtils {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Whether now lies in the maintenance window [start, end] (local time, "yyyy-MM-dd HH:mm:ss").
     * A missing or unreadable bound means no maintenance.
     */
    public static boolean checkDownTime(String start, String end) {
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.US);
        try {
            long now = System.currentTimeMillis();
            return format.parse(start).getTime() <= now && now <= format.parse(end).getTime();
        } catch (ParseException e) {
            return false;
        }
    }
}

package com.sdk.ks.kssdk.os.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.sdk.ks.sdktools.data.UserData;

import java.util.Locale;

/**
 * The language of the SDK's texts.
 */
public class LanguageUtils {

    /**
     * Language code of the current configuration, e.g. "en".
     */
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * Switches the app's resources to the language the server named (a language tag such as "en" or "zh-CN").
     */
    public static void applyLanguage(Context context, String language) {
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(Locale.forLanguageTag(language));
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /**
     * Uses the language of Config.json; without one the app keeps its language.
     */
    public static void applyLanguage(Context context) {
        String language = UserData.Instance().getLanguage();
        if (!TextUtils.isEmpty(language)) {
            applyLanguage(context, language);
        }
    }
}

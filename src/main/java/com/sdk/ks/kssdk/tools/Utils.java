package com.sdk.ks.kssdk.tools;

import android.content.Context;

import java.security.SecureRandom;

/**
 * Small helpers of the KS classes.
 */
public class Utils {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    /**
     * A random visitor account name or password: 10 lower-case letters and digits, starting with a letter.
     */
    public static String getRandomUserNameOrPassword() {
        StringBuilder sb = new StringBuilder();
        sb.append(CHARS.charAt(random.nextInt(26)));
        for (int i = 1; i < 10; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}

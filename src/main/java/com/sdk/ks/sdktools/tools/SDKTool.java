/*
 * Builds an object from a class name by reflection, and reads an asset file into a string.
 */
package com.sdk.ks.sdktools.tools;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class SDKTool {
    //通过类名称反射创建实例
    public static <T> T getClass(String className) {
        Class<?> clazz = null;
        try {
            // The class needs an accessible no-argument constructor; a lookup or construction
            // failure is logged and gives null.
            clazz = Class.forName(className);
            // The cast is unchecked, so a wrong type surfaces as ClassCastException where the
            // caller assigns it.
            return (T) clazz.newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getFromAssets(Context context, String filename) {
        String content = null;
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().getAssets().open(filename);
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            // The buffer is sized by available() and filled by one read; the String uses the
            // platform default charset.
            inputStream.read(buffer);
            content = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null when opening or reading the asset threw.
        return content;
    }
}

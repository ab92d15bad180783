/*
 * Reads and writes small text files under the app's files directory. saveInitData stores the init
 * answer; saveUtmaInfo and getUtmaInfo store and load the device code through the shared write and
 * read helpers. getUserInfo leaves the account file to UserFileUtil. Failures never throw: a write
 * failure is only logged, and a read failure gives "".
 */
package com.sdk.ks.kssdk.os.util;

import android.content.Context;
import android.os.Environment;

import com.sdk.ks.kssdk.os.entry.UserInfo;
import com.sdk.ks.sdktools.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Files of the KS SDK: the last init answer, the device code, and the account file ApiClient writes.
 */
public class FileUtil {
    private static final String INIT_FILE = "ks_init_data.json";
    private static final String UTMA_FILE = "ks_utma";

    public static void saveInitData(Context context, String data) {
        write(new File(context.getFilesDir(), INIT_FILE), data);
    }

    /**
     * The device code saved before, "" when there is none.
     */
    public static String getUtmaInfo(Context context) {
        return read(new File(context.getFilesDir(), UTMA_FILE));
    }

    public static void saveUtmaInfo(Context context, String utma) {
        write(new File(context.getFilesDir(), UTMA_FILE), utma);
    }

    /**
     * The account saved by ApiClient in the app's own files, null when there is none.
     */
    public static UserInfo getUserInfo(Context context) {
        // The account file lies under getFilesDir, but the external storage state is checked
        // first: when storage is not mounted the result is null, and the file is not read.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        String path = context.getFilesDir() + File.separator + "welrivel_user_info.properties";
        return UserFileUtil.getInstance(path).getUser(context);
    }

    private static void write(File file, String data) {
        try (OutputStream out = new FileOutputStream(file)) {
            // Saving null writes an empty file, so a later read gives "", the same as when the
            // file is missing.
            out.write((data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // The caller is not told about the failure; a later read finds the old content or no
            // file.
            Logger.d("cannot write " + file + ": " + e.getMessage());
        }
    }

    private static String read(File file) {
        if (!file.exists()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file's length, so the whole file is read in one pass.
            byte[] b = new byte[(int) file.length()];
            int n = 0;
            // A single read may return fewer bytes than asked, so the loop continues until the
            // buffer is full or the stream ends. Only the n bytes actually read are decoded.
            while (n < b.length) {
                int r = in.read(b, n, b.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return new String(b, 0, n, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}

/*
 * Keeps one account in a properties file at the given path. saveUser replaces the whole file with
 * user_name, an encrypted password and phone. getUser loads the file and decrypts the password
 * with the same package-name key.
 */
package com.sdk.ks.kssdk.os.util;

import android.content.Context;

import com.sdk.ks.kssdk.os.entry.UserInfo;
import com.sdk.ks.kssdk.tools.Encryption;
import com.sdk.ks.sdktools.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The last account of this device in a properties file in the app's own files; the password is stored
 * encrypted with the package name as key.
 */
public class UserFileUtil {
    private final File file;

    private UserFileUtil(String path) {
        file = new File(path);
    }

    public static UserFileUtil getInstance(String path) {
        // Each call builds a new object that holds only the path; nothing is cached between calls.
        return new UserFileUtil(path);
    }

    public void saveUser(UserInfo info, Context context) {
        Properties p = new Properties();
        p.setProperty("user_name", info.getUserName() == null ? "" : info.getUserName());
        // A null password is stored as the cipher text of "", so it reads back as "", not null.
        p.setProperty("password", Encryption.encrypt(info.getUserPassword() == null ? "" : info.getUserPassword(), context.getPackageName()));
        p.setProperty("phone", info.getPhone() == null ? "" : info.getPhone());
        File dir = file.getParentFile();
        // The write is skipped when the parent directory is missing and cannot be created; the old
        // file, if any, stays as it was.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            Logger.d("cannot create " + dir);
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            p.store(out, null);
        } catch (IOException e) {
            Logger.d("cannot write " + file + ": " + e.getMessage());
        }
    }

    /**
     * The saved account, null when there is none.
     */
    public UserInfo getUser(Context context) {
        if (!file.exists()) {
            return null;
        }
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            p.load(in);
        } catch (IOException e) {
            return null;
        }
        String name = p.getProperty("user_name");
        // A file saved with a null or empty name counts as no account, because saveUser writes ""
        // in that case.
        if (name == null || name.isEmpty()) {
            return null;
        }
        // decrypt gives "" when the stored text is not a cipher text for this package name, so the
        // password may come back empty while the name is still set.
        UserInfo info = new UserInfo(name, Encryption.decrypt(p.getProperty("password", ""), context.getPackageName()));
        info.setPhone(p.getProperty("phone"));
        return info;
    }
}

/*
 * Stores the accounts used on this device in one SQLite table, opened through a process-wide
 * SQLiteOpenHelper singleton. update writes a Session as a row keyed by user_name, stamping
 * login_time. getAllSessions reads every row back into Session objects, ordered by that stamp,
 * newest first. Both methods are synchronized on the single instance, so a save and a read never
 * interleave.
 */
package com.sdk.ks.kssdk.os.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sdk.ks.kssdk.os.entry.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts signed in on this device (SQLite), one row per account name, newest login first.
 */
public class UserDataBase extends SQLiteOpenHelper {
    private static final String DB_NAME = "ks_users.db";
    private static final String TABLE = "sessions";
    private static UserDataBase instance;

    public static synchronized UserDataBase getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the helper from holding an Activity.
            instance = new UserDataBase(context.getApplicationContext());
        }
        return instance;
    }

    private UserDataBase(Context context) {
        // Schema version 1; because onUpgrade is empty, raising this number would leave the table
        // unchanged.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key gives one row per user_name, and login_time is what getAllSessions sorts
        // by.
        db.execSQL("CREATE TABLE " + TABLE + " (user_name TEXT PRIMARY KEY, password TEXT, mobile TEXT,"
                + " session_id TEXT, user_id TEXT, sign TEXT, timestamp TEXT, old_id TEXT, age INTEGER,"
                + " auto_login INTEGER, login_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Saves the session under its account name, replacing an earlier row of that account.
     */
    public synchronized void update(Session session) {
        ContentValues values = new ContentValues();
        values.put("user_name", session.userName);
        values.put("password", session.password);
        values.put("mobile", session.mobile);
        values.put("session_id", session.sessionId);
        values.put("user_id", session.userId);
        values.put("sign", session.sign);
        values.put("timestamp", session.timestamp);
        values.put("old_id", session.oldId);
        values.put("age", session.age);
        // Stored in an INTEGER column, so Session's int flag is saved as a number.
        values.put("auto_login", session.autoLogin);
        // Milliseconds of this save, set on every call, so the last account saved becomes the
        // first one read.
        values.put("login_time", System.currentTimeMillis());
        // CONFLICT_REPLACE deletes the account's old row and inserts the new one, moving it to the
        // top of the list. SQLite allows null in a TEXT primary key, so sessions with a null
        // userName do not replace each other.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * All saved sessions, the latest login first.
     */
    public synchronized Session[] getAllSessions() {
        List<Session> sessions = new ArrayList<>();
        // Reads every column, sorted by login_time descending; rows saved within the same
        // millisecond come back in no set order.
        Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "login_time DESC");
        try {
            while (c.moveToNext()) {
                Session s = new Session();
                s.userName = c.getString(c.getColumnIndexOrThrow("user_name"));
                s.password = c.getString(c.getColumnIndexOrThrow("password"));
                s.mobile = c.getString(c.getColumnIndexOrThrow("mobile"));
                s.sessionId = c.getString(c.getColumnIndexOrThrow("session_id"));
                s.userId = c.getString(c.getColumnIndexOrThrow("user_id"));
                s.sign = c.getString(c.getColumnIndexOrThrow("sign"));
                s.timestamp = c.getString(c.getColumnIndexOrThrow("timestamp"));
                s.oldId = c.getString(c.getColumnIndexOrThrow("old_id"));
                // getInt reads a NULL column as 0, so missing age or auto_login values come back
                // as 0.
                s.age = c.getInt(c.getColumnIndexOrThrow("age"));
                s.autoLogin = c.getInt(c.getColumnIndexOrThrow("auto_login"));
                // login_time is not copied back into the Session; it only sets the order.
                sessions.add(s);
            }
        } finally {
            // The cursor is closed even when a column lookup throws.
            c.close();
        }
        // An empty array, never null, when no account has been saved.
        return sessions.toArray(new Session[0]);
    }
}

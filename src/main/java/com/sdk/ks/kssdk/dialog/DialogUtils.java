/*
 * Keeps one progress dialog for order creation in a singleton. show and closeDialog both hand
 * their work to the main thread, so the dialog field is only read or written there. show replaces
 * any dialog that is already up, and closeDialog removes it.
 */
package com.sdk.ks.kssdk.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

/**
 * The progress dialog shown while an order is made; any thread may show or close it.
 */
public class DialogUtils {
    private static DialogUtils instance;
    private ProgressDialog dialog;

    public static synchronized DialogUtils Ins() {
        if (instance == null) {
            instance = new DialogUtils();
        }
        return instance;
    }

    public void show(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A dialog cannot be attached to a finishing activity, so the call is dropped.
                if (activity.isFinishing()) {
                    return;
                }
                // Dismisses the previous dialog first, so repeated calls never stack dialogs.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = new ProgressDialog(activity);
                dialog.setMessage(msg);
                // Not cancelable, so Back does not close it; only closeDialog does.
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    public void closeDialog() {
        // Uses the main looper because there is no activity here; show posts through
        // runOnUiThread, which runs at once if the caller is already on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Cleared even when nothing was showing, so a second close does nothing and the
                // dialog no longer holds the activity.
                dialog = null;
            }
        });
    }
}

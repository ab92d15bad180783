/*
 * Exercises the ad-status screen after a KS login: its game and package id fields are prefilled
 * from the manifest, a valid form sent with btn_status gets "true" back into tv_status, and an
 * invalid field sets an error on its TextInputLayout with no getAdStatus request made. fill()
 * writes the five inputs and ask() presses the button and waits.
 */
package com.welrivel.os.sdk.demo;

import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.sdk.ks.TestDevice;
import com.sdk.ks.server.KSServer;
import com.welrivel.os.GameSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdStatusActivityTest {
    private AdStatusActivity activity;

    /**
     * Arguments go to level, condition, stage id, game start and interval, in that order.
     */
    private void fill(String lv, String condition, String stage, String start, String interval) {
        ((TextView) activity.findViewById(R.id.te_lv)).setText(lv);
        ((TextView) activity.findViewById(R.id.te_condition)).setText(condition);
        ((TextView) activity.findViewById(R.id.te_stageId)).setText(stage);
        ((TextView) activity.findViewById(R.id.te_game_start)).setText(start);
        ((TextView) activity.findViewById(R.id.te_game_interval)).setText(interval);
    }

    /** Presses the button and waits for the answer the screen writes. */
    private String ask() {
        TextView status = activity.findViewById(R.id.tv_status);
        // The status is emptied first so the wait ends only on the new answer.
        status.setText("");
        activity.findViewById(R.id.btn_status).performClick();
        // Waits at most 10 s; on timeout the empty text is returned and the assertion fails.
        TestDevice.idleFor(10000, () -> status.getText().length() > 0);
        return status.getText().toString();
    }

    private CharSequence error(int layoutId) {
        return ((TextInputLayout) activity.findViewById(layoutId)).getError();
    }

    @Test
    public void answersFromTheServerAndChecksTheForm() {
        // Built before the session because GameSession initialises the SDK on this activity.
        activity = Robolectric.buildActivity(AdStatusActivity.class).setup().get();
        GameSession.start(activity);
        KSServer server = KSServer.get();
        // the manifest's game and package ids
        assertEquals("1", ((TextView) activity.findViewById(R.id.te_gameId_status)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.te_fromId_status)).getText().toString());

        // MISSION_COMPLETED counts stages: stage 5, from 3 on, every 2nd
        fill("0", "2", "5", "3", "2");
        assertEquals("true", ask());

        // the form's own checks: nothing is asked
        server.clear();
        // Condition 6 is outside the 0-5 range the form accepts.
        fill("1", "6", "0", "0", "0");
        activity.findViewById(R.id.btn_status).performClick();
        assertEquals("只能为0-5的数字", error(R.id.tl_condition));
        fill("-1", "1", "0", "0", "0");
        activity.findViewById(R.id.btn_status).performClick();
        assertEquals("数值错误", error(R.id.tl_lv));
        fill("1", "1", "2a", "0", "0");
        activity.findViewById(R.id.btn_status).performClick();
        assertEquals("数值错误", error(R.id.tl_stageId));
        // The condition never holds, so this waits the full 300 ms for any late request before the
        // server is checked.
        TestDevice.idleFor(300, () -> false);
        assertTrue(server.requests("coinDozer", "getAdStatus").isEmpty());
    }
}

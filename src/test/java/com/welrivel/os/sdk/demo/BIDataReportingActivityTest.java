/*
 * Taps every BI button of the demo activity and checks on the local KSServer that the expected
 * events arrived. For two of the events it also checks the decrypted field values.
 */
package com.welrivel.os.sdk.demo;

import com.sdk.ks.TestDevice;
import com.sdk.ks.sdktools.data.UserData;
import com.sdk.ks.server.KSServer;
import com.welrivel.os.GameSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BIDataReportingActivityTest {

    @Test
    public void everyButtonReachesTheServer() {
        GameSession.start(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        // get returns null until ensureStarted has run in this class loader, so it is called only
        // after GameSession.start.
        KSServer server = KSServer.get();
        // Only the recorded requests are dropped; accounts and orders stay, so the checks see just
        // what happens after this point.
        server.clear();
        BIDataReportingActivity activity = Robolectric.buildActivity(BIDataReportingActivity.class).setup().get();
        int[] buttons = {R.id.btn_bi_createRole, R.id.btn_bi_loginRole, R.id.btn_bi_realOnline, R.id.btn_bi_online,
                R.id.btn_bi_taskBegin, R.id.btn_bi_taskEnd, R.id.btn_bi_playBegin, R.id.btn_bi_playEnd,
                R.id.btn_bi_activityBegin, R.id.btn_bi_activityEnd, R.id.btn_bi_coin, R.id.btn_bi_itemUse,
                R.id.btn_bi_mission, R.id.btn_bi_adsStrategy, R.id.btn_bi_adsUse};
        for (int id : buttons) {
            activity.findViewById(id).performClick();
        }
        // There are fourteen names for fifteen buttons: initBIDataReporting has no button, and the
        // ads buttons are not awaited as bi events. The two coinDozer calls are awaited instead.
        String[] events = {"initBIDataReporting", "bi_CreateRole", "bi_LoginRole", "bi_RealOnline", "bi_Online",
                "bi_TaskBegin", "bi_TaskEnd", "bi_PlayBegin", "bi_PlayEnd", "bi_ActivityBegin", "bi_ActivityEnd",
                "bi_Coin", "bi_ItemUse", "bi_Mission"};
        // On failure, the message lists every bi request that was recorded.
        assertTrue(server.requests("bi", null).toString(), TestDevice.idleFor(10000, () -> {
            for (String event : events) {
                if (server.requests("bi", event).isEmpty()) {
                    return false;
                }
            }
            return !server.requests("coinDozer", "getSystemSwitch").isEmpty()
                    && !server.requests("coinDozer", "getPayPalOut").isEmpty();
        }));

        // get(0) is the oldest matching request; its fields are stored as text, so the numbers
        // compare as strings such as "10".
        Map<String, String> coin = server.requests("bi", "bi_Coin").get(0);
        assertEquals("10", coin.get("coin_id"));
        assertEquals("200", coin.get("amount"));
        assertEquals("300", coin.get("balance"));
        assertEquals(UserData.Instance().getUserId(), coin.get("user_id"));
        List<Map<String, String>> taskEnd = server.requests("bi", "bi_TaskEnd");
        assertEquals("4", taskEnd.get(0).get("task_type"));
        assertEquals("1", taskEnd.get(0).get("result"));
    }
}

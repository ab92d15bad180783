package com.sdk.ks.sdktools.log;

import android.util.Log;

import com.sdk.ks.sdktools.sdk.SDKApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * FloggerPlus and Logger as the app's start sets them up from Config.json (tag "KSSDK", isDebug
 * true): through the SoulsTree and LogcatTree to logcat.
 */
@RunWith(RobolectricTestRunner.class)
public class LogOutputTest {

    @Before
    public void appStarted() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SDKApplication);
        ShadowLog.clear();
    }

    private static List<ShadowLog.LogItem> logs() {
        return new ArrayList<>(ShadowLog.getLogsForTag("KSSDK"));
    }

    private static ShadowLog.LogItem last() {
        List<ShadowLog.LogItem> logs = logs();
        return logs.get(logs.size() - 1);
    }

    @Test
    public void levelsAndFormattingReachLogcatUnderTheConfigTag() {
        FloggerPlus.d("登录验证 %s", "ok");
        assertEquals(Log.DEBUG, last().type);
        assertEquals("登录验证 ok", last().msg);

        FloggerPlus.i("Google支付连接情况：[%s][%s]", 3, "unavailable");
        assertEquals(Log.INFO, last().type);
        assertEquals("Google支付连接情况：[3][unavailable]", last().msg);

        FloggerPlus.i("Google商品查询结果", "商品列表为空");
        assertEquals("Google商品查询结果 商品列表为空", last().msg);

        FloggerPlus.w("plain");
        assertEquals(Log.WARN, last().type);

        FloggerPlus.e(new IllegalStateException("bad state"));
        assertEquals(Log.ERROR, last().type);
        assertTrue(last().msg.startsWith("java.lang.IllegalStateException: bad state"));
        assertTrue(last().msg.contains("at com.sdk.ks.sdktools.log.LogOutputTest"));

        Logger.d("init url: %s", "http://127.0.0.1:18766");
        assertEquals(Log.DEBUG, last().type);
        assertEquals("init url: http://127.0.0.1:18766", last().msg);
        assertEquals(6, logs().size());
    }

    @Test
    public void jsonIsPrettyPrinted() {
        FloggerPlus.json("{\"code\":0,\"data\":{\"d\":\"x\"}}");
        assertEquals("{\n    \"code\": 0,\n    \"data\": {\n        \"d\": \"x\"\n    }\n}", last().msg);
        FloggerPlus.json("not json");
        assertEquals(Log.ERROR, last().type);
    }

    @Test
    public void nothingIsWrittenWhenDebugIsOff() {
        FloggerPlus.init(false);
        Logger.init("KSSDK", false);
        try {
            FloggerPlus.e("hidden");
            Logger.d("hidden");
            assertTrue(logs().isEmpty());
        } finally {
            FloggerPlus.init(true);
            Logger.init("KSSDK", true);
        }
    }
}

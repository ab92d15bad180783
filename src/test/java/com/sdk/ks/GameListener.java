/*
 * Test listener for SDK answers that keeps a readable log of init and login results. Pay and
 * activation callbacks do nothing here, and tests override activesuc when they need it.
 */
package com.sdk.ks;

import com.sdk.ks.sdktools.listeners.SDKControllerListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game's SDKControllerListener in tests: records each init and login answer, in order
 * ("initSuccess", "initFail", "loginSuccess", "loginFail:" + message).
 */
public class GameListener implements SDKControllerListener {
    /**
     * Copy-on-write, so callbacks can add entries while a test reads the list.
     */
    public final List<String> events = new CopyOnWriteArrayList<>();

    @Override
    public void initSuccess(String result, boolean isSuccess) {
        events.add("initSuccess");
    }

    @Override
    public void initFail(String result, boolean isSuccess) {
        events.add("initFail");
    }

    @Override
    public void loginSuccess(String result) {
        events.add("loginSuccess");
    }

    @Override
    public void loginFail(String result) {
        // Only the login failure keeps the SDK's message, so tests can assert on why it failed.
        events.add("loginFail:" + result);
    }

    @Override
    public void paySuccess(String msg, String price, String orderId, String productId, String data) {
    }

    @Override
    public void payFail(String msg, String price, String orderId, String productId) {
    }

    @Override
    public void activesuc(boolean isDialog) {
    }
}

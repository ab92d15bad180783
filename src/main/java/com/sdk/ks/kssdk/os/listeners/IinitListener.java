/*
 * Receives the init outcome: a string map on success, a message on failure.
 */
package com.sdk.ks.kssdk.os.listeners;

import java.util.Map;

public interface IinitListener {
    void initSuc(Map<String, String> result);

    void initFailed(String msg);
}

/*
 * Callback that hands a billing result over as an untyped object.
 */
package com.sdk.ks.sdktools.listeners.pay;

public interface BillingClientListener {
    public void result(Object object);
}

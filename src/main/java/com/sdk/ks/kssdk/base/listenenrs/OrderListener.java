/*
 * Order callback: the order with its PayParams on success, otherwise a message.
 */
package com.sdk.ks.kssdk.base.listenenrs;

import com.sdk.ks.kssdk.base.pay.PayParams;

public interface OrderListener {
    void orderSuccess(IOrder order, PayParams payParams);

    void orderFail(String msg);
}

/*
 * A parsed order answer: IResponse's code and msg plus the order id.
 */
package com.sdk.ks.kssdk.base.listenenrs;

public interface IOrder extends IResponse {
    String getOrder_id();
}

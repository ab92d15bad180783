package com.sdk.ks.kssdk.base.bean;

import com.sdk.ks.kssdk.base.api.response.BaseResponse;
import com.sdk.ks.kssdk.base.listenenrs.IOrder;

/**
 * Answer of the order request: the order id the server made.
 */
public class BaseOrderId extends BaseResponse implements IOrder {
    private String order_id;

    @Override
    public String getOrder_id() {
        return order_id;
    }
}

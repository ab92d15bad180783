/*
 * Builds and submits a purchase order. init gets PayParams from Repository, copies them into an
 * OrderParams request and sends it through ApiManager.order. The response code picks the callback:
 * 0 calls OrderListener.orderSuccess with the order data and the original PayParams, 1179 or 1180
 * are only logged, and any other code calls orderFail with the server message. One shared instance
 * keeps a Repository, which is created on the first order.
 */
package com.sdk.ks.kssdk.base.pay;

import android.app.Activity;

import com.sdk.ks.kssdk.KS;
import com.sdk.ks.kssdk.base.api.ApiManager;
import com.sdk.ks.kssdk.base.api.request.OrderParams;
import com.sdk.ks.kssdk.base.bean.BaseOrderId;
import com.sdk.ks.kssdk.base.listenenrs.ApiCallBack;
import com.sdk.ks.kssdk.base.listenenrs.IOrder;
import com.sdk.ks.kssdk.base.listenenrs.OnGetListenerWithSpecial;
import com.sdk.ks.kssdk.base.listenenrs.OrderListener;
import com.sdk.ks.kssdk.dialog.DialogUtils;
import com.sdk.ks.kssdk.tools.GsonUtil;
import com.sdk.ks.sdktools.data.UserData;
import com.sdk.ks.sdktools.log.FloggerPlus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一下单接口
 */
public class CreateOrder {

    private Repository repository = null;
    private static CreateOrder instance;

    /**
     * Creates the shared instance on the first call; later calls return that same object.
     */
    public static CreateOrder Instance() {
        if (instance == null) {
            instance = new CreateOrder();
        }
        return instance;
    }

    /**
     * Shows a dialog on the activity and then builds the request. The result arrives later through
     * orderListener, not as a return value.
     */
    public void init(String productId, int price, Activity activity, OrderListener orderListener, String callBackUrl, String extra) {
        DialogUtils.Ins().show(activity,"");
        if (repository == null) {
            repository = new Repository();
        }
        PayParams params = repository.createPayParams(productId, KS.purchaseType, price, callBackUrl, extra);

        // Stays "0000" only when extra is not valid JSON. Valid JSON without a playerId key gives
        // an empty string, because optString returns "" for missing keys.
        String userID="0000";
        try {
            JSONObject o = new JSONObject(extra);
            userID = o.optString("playerId");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OrderParams order = new OrderParams();
        order.setExt(GsonUtil.GsonToString(UserData.Instance().getParams()));

        order.setUser_id(userID);
        // Numbers become strings by concatenation, so server id 1 becomes "1" and role level 100
        // becomes "100".
        order.setServer_id(params.getServerId() + "");
        order.setServer_name(params.getServerName());
        order.setRole_id(params.getRoleId());
        order.setRole_name(params.getRoleName());
        order.setRole_level(params.getRoleLevel() + "");
        // Amount is Repository's total price, which equals the price passed to init, so a price of
        // 600 is sent as "600".
        order.setAmount(params.getTotalPrice() + "");
        order.setNotify_url(params.getCallBackUrl());
        order.setCallback_info(params.getExtension());
        order.setExt(params.getExtension());
        order.setProductId(params.getProductId());
        order.setProductName(params.getProductName());
        order.setProductDesc(params.getProductDesc());
        order.setCp_product_id(params.getProductId()+"");
        order.setAge(""+UserData.Instance().getAge());
        FloggerPlus.i("提交支付");
        getOrder(params, order, getOrderClass(), orderListener);
    }


    /**
     * 获取订单
     */
    private void getOrder(final PayParams params, final OrderParams orderParams, Class<? extends IOrder> clazz, final OrderListener orderListener) {
        FloggerPlus.d("开始下单，下单前的TotalPrice : " + orderParams.getAmount());
        // The anonymous listener keeps params, so a success can pass both the order data and the
        // PayParams to orderListener.
        orderResult(orderParams, clazz, new OnGetListenerWithSpecial<IOrder>() {

            @Override
            public void onGetSuccess(IOrder data) {
                FloggerPlus.d("订单获取成功 : " + data.toString());
                orderListener.orderSuccess(data, params);
            }

            @Override
            public void onGetFail(String msg) {
                FloggerPlus.d("订单获取失败：" + msg);
                orderListener.orderFail(msg);
            }

            @Override
            public void onSpecial(IOrder data) {
                // These codes are only logged, and neither orderSuccess nor orderFail is called,
                // so the caller gets no result for them.
                FloggerPlus.d("下单返回特殊情况 code = " + data.getCode());
            }

        });
    }

    /**
     * 获取订单
     */
    private void orderResult(final OrderParams orderParams, Class<? extends IOrder> clazz, final OnGetListenerWithSpecial<IOrder> listener) {
        ApiManager.order(orderParams, clazz, new ApiCallBack<IOrder>() {

            @Override
            public void onFinish(IOrder data) {
                // This check runs before the zero test, so 1179 and 1180 never reach onGetFail.
                if (data.getCode() == 1179 || data.getCode() == 1180) {
                    listener.onSpecial(data);
                } else {

                    if (data.getCode() != 0) {
                        listener.onGetFail(data.getMsg());

                    } else {
                        listener.onGetSuccess(data);
                    }
                }
            }

        });
    }


    /**
     * Gives ApiManager the IOrder type to parse the response into.
     */
    private Class<? extends IOrder> getOrderClass() {
        return BaseOrderId.class;
    }
}

/*
 * Forwards game reports (ad views, ad rewards, prop use, online time) to KSReportService. It does
 * so only after SDK init has succeeded and a user is logged in, as read from KS's static flags.
 * systemSwitch and getPayPalOut fetch server data asynchronously and turn each response into a
 * JSON string for the caller's listener. The PayPal-out object is built by string concatenation
 * around JSONArray pieces from the private helpers, each of which maps one response list.
 * ValueJson adds eight flattened value tables. Failures are passed on as fixed codes, never as the
 * server's message.
 */
package com.sdk.ks.kssdk;

import com.sdk.ks.kssdk.base.api.response.PayPalOutResponse;
import com.sdk.ks.kssdk.base.api.response.SystemSwitchResponse;
import com.sdk.ks.kssdk.base.listenenrs.OnGetListener;
import com.sdk.ks.kssdk.service.KSReportService;
import com.sdk.ks.sdktools.listeners.report.PayPalOutListener;
import com.sdk.ks.sdktools.listeners.report.ReportListener;
import com.sdk.ks.sdktools.listeners.report.SystemSwitchListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KSReport implements ReportListener {

    /**
     * Holds the PayPal-out JSON from the last success. Each response rebuilds it in full, and
     * nothing else in this class reads it.
     */
    private String payPalOutJson = "";

    /**
     * 激励视频广告上报
     */

    @Override
    public void adWatchUpload(String adType, String award) {

        // Without init or login the report is dropped silently, with no callback. The other plain
        // reports guard the same way.
        if (!KS.initSuc) {
            return;
        }
        if (!KS.isLogin) {
            return;
        }
        KSReportService.Instance().adWatchUpload(adType, award);
    }

    /**
     * 广告奖励上报
     */
    @Override
    public void adRewardUpload(String award, String behavior, String behaviorKey, String num) {
        if (!KS.initSuc) {
            return;
        }
        if (!KS.isLogin) {
            return;
        }
        KSReportService.Instance().adRewardUpload(award, behavior, behaviorKey, num);
    }

    /**
     * 上报道具消耗
     */
    @Override
    public void consumeProps(String award, String behavior, int num) {

        if (!KS.initSuc) {
            return;
        }
        if (!KS.isLogin) {
            return;
        }
        KSReportService.Instance().consumeProps(award, behavior, num);
    }

    /**
     * 系统开关
     */
    @Override
    public void systemSwitch(final SystemSwitchListener systemSwitchListener) {
        // Here too the guards return without calling systemSwitchListener, so the caller gets
        // neither success nor fail.
        if (!KS.initSuc) {
            return;
        }
        if (!KS.isLogin) {
            return;
        }
        KSReportService.Instance().systemSwitch(new OnGetListener<SystemSwitchResponse>() {
            @Override
            public void onGetFail(String e) {
                // The server's error text is dropped, and every failure yields the same fixed
                // JSON.
                systemSwitchListener.fail("{\"code\":-1,\"name\":\"systemSwitch\"}");
            }

            @Override
            public void onGetSuccess(SystemSwitchResponse data) {
                // A response with a nonzero code is treated like a request failure.
                if (data.getCode() != 0) {
                    systemSwitchListener.fail("{\"code\":-1,\"name\":\"systemSwitch\"}");
                    return;
                }

                String switchJson = "";
                // Joins each status as "feature_name":level and adds a comma after all but the
                // last. Statuses (a,1) and (b,0) give "a":1,"b":0.
                for (int i = 0; i < data.getStatuses().size(); i++) {
                    if (i == data.getStatuses().size() - 1) {
                        switchJson += "\"" + data.getStatuses().get(i).feature_name() + "\":" + data.getStatuses().get(i).getLevel() + "";
                    } else {
                        switchJson += "\"" + data.getStatuses().get(i).feature_name() + "\":" + data.getStatuses().get(i).getLevel() + ",";
                    }
                }

                // Wraps the pairs in braces with code 0 and the name, giving
                // {"a":1,"b":0,"code":0,"name":"systemSwitch"}. An empty list gives
                // {"code":0,"name":"systemSwitch"} with no stray comma.
                switchJson = "{" + switchJson + (switchJson.isEmpty() ? "" : ",") + "\"code\":0,\"name\":\"systemSwitch\"}";
                systemSwitchListener.success(switchJson);
            }
        });
    }

    /**
     * PayPal转出
     */

    @Override
    public void getPayPalOut(final PayPalOutListener payPalOutListener) {
        // Unlike the plain reports, a missing init or login is answered with fail("-1"), so this
        // listener always gets a result.
        if (!KS.initSuc || !KS.isLogin) {
            payPalOutListener.fail("-1");
            return;
        }
        KSReportService.Instance().getPayPalOut(new OnGetListener<PayPalOutResponse>() {
            @Override
            public void onGetFail(String msg) {
                payPalOutListener.fail("-1");
            }

            @Override
            public void onGetSuccess(PayPalOutResponse data) {
                try {
                    // Six keys take JSONArray text from the helpers, and the amazon and google
                    // lists use the PayPal shape. ValueJson returns bare key:value pairs without
                    // braces, so a plain comma goes before it and the closing brace after it.
                    payPalOutJson = "{\"wZNetworkTaskData\":" + TaskJson(data.output_list.wzdata.task).toString()
                            + ",\"wZNetworkDiamondsData\":" + DiamondsJson(data.output_list.wzdata.diamonds).toString()
                            + ",\"wZNetworkSwData\":" + SwJson(data.output_list.wzdata.iphone).toString()
                            + ",\"wzNetworkPayPalData\":" + PaypalJson(data.output_list.wzdata.paypal).toString()
                            + ",\"wZNetworkAmazonData\":" + PaypalJson(data.output_list.wzdata.amazon).toString()
                            + ",\"wZNetworkGoogleData\":" + PaypalJson(data.output_list.wzdata.google).toString()
                            + "," + ValueJson(data.output_list.wzdata.valueJson) + "}";

                    payPalOutListener.success(payPalOutJson);
                } catch (JSONException e) {
                    // Any JSONException from the helpers gives the same fail("-1") as a request
                    // failure.
                    payPalOutListener.fail("-1");
                }
            }
        });
    }

    /**
     * 在线时长上报
     */
    @Override
    public void onlineTime(String operation_type) {
        if (!KS.initSuc) {
            return;
        }
        if (!KS.isLogin) {
            return;
        }
        KSReportService.Instance().onlineTime(operation_type);

    }

    /**
     * Maps each entry, in list order, to an object with its thirteen price, stage-time,
     * video-limit and card fields. An empty list gives []. The PayPal, Amazon and Google lists all
     * use it, so they share these keys.
     */
    private JSONArray PaypalJson(List<PayPalOutResponse.PayPal> paypal) throws JSONException {

        JSONArray array = new JSONArray();

        for (PayPalOutResponse.PayPal pay : paypal) {

            JSONObject object = new JSONObject();
            object.put("price", pay.price);
            object.put("h_24stageTime", pay.h_24stageTime);
            object.put("h_maxVideo", pay.h_maxVideo);

            object.put("stageTime_1", pay.stageTime_1);
            object.put("maxStageTime_1", pay.maxStageTime_1);
            object.put("maxVideo_1", pay.maxVideo_1);

            object.put("stageTime_2", pay.stageTime_2);
            object.put("maxVideo_2", pay.maxVideo_2);

            object.put("stageTime_3", pay.stageTime_3);
            object.put("maxVideo_3", pay.maxVideo_3);

            object.put("stageTime_4", pay.stageTime_4);
            object.put("maxStageTime_4", pay.maxStageTime_4);

            object.put("card", pay.card);

            array.put(object);
        }

        return array;
    }

    /**
     * Each task becomes an object with maxVideo, card and amount, in list order.
     */
    private JSONArray TaskJson(List<PayPalOutResponse.Task> tasks) throws JSONException {

        JSONArray array = new JSONArray();

        for (PayPalOutResponse.Task task : tasks) {

            JSONObject object = new JSONObject();
            object.put("maxVideo", task.maxVideo);
            object.put("card", task.card);
            object.put("amount", task.amount);

            array.put(object);
        }

        return array;
    }

    /**
     * Feeds the wZNetworkSwData key. Each entry keeps fragment, the four stage-time groups,
     * videoNum and card.
     */
    private JSONArray SwJson(List<PayPalOutResponse.Iphone> iphones) throws JSONException {
        JSONArray array = new JSONArray();

        for (PayPalOutResponse.Iphone iphone : iphones) {

            JSONObject object = new JSONObject();
            object.put("fragment", iphone.fragment);

            object.put("stageTime_1", iphone.stageTime_1);
            object.put("maxStageTime_1", iphone.maxStageTime_1);
            object.put("maxVideo_1", iphone.maxVideo_1);
            object.put("stageTime_2", iphone.stageTime_2);
            object.put("maxVideo_2", iphone.maxVideo_2);
            object.put("stageTime_3", iphone.stageTime_3);
            object.put("maxVideo_3", iphone.maxVideo_3);
            object.put("stageTime_4", iphone.stageTime_4);
            object.put("maxStageTime_4", iphone.maxStageTime_4);
            object.put("videoNum", iphone.videoNum);
            object.put("card", iphone.card);

            array.put(object);
        }
        return array;
    }

    /**
     * Uses the same keys as PaypalJson, plus diamondsCount for each entry.
     */
    private JSONArray DiamondsJson(List<PayPalOutResponse.Diamonds> diamonds) throws JSONException {
        JSONArray array = new JSONArray();

        for (PayPalOutResponse.Diamonds diamond : diamonds) {

            JSONObject object = new JSONObject();
            object.put("price", diamond.price);
            object.put("h_24stageTime", diamond.h_24stageTime);
            object.put("h_maxVideo", diamond.h_maxVideo);

            object.put("stageTime_1", diamond.stageTime_1);
            object.put("maxStageTime_1", diamond.maxStageTime_1);
            object.put("maxVideo_1", diamond.maxVideo_1);

            object.put("stageTime_2", diamond.stageTime_2);
            object.put("maxVideo_2", diamond.maxVideo_2);

            object.put("stageTime_3", diamond.stageTime_3);
            object.put("maxVideo_3", diamond.maxVideo_3);

            object.put("stageTime_4", diamond.stageTime_4);
            object.put("maxStageTime_4", diamond.maxStageTime_4);

            object.put("card", diamond.card);
            object.put("diamondsCount", diamond.diamondsCount);

            array.put(object);
        }

        return array;
    }

    /**
     * Flattens each of eight two-dimensional tables into one object keyed "index" + row + column.
     * A table [[a,b],[c]] gives {"index00":a,"index01":b,"index10":c}, and an empty table gives
     * {}.
     */
    private String ValueJson(PayPalOutResponse.valueJson value) throws JSONException {
        JSONArray diamondsValue = new JSONArray();
        JSONArray diamondsStage = new JSONArray();
        JSONArray paypalValue = new JSONArray();
        JSONArray palpayStage = new JSONArray();
        JSONArray amazonValue = new JSONArray();
        JSONArray amazonStage = new JSONArray();
        JSONArray iphoneValue = new JSONArray();
        JSONArray iphoneStage = new JSONArray();

        JSONObject dv = new JSONObject();
        JSONObject ds = new JSONObject();
        JSONObject pv = new JSONObject();
        JSONObject ps = new JSONObject();
        JSONObject av = new JSONObject();
        JSONObject avs = new JSONObject();
        JSONObject iv = new JSONObject();
        JSONObject ivs = new JSONObject();

        for (int i = 0; i < value.diamondsValue.length; i++) {
            for (int i1 = 0; i1 < value.diamondsValue[i].length; i1++) {
                dv.put("index" + String.valueOf(i) + String.valueOf(i1), value.diamondsValue[i][i1]);
            }
        }

        for (int i = 0; i < value.diamondsStage.length; i++) {
            for (int i1 = 0; i1 < value.diamondsStage[i].length; i1++) {
                ds.put("index" + String.valueOf(i) + String.valueOf(i1), value.diamondsStage[i][i1]);
            }
        }

        for (int i = 0; i < value.paypalValue.length; i++) {
            for (int i1 = 0; i1 < value.paypalValue[i].length; i1++) {
                pv.put("index" + String.valueOf(i) + String.valueOf(i1), value.paypalValue[i][i1]);
            }
        }

        for (int i = 0; i < value.palpayStage.length; i++) {
            for (int i1 = 0; i1 < value.palpayStage[i].length; i1++) {
                ps.put("index" + String.valueOf(i) + String.valueOf(i1), value.palpayStage[i][i1]);
            }
        }

        for (int i = 0; i < value.amazonValue.length; i++) {
            for (int i1 = 0; i1 < value.amazonValue[i].length; i1++) {
                av.put("index" + String.valueOf(i) + String.valueOf(i1), value.amazonValue[i][i1]);
            }
        }

        for (int i = 0; i < value.amazonStage.length; i++) {
            for (int i1 = 0; i1 < value.amazonStage[i].length; i1++) {
                avs.put("index" + String.valueOf(i) + String.valueOf(i1), value.amazonStage[i][i1]);
            }
        }

        for (int i = 0; i < value.iphoneValue.length; i++) {
            for (int i1 = 0; i1 < value.iphoneValue[i].length; i1++) {
                iv.put("index" + String.valueOf(i) + String.valueOf(i1), value.iphoneValue[i][i1]);
            }
        }

        for (int i = 0; i < value.iphoneStage.length; i++) {
            for (int i1 = 0; i1 < value.iphoneStage[i].length; i1++) {
                ivs.put("index" + String.valueOf(i) + String.valueOf(i1), value.iphoneStage[i][i1]);
            }
        }

        // Each object becomes the single element of its array, so every table appears as [{...}]
        // in the output.
        diamondsValue.put(dv);
        diamondsStage.put(ds);
        paypalValue.put(pv);
        palpayStage.put(ps);
        amazonValue.put(av);
        amazonStage.put(avs);
        iphoneValue.put(iv);
        iphoneStage.put(ivs);

        // Returns the eight pairs with no enclosing braces, ready to be spliced into the object
        // built in getPayPalOut.
        return "\"diamondsValue\":" + diamondsValue.toString() + ",\"diamondsStage\":" + diamondsStage.toString()
                + ",\"paypalValue\":" + paypalValue.toString() + ",\"palpayStage\":" + palpayStage.toString()
                + ",\"amazonValue\":" + amazonValue.toString() + ",\"amazonStage\":" + amazonStage.toString()
                + ",\"iphoneValue\":" + iphoneValue.toString() + ",\"iphoneStage\":" + iphoneStage.toString();
    }

}

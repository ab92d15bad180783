/*
 * Sends game stats and reward reports to one server as POST requests, each carrying a parameter
 * map built by getHeadInfo. Each report method first stores its own values in instance fields.
 * getHeadInfo then merges those values with user, app and device data and clears them.
 * systemSwitch and getPayPalOut pass the parsed response to a listener, while the other reports
 * ignore it. Any exception raised while building or sending a request is logged and swallowed, so
 * callers get no failure signal.
 */
package com.sdk.ks.kssdk.service;

import com.sdk.ks.kssdk.KS;
import com.sdk.ks.kssdk.base.api.Api;
import com.sdk.ks.kssdk.base.api.ApiClient;
import com.sdk.ks.kssdk.base.api.response.PayPalOutResponse;
import com.sdk.ks.kssdk.base.api.response.ReportResponse;
import com.sdk.ks.kssdk.base.api.response.SystemSwitchResponse;
import com.sdk.ks.kssdk.base.listenenrs.ApiCallBack;
import com.sdk.ks.kssdk.base.listenenrs.OnGetListener;
import com.sdk.ks.kssdk.base.misc.PhoneInfo;
import com.sdk.ks.kssdk.os.util.LanguageUtils;
import com.sdk.ks.kssdk.tools.ManifestUtil;
import com.sdk.ks.sdktools.data.UserData;
import com.sdk.ks.sdktools.log.FloggerPlus;

import java.util.HashMap;
import java.util.Map;

public class KSReportService {
    private String BASIC_URL_TITLE = Api.url("https://sdk-api.example/");
    /**
     * Each endpoint is the same base URL with a different "ct" and "ac" query pair, so the action
     * is chosen by URL and not by the parameter map.
     */
    private String GET_SYSTEMSWITCH = BASIC_URL_TITLE + "?ct=coinDozer&ac=getSystemSwitch";
    private String GET_ADREWARDUPLOAD = BASIC_URL_TITLE + "?ct=coinDozer&ac=adRewardUpload";
    private String GET_ADWATCHUPLOAD = BASIC_URL_TITLE + "?ct=coinDozer&ac=adWatchUpload";
    private String GETPAYPALOUT = BASIC_URL_TITLE + "?ct=coinDozer&ac=getPayPalOut";
    private String ONLINETIME = BASIC_URL_TITLE + "?ct=stats&ac=onlineTime";
    private String CONSUMPROPS = BASIC_URL_TITLE + "?ct=coinDozer&ac=consumeProps";
    /**
     * Set by a report just before its request; getHeadInfo sends them once and clears them, so a
     * later report carries only its own values.
     */
    private String behavior = null;
    private String num = null;
    private String adType = null;
    private String award = null;
    private String behavior_key = null;
    private String operation_type = null;

    /**
     * Created on the first Instance() call and reused afterwards, so every caller shares the same
     * pending report fields.
     */
    private static KSReportService ins;
    public static KSReportService Instance() {
        if (ins == null)
            ins = new KSReportService();
        return ins;
    }

    /**
     * 开关
     */
    public void systemSwitch(final OnGetListener<SystemSwitchResponse> listener) {
        try {
            Map<String, String> params = getHeadInfo();
            // The listener is called only from onFinish, with whatever ApiClient parsed into a
            // SystemSwitchResponse, and it is not called when an exception is caught below.
            ApiClient.postNafCommonApi(GET_SYSTEMSWITCH, params, SystemSwitchResponse.class, new ApiCallBack<SystemSwitchResponse>() {

                @Override
                public void onFinish(SystemSwitchResponse response) {
                    listener.onGetSuccess(response);
                }
            });
        } catch (Exception e) {
            // Catches failures from getHeadInfo as well as from the post call; nothing is retried.
            FloggerPlus.e(e);
        }
    }

    /**
     * 道具消耗上报
     */
    public void consumeProps(String award, String behavior, int num) {
        this.award = award;
        this.behavior = behavior;
        // The int is turned into text (3 becomes "3"), so this report always sends "number".
        this.num = num + "";
        try {
            Map<String, String> params = getHeadInfo();
            // adType is not set here, so this request's ad_type entry holds null.
            ApiClient.postNafCommonApi(CONSUMPROPS, params, ReportResponse.class, new ApiCallBack<ReportResponse>() {

                @Override
                public void onFinish(ReportResponse response) {

                }
            });
        } catch (Exception e) {
            FloggerPlus.e(e);
        }
    }

    /**
     * 广告观看上报
     */
    public void adWatchUpload(String adType, String award) {
        // behavior and num are not set, so this report sends only award and ad_type besides the
        // common fields.
        this.adType = adType;
        this.award = award;
        try {
            Map<String, String> params = getHeadInfo();
            ApiClient.postNafCommonApi(GET_ADWATCHUPLOAD, params, ReportResponse.class, new ApiCallBack<ReportResponse>() {

                @Override
                public void onFinish(ReportResponse response) {

                }
            });
        } catch (Exception e) {
            FloggerPlus.e(e);
        }
    }

    /**
     * 广告奖励上报
     */
    public void adRewardUpload(String award, String behavior, String behavior_key, String num) {
        this.award = award;
        this.behavior = behavior;
        // Passing null leaves "number" out of this request.
        this.num = num;
        // adType is left unset, so ad_type goes out as null for this report.
        this.behavior_key = behavior_key;
        try {
            Map<String, String> params = getHeadInfo();
            ApiClient.postNafCommonApi(GET_ADREWARDUPLOAD, params, ReportResponse.class, new ApiCallBack<ReportResponse>() {

                @Override
                public void onFinish(ReportResponse response) {

                }
            });
        } catch (Exception e) {
            FloggerPlus.e(e);
        }
    }


    /**
     * 提现金额
     */
    public void getPayPalOut(final OnGetListener<PayPalOutResponse> listener) {
        try {
            Map<String, String> params = getHeadInfo();
            ApiClient.postNafCommonApi(GETPAYPALOUT, params, PayPalOutResponse.class, new ApiCallBack<PayPalOutResponse>() {

                @Override
                public void onFinish(PayPalOutResponse response) {
                    // Like systemSwitch, this forwards the response unchanged, and the listener
                    // never hears about a caught exception.
                    listener.onGetSuccess(response);
                }
            });
        } catch (Exception e) {
            FloggerPlus.e(e);
        }
    }

    /**
     * 在线时长
     */
    public void onlineTime(String operation_type) {
        // Only operation_type is set, so award, behavior, number and behavior_key are left out of
        // this request.
        this.operation_type = operation_type;
        try {
            Map<String, String> params = getHeadInfo();
            ApiClient.postNafCommonApi(ONLINETIME, params, ReportResponse.class, new ApiCallBack<ReportResponse>() {
                @Override
                public void onFinish(ReportResponse response) {

                }
            });
        } catch (Exception e) {
            FloggerPlus.e(e);
        }
    }

    /**
     * 公共参数
     */
    public Map<String, String> getHeadInfo() {
        // A new map is built on every call, so requests never share a map.
        Map<String, String> map = new HashMap<>();
        // user_id is added only when UserData has one, for example before login it is absent.
        if (UserData.Instance().getUserId() != null)
            map.put("user_id", UserData.Instance().getUserId());
        if (award != null)
            map.put("award", award);
        // Unlike the keys around it, ad_type is always put, even when adType is null.
        map.put("ad_type", adType);
        map.put("cate_id", "");
        if (operation_type != null)
            map.put("operation_type", operation_type);
        if (behavior != null)
            map.put("behavior", behavior);
        if (num != null)
            map.put("number", num);
        if (behavior_key != null)
            map.put("behavior_key", behavior_key);

        // App and SDK identity values are read from UserData on every call, so changes to UserData
        // show up in the next report.
        map.put("channel", UserData.Instance().getChannel());
        map.put("channel_id", "0");
        map.put("platform_version", UserData.Instance().getChannelVersion());
        map.put("game_id", UserData.Instance().getGameID());
        map.put("app_id", UserData.Instance().getAppId());
        map.put("game_name", UserData.Instance().getGameName());
        map.put("from_id", UserData.Instance().getPackageID());
        map.put("version", UserData.Instance().getSDK_VERSION());
        // The SDK version number is sent as text, built by string concatenation.
        map.put("version_int", (UserData.Instance().getSDK_VERSION_INT() + ""));
        map.put("game_version", ManifestUtil.getVersionName(KS.activity));

        // Device values come from PhoneInfo bound to KS.activity, which must already be set before
        // any report is made.
        map.put("imei", PhoneInfo.getInstance(KS.activity).IMEI);
        map.put("mac", PhoneInfo.getInstance(KS.activity).mac);
        map.put("deviceId", PhoneInfo.getInstance(KS.activity).deviceInfo);
        map.put("utma", PhoneInfo.getInstance(KS.activity).utma);
        map.put("screen", PhoneInfo.getInstance(KS.activity).resolution);
        map.put("model", PhoneInfo.model);
        map.put("brand", PhoneInfo.brand);
        // os is a fixed "1" for every request from this class.
        map.put("os", "1");
        map.put("os_api", (PhoneInfo.getInstance(KS.activity).androidLevel) + "");
        map.put("os_version", PhoneInfo.getInstance(KS.activity).androidVersion);
        map.put("simulator", PhoneInfo.getInstance(KS.activity).isEmulator);
        map.put("isroot", PhoneInfo.getInstance(KS.activity).isRoot);
        map.put("serial", PhoneInfo.getInstance(KS.activity).serial);
        map.put("serial_number", PhoneInfo.getInstance(KS.activity).serialNumber);
        map.put("imsi", PhoneInfo.getInstance(KS.activity).IMSI);
        map.put("android_id", PhoneInfo.getInstance(KS.activity).android_Id);
        map.put("net", PhoneInfo.getInstance(KS.activity).getNetWorkType());
        map.put("operators", PhoneInfo.getInstance(KS.activity).operatCodeStr);
        map.put("location", PhoneInfo.getInstance(KS.activity).getLocation());
        map.put("local_uuid", PhoneInfo.getInstance(KS.activity).uuidstr);
        map.put("tf_id", "0");
        map.put("phone", "");
        map.put("is_bind_phone", "0");
        map.put("is_realname", "0");
        map.put("language", LanguageUtils.getLanguage(KS.activity));
        // Values that a report sets are kept only until the next map is built. For example,
        // adWatchUpload("x", "5") followed by onlineTime("start") sends award "5" only in the
        // first request. Calling getHeadInfo directly also discards values that were set but not
        // yet sent.
        behavior = num = adType = award = behavior_key = operation_type = null;

        return map;
    }
}

/*
 * Builds the requests for init, the downtime check, orders and login. Each POST call starts from
 * getHeadInfo's map of channel, game, SDK, device, network and language values, merges
 * call-specific parameters over it, and passes it to ApiClient.postNafCommonApi, which encrypts
 * and sends it. The downtime check is a GET with no parameters. Exceptions while building a
 * request are logged and the callback is then never called.
 */
package com.sdk.ks.kssdk.base.api;

import com.sdk.ks.kssdk.KS;
import com.sdk.ks.kssdk.base.api.request.LoginParams;
import com.sdk.ks.kssdk.base.api.request.OrderParams;
import com.sdk.ks.kssdk.base.api.response.DowntimeResponse;
import com.sdk.ks.kssdk.base.api.response.InitParams;
import com.sdk.ks.kssdk.base.api.response.InitResponse;
import com.sdk.ks.kssdk.base.api.response.LoginResponse;
import com.sdk.ks.kssdk.base.listenenrs.ApiCallBack;
import com.sdk.ks.kssdk.base.listenenrs.IOrder;
import com.sdk.ks.kssdk.base.listenenrs.IResponse;
import com.sdk.ks.kssdk.base.misc.PhoneInfo;
import com.sdk.ks.kssdk.os.util.LanguageUtils;
import com.sdk.ks.kssdk.tools.ManifestUtil;
import com.sdk.ks.sdktools.data.UserData;
import com.sdk.ks.sdktools.log.FloggerPlus;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ApiManager {
    /**
     * 初始化
     */
    public static void initNaf(InitParams initParams, ApiCallBack<InitResponse> callBack) {
        try {
            // The channel id is always passed as 0. Because putAll runs afterwards, initParams
            // keys replace any common key with the same name.
            Map<String, String> headInfo = getHeadInfo(UserData.Instance().getChannel(),
                    0, UserData.Instance().getChannelVersion());
            if (initParams != null && initParams.getParams() != null
                    && !initParams.getParams().isEmpty()) {
                headInfo.putAll(initParams.getParams());
            }
            // The InitResponse reaches callBack on the background worker thread, not on the
            // caller's thread.
            ApiClient.postNafCommonApi(Api.BASIC_URL_INIT_SDK, headInfo, InitResponse.class, callBack);
        } catch (Exception e) {
            FloggerPlus.e(e);
        }
    }

    /**
     * 停服维护
     */
    public static void getDowntime(ApiCallBack<DowntimeResponse> callBack) {
        // This GET delivers its result through a Handler created on the calling thread, so it has
        // to be called from a thread with a Looper.
        ApiClient.getNafCommonApi(Api.BASIC_URL_DOWNTIME, null, DowntimeResponse.class, callBack);
    }

    /**
     * 订单
     */
    public static void order(OrderParams orderParams, Class<? extends IResponse> clz, ApiCallBack<IOrder> callBack) {
        try {
            Map<String, String> headInfo = getHeadInfo(UserData.Instance().getChannel(),
                    0, UserData.Instance().getChannelVersion());
            // A null orderParams makes bean2Map throw; the catch below logs it and callBack is
            // never invoked.
            Map<String, String> params = bean2Map(orderParams);
            if (!params.isEmpty()) {
                headInfo.putAll(params);
            }
            // The object handed to callBack is an instance of clz, parsed from the decrypted
            // reply.
            ApiClient.postNafCommonApi(Api.BASIC_URL_ORDER, headInfo, clz, callBack);
        } catch (Exception e) {
            FloggerPlus.e(e);
        }
    }

    /**
     * 登录
     */
    public static void login(LoginParams loginParams,
                             ApiCallBack<LoginResponse> callBack) {
        try {
            Map<String, String> headInfo = getHeadInfo(UserData.Instance().getChannel(),
                    0, UserData.Instance().getChannelVersion());
            if (loginParams != null && loginParams.getParams() != null
                    && !loginParams.getParams().isEmpty()) {
                // Login parameters override common keys of the same name, such as language or
                // phone.
                headInfo.putAll(loginParams.getParams());
            }
            ApiClient.postNafCommonApi(Api.BASIC_URL_USER_LOGIN, headInfo, LoginResponse.class, callBack);
        } catch (Exception e) {
            FloggerPlus.e(e);
        }
    }

    /**
     * 获取公共参数
     */
    public static Map<String, String> getHeadInfo(String channelName, int channelId, String channelVersion) {
        // Each call builds a fresh map; values read from UserData or PhoneInfo go in as returned,
        // nulls included.
        Map<String, String> headInfo = new HashMap<>();
        //固定参数
        headInfo.put("channel", channelName);
        // The int is turned into text, so 0 becomes "0".
        headInfo.put("channel_id", String.valueOf(channelId));
        headInfo.put("platform_version", channelVersion);
        headInfo.put("game_id", UserData.Instance().getGameID());
        headInfo.put("app_id", UserData.Instance().getAppId());
        headInfo.put("game_name", UserData.Instance().getGameName());
        headInfo.put("from_id", UserData.Instance().getPackageID());
        headInfo.put("version", UserData.Instance().getSDK_VERSION());
        headInfo.put("version_int", UserData.Instance().getSDK_VERSION_INT() + "");
        headInfo.put("game_version", ManifestUtil.getVersionName(KS.activity));

        //设备相关参数
        headInfo.put("imei", PhoneInfo.getInstance(KS.activity).IMEI);
        headInfo.put("mac", PhoneInfo.getInstance(KS.activity).mac);
        headInfo.put("deviceId", PhoneInfo.getInstance(KS.activity).deviceInfo);
        headInfo.put("utma", PhoneInfo.getInstance(KS.activity).utma);
        headInfo.put("screen", PhoneInfo.getInstance(KS.activity).resolution);
        headInfo.put("model", PhoneInfo.model);
        headInfo.put("brand", PhoneInfo.brand);
        headInfo.put("os", "1");
        headInfo.put("os_api", PhoneInfo.getInstance(KS.activity).androidLevel + "");
        headInfo.put("os_version", PhoneInfo.getInstance(KS.activity).androidVersion);
        headInfo.put("simulator", PhoneInfo.getInstance(KS.activity).isEmulator);
        headInfo.put("isroot", PhoneInfo.getInstance(KS.activity).isRoot);
        headInfo.put("serial", PhoneInfo.getInstance(KS.activity).serial);
        headInfo.put("serial_number", PhoneInfo.getInstance(KS.activity).serialNumber);
        headInfo.put("imsi", PhoneInfo.getInstance(KS.activity).IMSI);
        headInfo.put("android_id", PhoneInfo.getInstance(KS.activity).android_Id);

        //网络环境相关参数
        headInfo.put("net", PhoneInfo.getInstance(KS.activity).getNetWorkType());
        headInfo.put("operators", PhoneInfo.getInstance(KS.activity).operatCodeStr);
        headInfo.put("location", PhoneInfo.getInstance(KS.activity).getLocation());

        headInfo.put("local_uuid", PhoneInfo.getInstance(KS.activity).uuidstr);
        // These keys are sent with fixed values whatever the user's state, unless request
        // parameters replace them.
        headInfo.put("tf_id", "0");
        headInfo.put("phone", "");
        headInfo.put("is_bind_phone", "0");
        headInfo.put("is_realname", "0");

        //多国语言切换
        headInfo.put("language", LanguageUtils.getLanguage(KS.activity));
        return headInfo;
    }

    private static Map<String, String> bean2Map(Object object)
            throws IllegalAccessException {
        Class<?> clz = object.getClass();
        Map<String, String> map = new HashMap();
        // getFields returns public fields only, inherited ones included, so private fields of the
        // bean are never sent.
        Field[] fields = clz.getFields();
        for (Field field : fields) {
            if (field.isSynthetic())
                continue;
            String name = field.getName();
            // A null value matches neither check below and is skipped. Integer values become text,
            // e.g. 5 becomes "5", and every other type, such as Long, is dropped.
            Object value = field.get(object);

            if (value instanceof String) {
                map.put(name, (String) value);
            }
            if (value instanceof Integer) {
                map.put(name, String.valueOf(value));
            }
        }
        return map;
    }

}

/*
 * Creates a server-side payment order and hands its order id to a GetorderCallBack. init converts
 * the price, fills an OrderParams from Repository's PayParams and UserData, and merges its public
 * String and Integer fields over the app and device map from getHeadInfo. On a new thread,
 * encodeNafParams encrypts that map and it is posted. The reply's data.d is then decrypted by
 * decodeResult with the reply's data.ts, using the same getEncKey derivation as the request side.
 * Both callbacks run on that worker thread.
 */
package com.sdk.ks.ksgooglepay;

import android.app.Activity;
import android.text.TextUtils;

import com.sdk.ks.kssdk.KS;
import com.sdk.ks.kssdk.base.api.Api;
import com.sdk.ks.kssdk.base.api.HttpRequest;
import com.sdk.ks.kssdk.base.api.request.OrderParams;
import com.sdk.ks.kssdk.base.misc.PhoneInfo;
import com.sdk.ks.kssdk.base.pay.PayParams;
import com.sdk.ks.kssdk.base.pay.Repository;
import com.sdk.ks.kssdk.os.util.LanguageUtils;
import com.sdk.ks.kssdk.tools.Encryption;
import com.sdk.ks.kssdk.tools.GsonUtil;
import com.sdk.ks.kssdk.tools.MD5Provider;
import com.sdk.ks.kssdk.tools.ManifestUtil;
import com.sdk.ks.sdktools.data.UserData;
import com.sdk.ks.sdktools.log.FloggerPlus;
import com.sdk.ks.sdktools.type.MoneyType;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取订单号
 */
public class GetOrder {
    /**
     * BASIC_URL_ORDER is concatenated from this value at class load, so reassigning this field
     * later would not change the order URL.
     */
    private static String BASIC_URL_TITLE = Api.url("https://sdk-api.example/");
    static String BASIC_URL_ORDER = BASIC_URL_TITLE + "?ct=pay&ac=make_order";

    /**
     * getHeadInfo reads app and device values through KS.activity.
     */
    public static void init(Activity activity, String price, MoneyType moneyType, String productId, String callbackUrl, String attachInfo, final GetorderCallBack orderCallBack) {
        FloggerPlus.i("pay------");
        FloggerPlus.i("pay------2222");
        // For MoneyType.美元 the price is a decimal scaled to hundredths and rounded, so "4.99"
        // becomes 499. Any other type expects an integer string, so "500" stays 500. A price that
        // fails to parse throws NumberFormatException here, before any request or callback.
        int converPrice = moneyType == MoneyType.美元 ? (int) Math.round(Double.parseDouble(price) * 100) : Integer.parseInt(price);
        Repository pay = new Repository();
        final PayParams params = pay.createPayParams(productId, KS.purchaseType, converPrice, callbackUrl,
                attachInfo);
        String playerId;
        // attachInfo is expected to be a JSON object. If it does not parse, playerId falls back to
        // "0000". If it parses without a playerId key, optString yields an empty string.
        try {
            JSONObject jsonObject = new JSONObject(attachInfo);
            playerId = jsonObject.optString("playerId");
        } catch (JSONException e) {
            e.printStackTrace();
            playerId = "0000";
        }
        final OrderParams orderParams = new OrderParams();

        orderParams.setExt(GsonUtil.GsonToString(UserData.Instance().getParams()));
        orderParams.setUser_id(playerId);
        orderParams.setServer_id(params.getServerId() + "");
        orderParams.setServer_name(params.getServerName());
        orderParams.setRole_id(params.getRoleId());
        orderParams.setRole_name(params.getRoleName());
        orderParams.setRole_level(params.getRoleLevel() + "");
        orderParams.setAmount(params.getTotalPrice() + "");
        orderParams.setNotify_url(params.getCallBackUrl());
        orderParams.setCallback_info(params.getExtension());
        orderParams.setExt(params.getExtension());//额外参数
        orderParams.setProductId(params.getProductId());//商品id
        orderParams.setProductName(params.getProductName());//商品名称
        orderParams.setProductDesc(params.getProductDesc());//商品描述
        orderParams.setCp_product_id(params.getProductId() + "");
        orderParams.setAge(UserData.Instance().getAge() + "");//玩家年龄

        FloggerPlus.i("提交支付");

        try {
            // channel_id is always sent as 0 from this path.
            final Map<String, String> headparam = getHeadInfo(UserData.Instance().getChannel(), 0, UserData.Instance().getChannelVersion());

            // Order fields are merged after the header entries, so an order field sharing a header
            // key's name replaces that header value in the posted map.
            Map<String, String> beanInfo = bean2Map(orderParams);
            if (!beanInfo.isEmpty()) {
                headparam.putAll(beanInfo);
            }

            // The POST runs on a new thread so the caller is not blocked, which means
            // orderCallBack is invoked from this worker thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String orderId = "";
                    String result = HttpRequest.post(BASIC_URL_ORDER, encodeNafParams(headparam));
                    FloggerPlus.i("result--" + result);
                    try {
                        // A body that is not JSON, such as an empty reply, throws here and ends in
                        // orderFail with the parse message.
                        JSONObject jsonObject = new JSONObject(result);
                        String data_code = jsonObject.optString("code");
                        String data_msg = jsonObject.optString("msg");
                        JSONObject data_data = jsonObject.optJSONObject("data");
                        // A reply without a data object leaves d and ts empty, and decodeResult
                        // then returns an empty string.
                        String data_d = data_data != null ? data_data.optString("d") : "";
                        String data_ts = data_data != null ? data_data.optString("ts") : "";
                        String dataOrder = decodeResult(data_d, data_ts);
                        FloggerPlus.i("dataOrder--" + dataOrder);

                        // Only code "0" counts as success. If dataOrder is empty or not JSON, the
                        // constructor below throws and the catch reports orderFail instead of
                        // orderSuccess.
                        if ("0".equals(data_code)) {
                            JSONObject objectOrder = new JSONObject(dataOrder);
                            // A missing order_id makes optString return an empty string, which is
                            // still passed to orderSuccess.
                            orderId = objectOrder.optString("order_id");
                            orderCallBack.orderSuccess(orderId);
                        } else {
                            orderCallBack.orderFail(data_msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        orderCallBack.orderFail(e.getMessage());
                    }
                }
            }).start();
        } catch (Exception e) {
            // Reached if building the header map or reflecting over OrderParams throws. The error
            // is only logged, and neither callback fires.
            FloggerPlus.e(e);
        }
    }

    /**
     * Builds the common request fields. Channel values come from the arguments, game and SDK
     * identifiers from UserData, and device details from PhoneInfo for KS.activity. Some fields
     * are fixed, such as os "1" for Android, an empty phone and zero flags for phone binding and
     * real-name status.
     */
    public static Map<String, String> getHeadInfo(String channel, int channel_id, String platform_version) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("channel", channel);//渠道名
        map.put("channel_id", String.valueOf(channel_id));//渠道id
        map.put("platform_version", platform_version);//渠道版本号
        map.put("game_id", UserData.Instance().getGameID());//游戏id
        map.put("app_id", UserData.Instance().getAppId());//app_id
        map.put("game_name", UserData.Instance().getGameName());//游戏名称
        map.put("from_id", UserData.Instance().getPackageID());//游戏包id
        map.put("version", UserData.Instance().getSDK_VERSION());//sdk版本号
        map.put("version_int", UserData.Instance().getSDK_VERSION_INT() + "");//sdk版本号
        map.put("game_version", ManifestUtil.getVersionName(KS.activity));//游戏版本号
        map.put("imei", PhoneInfo.getInstance(KS.activity).IMEI);//imei
        map.put("mac", PhoneInfo.getInstance(KS.activity).mac);//mac地址
        map.put("deviceId", PhoneInfo.getInstance(KS.activity).deviceInfo);//设备标识号
        map.put("utma", PhoneInfo.getInstance(KS.activity).utma);//utma
        map.put("screen", PhoneInfo.getInstance(KS.activity).resolution);//屏幕分辨率
        map.put("model", PhoneInfo.model);//设备型号
        map.put("brand", PhoneInfo.brand);//设备品牌
        map.put("os", "1");//系统---android=1
        map.put("os_api", PhoneInfo.getInstance(KS.activity).androidLevel + "");//系统级别
        map.put("os_version", PhoneInfo.getInstance(KS.activity).androidVersion);//系统版本
        map.put("simulator", PhoneInfo.getInstance(KS.activity).isEmulator);//是否为模拟器
        map.put("isroot", PhoneInfo.getInstance(KS.activity).isRoot);//是否root
        map.put("serial", PhoneInfo.getInstance(KS.activity).serial);//设备序列号
        map.put("serial_number", PhoneInfo.getInstance(KS.activity).serialNumber);//设备序列号
        map.put("imsi", PhoneInfo.getInstance(KS.activity).IMSI);//IMSI国际移动用户识别码
        map.put("android_id", PhoneInfo.getInstance(KS.activity).android_Id);//ANDROID_ID
        map.put("net", PhoneInfo.getInstance(KS.activity).getNetWorkType());//设备的网络
        map.put("operators", PhoneInfo.getInstance(KS.activity).operatCodeStr);//运营商
        map.put("location", PhoneInfo.getInstance(KS.activity).getLocation());//位置信息
        map.put("local_uuid", PhoneInfo.getInstance(KS.activity).uuidstr);//设备唯一标识码
        map.put("tf_id", "0");//tf_id
        map.put("phone", "");//手机
        map.put("is_bind_phone", "0");//是否有绑定手机号
        map.put("is_realname", "0");//是否实名认证
        map.put("language", LanguageUtils.getLanguage(KS.activity));//语言

        return map;
    }

    /**
     * Copies the public fields of obj, including inherited public ones, into a map keyed by field
     * name. Only String and Integer values are kept, and an Integer is converted with
     * String.valueOf. Null values and any other type are skipped, and non-public fields are never
     * returned by getFields.
     */
    private static Map<String, String> bean2Map(Object obj) throws IllegalAccessException {
        Class<?> userCla = obj.getClass();
        /* 取出bean里的所有公共字段 */
        Field[] fs = userCla.getFields();
        Map<String, String> basicInfo = new HashMap<>();
        for (int i = 0; i < fs.length; i++) {
            Field f = fs[i];
            // Synthetic fields are skipped so only declared fields become request keys.
            if (f.isSynthetic()) {
                continue;
            }
            Object val = f.get(obj);
            // 得到此属性的值
            String key = f.getName();
            if (val instanceof String) {
                basicInfo.put(key, (String) val);
            }
            if (val instanceof Integer) {
                val = String.valueOf(val);
                basicInfo.put(key, (String) val);
            }

        }
        return basicInfo;

    }

    /**
     * Joins entries as key=value pairs separated by &, in the map's iteration order and without
     * URL encoding, then removes the trailing &. A null map gives null, and an empty map reaches
     * deleteCharAt(-1), which throws.
     */
    private static String prepareurl(Map<String, String> param) {
        if (param != null) {
            StringBuffer s = new StringBuffer();
            for (Map.Entry<String, String> entry : param.entrySet()) {
                s.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            s.deleteCharAt(s.length() - 1);
            return s.toString();
        }
        return null;
    }


    /**
     * Turns the request map into the posted form. The map is serialized to JSON and encrypted with
     * a key derived from a fresh random ts. The result is a two-entry map with the ciphertext
     * under p and ts alongside it. decodeResult applies the same derivation to a reply's ts.
     */
    private static Map<String, String> encodeNafParams(Map<String, String> map) {
        String param = GsonUtil.GsonToString(map);
        FloggerPlus.i("加密前的参数");
        FloggerPlus.json(param);

        String ts = getRandomMd5string();
        String key1 = MD5Provider.md5string(ts);
        String key3 = System.currentTimeMillis() + "";
        // getEncKey takes every third character of key1 doubled, up to 16 characters, then appends
        // the millisecond time. For example, if key1 is 32 characters, the doubled 64-character
        // string supplies indices 0, 3, up to 45 for the 16 picked.
        String key4 = getEncKey(key1 + key1, key3);

        // 加密
        String encParam = Encryption.encrypt(param, key4.substring(0, key4.length() - 13));

        HashMap<String, String> result = new HashMap<String, String>();
        result.put("p", encParam);
        result.put("ts", ts);

        return result;
    }


    /**
     * Produces the per-request ts. The MD5 of the current millisecond time gives a String
     * hashCode, which is prefixed to that time and ten random digits, and the concatenation is
     * hashed again with MD5.
     */
    private static String getRandomMd5string() {
        String rand = System.currentTimeMillis() + "";
        String name = MD5Provider.md5string(rand);
        int hash = name.hashCode();
        rand = hash + rand + ranNumber();
        rand = MD5Provider.md5string(rand);
        return rand;
    }


    /**
     * Builds ten decimal digits, each from (int)(10 * Math.random()) in 0 to 9, so the result is
     * always ten characters long and may start with 0.
     */
    private static String ranNumber() {
        String rand = "";
        for (int index = 0; index < 10; index++) {
            rand += (int) (10 * Math.random());
        }
        return rand;
    }


    /**
     * Reverses encodeNafParams for a reply: the reply's ts rebuilds the same key, and p is
     * decrypted with it. A null or empty p or ts returns an empty string without decrypting.
     */
    private static String decodeResult(String p, String ts) {
        String data = "";
        if (TextUtils.isEmpty(p) || TextUtils.isEmpty(ts))
            return data;

        String key1 = MD5Provider.md5string(ts);
        String key3 = System.currentTimeMillis() + "";
        String key4 = getEncKey(key1 + key1, key3);
        key4 = key4.substring(0, key4.length() - 13);

        data = Encryption.decrypt(p, key4);
        return data;
    }


    /**
     * Samples skey at indices 0, 3, 6 and so on until 16 characters are taken or skey runs out,
     * then appends akey. For example, skey "abcdefghij" yields "adgj" before akey, and an empty
     * skey yields akey alone. Any exception is logged and yields an empty string.
     */
    private static String getEncKey(String skey, String akey) {
        try {
            String mkey = new String();
            int len = skey.length();
            for (int i = 0; i <= len - 1; i = i + 3) {
                if (mkey.length() >= 16)
                    break;
                mkey += skey.charAt(i);
            }
            mkey += akey;
            return mkey;
        } catch (Exception e) {
            FloggerPlus.e(e);
            return "";
        }
    }


}

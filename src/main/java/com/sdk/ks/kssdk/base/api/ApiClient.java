/*
 * Sends SDK requests to the server on a background thread and hands the results to an ApiCallBack.
 * GET requests are parsed straight into the given response type and delivered through a Handler on
 * the calling thread. POST requests turn the parameter map into JSON and encrypt it with a key
 * derived from a random ts value that is sent alongside it. The reply's d field is then decrypted
 * with a key built from the reply's ts and parsed into the target type. Its code and msg are
 * copied over, and onFinish runs on the worker thread.
 */
package com.sdk.ks.kssdk.base.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.sdk.ks.kssdk.base.api.response.BasePostResponse;
import com.sdk.ks.kssdk.base.api.response.IBaseGetResponse;
import com.sdk.ks.kssdk.base.listenenrs.ApiCallBack;
import com.sdk.ks.kssdk.base.listenenrs.IResponse;
import com.sdk.ks.kssdk.base.thread.ThreadUtils;
import com.sdk.ks.kssdk.tools.Encryption;
import com.sdk.ks.kssdk.tools.GsonUtil;
import com.sdk.ks.kssdk.tools.MD5Provider;
import com.sdk.ks.sdktools.log.FloggerPlus;

import java.util.HashMap;
import java.util.Map;

public class ApiClient {
    /**
     * Only a reply whose code equals this value gets its body decrypted by processResultInfo;
     * replies with any other code pass through unchanged.
     */
    private static final int SUCESS_CODE = 0;//网络请求成功 设置为0 就算成功了

    /**
     * GET请求
     */
    public static void getNafCommonApi(final String url, final Map<String, String> params,
                                       final Class<? extends IBaseGetResponse> clazz,
                                       final ApiCallBack callBack) {
        runThreadForGet(url, params, clazz, callBack);
    }

    /**
     * GET请求添加线程
     */
    private static void runThreadForGet(final String url, final Map<String, String> params,
                                        final Class<? extends IBaseGetResponse> clazz, final ApiCallBack callBack) {
        // The no-argument Handler binds to the Looper of the thread calling getNafCommonApi, so
        // onFinish runs on that thread rather than on the worker; the constructor throws if that
        // thread has no Looper.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (callBack != null) {
                    // msg.obj is passed on as is, so the callback receives null whenever
                    // HttpRequest.get returned null.
                    callBack.onFinish(msg.obj);
                }
            }
        };
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // This runs off the caller's thread, and the result reaches the callback only
                // through the handler message sent below.
                IBaseGetResponse result = HttpRequest.get(url, params, clazz);
                FloggerPlus.i("返回原始数据: %s", result);
                Message msg = new Message();
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }

    public static void postNafCommonApi(final String url, final Map<String, String> params,
                                        final Class<? extends IResponse> clazz,
                                        final ApiCallBack callBack) {
        //调用失败时（如 Can't create handler inside thread）准备Looper后重试
        try {
            runThreadForPost(url, params, clazz, callBack);
        } catch (Exception e) {
            // After a failed first attempt, a Looper is prepared on the current thread and the
            // request is retried. Looper.loop() then blocks this thread while it processes
            // messages, and Looper.prepare throws if the thread already has a Looper.
            Looper.prepare();
            runThreadForPost(url, params, clazz, callBack);
            Looper.loop();
        }
    }

    /**
     * POST请求添加线程
     */
    private static void runThreadForPost(final String url, final Map<String, String> params,
                                         final Class<? extends IResponse> clazz, final ApiCallBack callBack) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {

                // Only the encrypted p and ts pair is sent, not the original keys. The reply is
                // always read as BasePostResponse, and clazz is applied only after decryption.
                BasePostResponse result = HttpRequest.post(url, encodeNafParams(params), BasePostResponse.class);
                FloggerPlus.i("返回原始数据：%s", result);
                BasePostResponse processedResult = processResultInfo(result);
                FloggerPlus.i("返回解密数据：%s", processedResult);
                // A null reply becomes an empty BasePostResponse, so the callback still gets an
                // object carrying the default code and msg.
                if (null == processedResult) {
                    processedResult = new BasePostResponse();
                }
                if (callBack != null) {
                    FloggerPlus.i("processedResult： " + processedResult);
                    try {
                        IResponse response;
                        // d holds decrypted JSON only when the reply code was SUCESS_CODE and ts
                        // was present; otherwise the d text as received is what gets parsed.
                        if (processedResult.getData() != null && !TextUtils.isEmpty(processedResult.getData().getD())) {
                            String plainText = "" + processedResult.getData().getD();
                            FloggerPlus.i("plainText： " + plainText);
                            response = GsonUtil.GsonToBean(plainText.trim(), clazz);
                            // When parsing yields null, the fallback is a fresh instance built
                            // through clazz's no-argument constructor.
                            if (null == response) {
                                response = clazz.newInstance();
                            }
                            FloggerPlus.i("response： " + response.getClass().getName());
                            // The server's code and msg overwrite whatever values the parsed JSON
                            // set.
                            response.setCode(processedResult.getCode());
                            response.setMsg(processedResult.getMsg());
                        } else {
                            response = clazz.newInstance();
                            response.setCode(processedResult.getCode());
                            response.setMsg(processedResult.getMsg());
                        }
                        FloggerPlus.i("response： " + response);
                        callBack.onFinish(response);
                    } catch (Exception ex) {
                        FloggerPlus.e(ex);
                    }
                }
            }
        });
    }

    /**
     * The key comes from getEncKey over md5(ts) doubled, followed by the current millis. For
     * example, 16 picked characters plus a 13-digit time string make 29 characters, and cutting
     * the last 13 leaves the 16, so the key depends only on ts, which is sent unencrypted next to
     * p.
     */
    private static Map<String, String> encodeNafParams(Map<String, String> oriParams) {
        String jsonString = GsonUtil.GsonToString(oriParams);
        FloggerPlus.i("加密前的参数");
        FloggerPlus.json(jsonString);
        String ts = getRandomMd5string();
        String md5Ts = MD5Provider.md5string(ts);
        String key = getEncKey(md5Ts + md5Ts, "" + System.currentTimeMillis());
        //加密原始数据对象
        String encode = Encryption.encrypt(jsonString, key.substring(0, key.length() - 13));
        Map<String, String> map = new HashMap<String, String>();
        map.put("p", encode);
        map.put("ts", ts);
        return map;
    }

    private static String getRandomMd5string() {
        String time = "" + System.currentTimeMillis();
        String ranNum = ranNumber();
        // The value mixes the hash code of md5(time), the time itself and ten random digits, and
        // hashes the whole again.
        int hashStr = MD5Provider.md5string(time).hashCode();
        return MD5Provider.md5string(hashStr + time + ranNum);
    }

    private static String ranNumber() {
        String num = "";
        // Ten digits, each 0 to 9, are appended as text, e.g. "0381920476"; leading zeros are kept
        // because the result is a string.
        for (int i = 0; i < 10; i++) {
            int n = (int) (Math.random() * 10);
            num += n;
        }
        return num;
    }

    private static String decodeResult(String data, String ts) {
        // An empty data or ts value yields "" without any decryption attempt.
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(ts)) {
            return "";
        }
        // This uses the same derivation as encodeNafParams: the time only pads the key, and with
        // 13 digits the substring below removes it again.
        String t1 = "" + System.currentTimeMillis();
        String t2 = MD5Provider.md5string(ts);
        String key = getEncKey(t2 + t2, t1);

        return Encryption.decrypt(data, key.substring(0, key.length() - 13));
    }

    private static String getEncKey(String key, String t) {
        try {
            String tmp = new String();
            int length = key.length();
            // Characters are taken at indices 0, 3, 6 and so on until 16 are collected or the
            // input ends. A 64-character input uses indices 0 to 45, exactly 16 characters; a
            // shorter input gives fewer.
            for (int i = 0; i <= length - 1; i += 3) {
                if (tmp.length() >= 16)
                    break;
                tmp = tmp + key.charAt(i);
            }
            return tmp + t;
        } catch (Exception e) {
            FloggerPlus.e(e);
        }

        return "";
    }

    /**
     * The same object is returned, with d replaced in place by its plaintext when decryption runs.
     */
    private static BasePostResponse processResultInfo(BasePostResponse oriResultInfo) {
        if (oriResultInfo == null) {
            return null;
        }
        //仅在原始请求返回成功时尝试解密body data
        if (oriResultInfo.getCode() != SUCESS_CODE) {
            return oriResultInfo;
        }

        if (oriResultInfo.getData() == null) {
            return oriResultInfo;
        }
        if (TextUtils.isEmpty(oriResultInfo.getData().getD())) {
            return oriResultInfo;
        }
        if (TextUtils.isEmpty(oriResultInfo.getData().getTs())) {
            return oriResultInfo;
        }
        String plaintext = decodeResult(oriResultInfo.getData().getD(), oriResultInfo.getData().getTs());
        oriResultInfo.getData().setD(plaintext);
        return oriResultInfo;
    }

}

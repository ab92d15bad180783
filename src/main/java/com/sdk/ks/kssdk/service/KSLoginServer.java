/*
 * Drives login after init: checks that init succeeded, runs KSService.startInit on a background
 * handler thread, asks the server whether a visitor account exists for this device, then registers
 * a new account or logs in with the credentials the server returns. Register and login replies
 * carry an encrypted data block that decryptResponseResult opens; the result is saved through
 * ApiClient.saveData before loginVerify sends the UserData session fields to the verification
 * endpoint. Every failure calls loginFail and most also clear KSService.isLogin. Only a verified
 * response with a user id sets isLogin true, stores a community role record in shared preferences
 * and calls loginSuccess.
 */
package com.sdk.ks.kssdk.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import cn.kkk.sdk.util.StrUtil;

import com.sdk.ks.kssdk.KS;
import com.sdk.ks.kssdk.base.api.ApiManager;
import com.sdk.ks.kssdk.base.api.request.LoginParams;
import com.sdk.ks.kssdk.base.api.response.BasePostResponse;
import com.sdk.ks.kssdk.base.api.response.LoginResponse;
import com.sdk.ks.kssdk.base.misc.PhoneInfo;
import com.sdk.ks.kssdk.base.thread.ThreadUtils;
import com.sdk.ks.kssdk.os.api.ApiClient;
import com.sdk.ks.kssdk.os.listeners.ApiCallBack;
import com.sdk.ks.kssdk.os.listeners.InitCallBack;
import com.sdk.ks.kssdk.os.util.SpUtils;
import com.sdk.ks.kssdk.tools.Encryption;
import com.sdk.ks.kssdk.tools.GsonUtil;
import com.sdk.ks.kssdk.tools.MD5Provider;
import com.sdk.ks.kssdk.tools.Utils;
import com.sdk.ks.sdktools.data.UserData;
import com.sdk.ks.sdktools.log.FloggerPlus;
import com.welrivel.os.qx_os_sdk.entry.RoleForCommunity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KSLoginServer {
    private static KSLoginServer instance;
    /**
     * Data type passed to ApiClient.saveData when storing the decrypted auto-login credentials.
     */
    private int TYPE_AUTO_LOGIN = 6;

    public static KSLoginServer Instance() {
        if (instance == null) {
            instance = new KSLoginServer();
        }
        return instance;
    }

    /**
     * Kept across loginVerify calls; each call overwrites the same five keys before they are
     * serialized.
     */
    private Map<String, String> params = new HashMap<String, String>();

    /**
     * 登陆
     */
    public void initLogin() {
        FloggerPlus.d(" 初始化登录");
        // Login is refused outright unless the init sequence has already set isInit.
        if (!KSService.isInit) {
            FloggerPlus.d("sdk初始化失败,无法登录");
            KSService.isLogin = false;
            KS.mSdkControllerListener.loginFail("sdk初始化失败,无法登录");
            return;
        }
        startLogin();
    }

    private void startLogin() {
        // A new background handler thread is started for each login attempt and the init call is
        // posted to it.
        HandlerThread mThread = new HandlerThread("examplesdk", Process.THREAD_PRIORITY_BACKGROUND);
        mThread.start();
        Handler mHandler = new Handler(mThread.getLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                KSService.startInit(true, new InitCallBack() {
                    @Override
                    public void callback(int code, String msg) {

                        // Code 0 from startInit moves on to the visitor check; any other code
                        // fails the login.
                        if (code == 0) {
                            FloggerPlus.d("开始进行自动登录");
                            autoLogin();
                        } else {
                            KS.mSdkControllerListener.loginFail("初始化异常, 无法登陆");
                            KSService.isLogin = false;
                        }
                    }
                });
            }
        });
    }

    private void autoLogin() {
        // PhoneInfo's utma value is sent to ask the server whether a visitor account already
        // exists.
        ApiClient.getInstance(KS.activity).checkVisitorState(PhoneInfo.getInstance(KS.activity).utma, new ApiCallBack<BasePostResponse>() {
            @Override
            public void onFinish(String response) {
                try {
                    JSONObject jo = new JSONObject(decryptResponseResult(response));
                    int visitor = jo.getInt("visitor");
                    FloggerPlus.e("example_sdk visitor=" + visitor);
                    // With visitor 0 an account is registered; any other value means the decrypted
                    // reply must hold user_name and passwd to log in with.
                    if (visitor == 0) {
                        // Random account and password are generated only when no password is
                        // stored yet, so a repeated registration reuses the earlier pair.
                        if (UserData.Instance().getPassword() == null) {
                            UserData.Instance().setAccount(Utils.getRandomUserNameOrPassword());
                            UserData.Instance().setPassword(Utils.getRandomUserNameOrPassword());
                        }
                        ApiClient.getInstance(KS.activity).register(UserData.Instance().getAccount(),
                            UserData.Instance().getPassword(), 1,
                            new ApiCallBack<BasePostResponse>() {
                                @Override
                                public void onFinish(String response) {
                                    FloggerPlus.d("登录  " + response);
                                    dealRegisterResult(response);
                                }
                            });
                    } else {
                        // login returns the raw reply directly, so the call runs on a background
                        // thread instead of the callback thread.
                        ThreadUtils.runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String loginResult = ApiClient.getInstance(KS.activity).login(jo.getString("user_name"), jo.getString("passwd"));
                                    dealLoginResult(loginResult);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    FloggerPlus.i("登录失败");
                                    KSService.isLogin = false;
                                    KS.mSdkControllerListener.loginFail("解析密码,账号出错");
                                }
                            }
                        });

                    }
                } catch (Exception e) {
                    // Any failure decrypting or reading the visitor reply, including a missing
                    // visitor key, ends here as a server query error.
                    FloggerPlus.i("登录失败");
                    KSService.isLogin = false;
                    KS.mSdkControllerListener.loginFail("查询服务器错误");
                }
            }
        });
    }

    /**
     * 处理游客方登录接口返回
     */
    private void dealRegisterResult(String response) {
        FloggerPlus.i("注册返回 >>> %s", response);
        // An empty reply fails before any parsing; a non-zero code reports the server's msg, and a
        // parse error reports the exception message.
        if (TextUtils.isEmpty(response)) {
            FloggerPlus.i("登录失败");
            KSService.isLogin = false;
            KS.mSdkControllerListener.loginFail("登录反返回值为空");
            return;
        }
        try {
            JSONObject ret = new JSONObject(response);
            int code = ret.getInt("code");
            String msg = ret.getString("msg");
            if (code == 0) {
                // Only the data block is decrypted; code and msg are read from the plain outer
                // JSON.
                String data = decryptResponseResult(response);
                FloggerPlus.i("渠道首次注册登录成功 ： " + code);
                ApiClient.getInstance(KS.activity).saveData(TYPE_AUTO_LOGIN, data);//保存自动登录账号密码
                loginVerify();
            } else {
                FloggerPlus.i("登录失败");
                KSService.isLogin = false;
                KS.mSdkControllerListener.loginFail(msg);
            }
        } catch (JSONException e) {
            FloggerPlus.e(e);
            KSService.isLogin = false;
            KS.mSdkControllerListener.loginFail(e.getMessage());
        }
    }

    private void dealLoginResult(String response) {
        FloggerPlus.i("登录返回 >>> %s", response);
        if (TextUtils.isEmpty(response)) {
            FloggerPlus.i("登录失败");
            KSService.isLogin = false;
            KS.mSdkControllerListener.loginFail("登录返回值为空");
            return;
        }

        try {
            JSONObject ret = new JSONObject(response);
            int code = ret.getInt("code");
            String msg = ret.getString("msg");
            // Same path as registration: on code 0 the decrypted data is saved and verification
            // follows, while any other code reports "登录失败" plus the server message.
            if (code == 0) {
                FloggerPlus.i("渠道登录成功 ： " + code);

                String data = decryptResponseResult(response);
                ApiClient.getInstance(KS.activity).saveData(TYPE_AUTO_LOGIN, data);//保存自动登录账号密码
                loginVerify();
            } else {
                KSService.isLogin = false;
                KS.mSdkControllerListener.loginFail("登录失败" + msg);
            }
        } catch (JSONException e) {
            FloggerPlus.e(e);
            KSService.isLogin = false;
            KS.mSdkControllerListener.loginFail("登录失败");
        }
    }


    /**
     * Expects a data object holding the ciphertext d and a ts value; the key is built by taking
     * the MD5 string of ts, doubling it, and passing that through StrUtil.getEvenStr, so the same
     * ts always yields the same key. Missing fields or bad JSON throw JSONException to the caller.
     */
    public static String decryptResponseResult(String resp) throws JSONException {
        JSONObject loginData = new JSONObject(resp).getJSONObject("data");
        String data = loginData.getString("d");
        String tsStr = MD5Provider.md5string(loginData.getString("ts"));
        String k = StrUtil.getEvenStr(tsStr + tsStr);
        return Encryption.decrypt(data, k);
    }


    private void loginVerify() {

        // The verification request is built only from values already in UserData, so saveData is
        // expected to have filled them in before this runs.
        params.put("uid", UserData.Instance().getUserId());
        params.put("sign", UserData.Instance().getSign());
        params.put("channel", UserData.Instance().getChannel());
        params.put("time", UserData.Instance().getTime());
        params.put("game_id", UserData.Instance().getGameID());

        LoginParams loginParams = new LoginParams();
        // The five fields are serialized to one JSON string and sent as the single field data.
        String jsonBody = GsonUtil.GsonToString(params);
        Map<String, String> map = new HashMap<>();
        map.put("data", jsonBody);
        loginParams.setParams(map);

        ApiManager.login(loginParams, new com.sdk.ks.kssdk.base.listenenrs.ApiCallBack<LoginResponse>() {
            @Override
            public void onFinish(LoginResponse loginResponse) {
                FloggerPlus.d("登录验证 %s", loginResponse);
                // A non-zero code reports the server's message through loginFail; this branch
                // leaves isLogin as it was.
                if (loginResponse.getCode() != 0) {
                    FloggerPlus.i("验证失败 ： " + loginResponse.getCode());
                    KS.mSdkControllerListener.loginFail(loginResponse.getMsg());
                } else {
                    // Code 0 alone is not enough: an empty user id is still treated as a failed
                    // verification.
                    if (TextUtils.isEmpty(loginResponse.getUser_id())) {
                        KSService.isLogin = false;
                        FloggerPlus.i("验证失败 ：回调 cp 验证失败 uid is null ");
                        KS.mSdkControllerListener.loginFail("回调 cp 验证失败 uid is null");
                        return;
                    } else {
                        FloggerPlus.d("登录验证成功");
                        KSService.isLogin = true;
                        // App id, user id, sign, account and channel are stored as JSON under the
                        // key userdata_params_for_community before success is reported.
                        SpUtils.setStringValue(KS.activity, "userdata_params_for_community", GsonUtil.GsonToString(new RoleForCommunity(UserData.Instance().getAppId(),
                                UserData.Instance().getUserId(), UserData.Instance().getSign(), UserData.Instance().getAccount(), UserData.Instance().getChannel())));
                        KS.mSdkControllerListener.loginSuccess("登录成功!");
                    }

                }
            }
        });
    }
}

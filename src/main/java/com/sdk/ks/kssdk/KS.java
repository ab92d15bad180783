/*
 * Connects a host's lifecycle calls to SDK init, login and payment, and keeps all state in static
 * fields that the callbacks and KSReport read. onCreate saves the activity and the caller's
 * listener and starts init through KSService. Once per process it also posts a runnable that
 * retries init every getAutoLoginTime() seconds until initSuccess arrives. mSdkControllerListener
 * takes the SDK results, updates the flags and forwards each result to the saved listener. While a
 * payment is pending, init leads to login, login leads to CreateOrder, and failures fail the
 * payment. The callbacks use sdkControllerListener without a null check, so onCreate must run
 * first.
 */
package com.sdk.ks.kssdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.sdk.ks.kssdk.base.listenenrs.OrderListener;
import com.sdk.ks.kssdk.base.pay.CreateOrder;
import com.sdk.ks.kssdk.dialog.DialogUtils;
import com.sdk.ks.kssdk.service.KSLoginServer;
import com.sdk.ks.kssdk.service.KSService;
import com.sdk.ks.sdktools.data.UserData;
import com.sdk.ks.sdktools.listeners.GlobalListener;
import com.sdk.ks.sdktools.listeners.SDKControllerListener;
import com.sdk.ks.sdktools.log.FloggerPlus;
import com.sdk.ks.sdktools.sdk.SDKController;
import com.sdk.ks.sdktools.tools.ResUtils;

public class KS implements GlobalListener {
    /**
     * Set by loginSuccess and cleared by ksLoginFail. KSReport skips its reports while it is
     * false.
     */
    public static boolean isLogin = false;

    public static Activity activity;
    /**
     * Created when the class is initialized, so it posts to that thread's looper. It is set to
     * null once the init retry loop sees success.
     */
    private static Handler mHandler = new Handler();
    /**
     * The init retry runnable. It reposts itself on mHandler until initSuc is true, then clears
     * this field.
     */
    private static Runnable r = null;
    /**
     * Stays true once set, so only the first onCreate builds and posts the retry loop.
     */
    private static boolean isStart = false;
    /**
     * True while a delayed auto-login is pending, so repeated login failures schedule only one
     * retry.
     */
    private static boolean isHandler = false;
    private static SDKControllerListener sdkControllerListener;

    /**
     * Parameters of a pending payment. loginSuccess hands them to CreateOrder.init, and the
     * failure paths report price and productId back.
     */
    public static OrderListener orderListener;
    public static String productId;
    /**
     * True once a login is running or has succeeded. It stops a second initLogin from starting and
     * is cleared on login failure.
     */
    public static boolean isInitLogin = false;
    public static int price;
    public static String purchaseType;
    public static String callBackUrl;
    public static String extension;
    /**
     * initSuc is true only after initSuccess. isInitSuc is set before each KSService.init call to
     * mark an init as in flight or done. initFail clears both so the next attempt can start.
     */
    public static boolean initSuc = false;
    public static boolean isInitSuc = false;
    /**
     * Set outside this class while a payment waits for init or login. Each handler that acts on it
     * clears it first, so the payment is completed or failed only once.
     */
    public static boolean isexecutepayCallback = false;

        /*
         * sdk初始化监听
         */
    public static SDKControllerListener mSdkControllerListener = new SDKControllerListener() {
        /*
         * 初始化成功
         */
        @Override
        public void initSuccess(String mag, boolean isActivesuc) {

            initSuc = true;
            isInitSuc = true;

            FloggerPlus.i("KS SDK初始化成功");
            sdkControllerListener.initSuccess(mag, isActivesuc);

            // With a payment waiting and no login started yet, init success goes straight into
            // login. loginSuccess then creates the order.
            if (isexecutepayCallback && !isInitLogin) {
                isInitLogin = true;
                KSLoginServer.Instance().initLogin();
            }
        }

        /*
         * 初始化失败
         */
        @Override
        public void initFail(String mag, boolean isActivesuc) {
            initSuc = false;
            isInitSuc = false;

            // A waiting payment can't proceed without init, so it is failed with an empty order
            // number and the wait dialog is closed. price + "" turns 100 into "100".
            if (isexecutepayCallback) {
                isexecutepayCallback = false;
                sdkControllerListener.payFail("支付失败，SDK未初始化", price + "", "", productId);
                DialogUtils.Ins().closeDialog();
            }

            FloggerPlus.i("KS SDK初始化失败");
            sdkControllerListener.initFail(mag, isActivesuc);
        }

        /*
         * 账号登录/切换账号 成功
         */
        @Override
        public void loginSuccess(String mag) {
            isLogin = true;
            isInitLogin = true;

            FloggerPlus.i("KS sdk登录成功");

            // The order is created only here, after login, from the saved payment parameters.
            // Clearing the flag first keeps a later login from creating a second order.
            if (isexecutepayCallback) {
                isexecutepayCallback = false;
                DialogUtils.Ins().closeDialog();
                CreateOrder.Instance().init(productId, price, activity, orderListener, callBackUrl, extension);
            }

            sdkControllerListener.loginSuccess(mag);
            try {
                // Reports the login to the online-time tracker. If the call throws, it is tried
                // once more on the main thread.
                SDKController.Instance().appsFlyer_onlineTime("login");
            } catch (Exception e) {
                // 失败时在主线程上重试
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SDKController.Instance().appsFlyer_onlineTime("login");
                    }
                });
            }
        }

        /*
         * 账号登录/切换账号 失败
         */
        @Override
        public void loginFail(String mag) {
            // 任何线程都可直接处理：自动登录的重试排在主线程上
            ksLoginFail(mag);
        }

        /*
         * 支付 成功
         */
        @Override
        public void paySuccess(String mag, String money, String orderNum, String productID, String data) {

            // The wait dialog is closed before the result is forwarded; payFail does the same.
            DialogUtils.Ins().closeDialog();
            sdkControllerListener.paySuccess(mag, money, orderNum, productID, data);
        }

        /*
         * 支付 失败
         */
        @Override
        public void payFail(String mag, String money, String orderNum, String productID) {

            DialogUtils.Ins().closeDialog();
            sdkControllerListener.payFail(mag, money, orderNum, productID);
        }

        /**
         * 实名激活的回调
         */
        @Override
        public void activesuc(boolean issuc) {

        }
    };

    @Override
    public void attachBaseContext(Application application, Context baseContext) {

    }

    @Override
    public void onCreate(Activity activity, SDKControllerListener sdkControllerListener) {
        ResUtils.init(activity);
        KS.activity = activity;
        KS.sdkControllerListener = sdkControllerListener;

        if (!isStart) {
            isStart = true;
            // On each run, while initSuc is false, it starts an init unless one is in flight and
            // then reposts itself. Only initFail clears isInitSuc, so a new init starts only after
            // a reported failure.
            r = new Runnable() {
                @Override
                public void run() {
                    if (!initSuc) {
                        if (!isInitSuc) {
                            isInitSuc = true;
                            KSService.init(false);
                            FloggerPlus.i("KS   sdk开始自动重新初始化SDK");
                        } else {
                            FloggerPlus.i("KS   SDK自动初始化不可以重复");
                        }

                        if (r != null && mHandler != null) {
                            // The delay is getAutoLoginTime() seconds converted to milliseconds; 5
                            // gives 5000 ms.
                            mHandler.postDelayed(r, UserData.Instance().getAutoLoginTime() * 1000);
                        }
                    } else {
                        FloggerPlus.i("KS    sdk自动重新初始化成功");
                        // Once success is seen, dropping the runnable and the handler ends the
                        // loop for good.
                        r = null;
                        mHandler = null;
                    }
                }
            };
            mHandler.postDelayed(r, UserData.Instance().getAutoLoginTime() * 1000);
        }

        // Starts an init on this call unless isInitSuc shows one is in flight or done. Otherwise
        // it only logs which case applies.
        if (!isInitSuc) {

            isInitSuc = true;

            if (!initSuc) {
                KSService.init(false);
            }
        } else {
            if (initSuc) {
                FloggerPlus.i("已经初始化成功！");
            } else {
                FloggerPlus.i("手动  初始化不可以重复");
            }
        }
    }

    @Override
    public void onCreate(Application application) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onTerminate(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration config) {

    }

    @Override
    public void onLowMemory(Application application) {

    }

    @Override
    public void onTrimMemory(Application application, int level) {

    }

    @Override
    public void onConfigurationChanged(Application application, Configuration configuration) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }

    @Override
    public void onTerminate(Application application) {

    }

    /**
     * 启动  KS sdk登录失败
     */
    private static void ksLoginFail(String mag) {
        // A payment waiting on login is failed and its dialog closed before the login failure
        // itself is reported.
        if (isexecutepayCallback) {
            isexecutepayCallback = false;
            DialogUtils.Ins().closeDialog();
            sdkControllerListener.payFail("支付失败,登录失败", price + "", "", productId);
        }
        // Both flags are cleared so the scheduled retry is allowed to call initLogin.
        isLogin = false;
        isInitLogin = false;
        sdkControllerListener.loginFail(mag);
        FloggerPlus.i("KS sdk登录失败");
        // Schedules one auto-login on the main looper after getAutoLoginTime() seconds. Further
        // failures during the countdown only log.
        if (!isHandler) {
            isHandler = true;
            FloggerPlus.i("测试   sdk重新自动登录");
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Cleared first so that a failure of this retry can schedule the next one. The
                    // login is skipped if another one succeeded or started in the meantime.
                    isHandler = false;
                    if (!isLogin) {
                        if (!isInitLogin) {
                            isInitLogin = true;
                            FloggerPlus.i("测试   sdk自动登录开始");
                            KSLoginServer.Instance().initLogin();
                        } else {
                            FloggerPlus.i("测试    sdk自动登录 重复");
                        }
                    } else {
                        FloggerPlus.i("测试     sdk自动登录成功");
                    }
                }
            }, UserData.Instance().getAutoLoginTime() * 1000);
        } else {
            FloggerPlus.i("测试   sdk重新自动登录  处于" + UserData.Instance().getAutoLoginTime() + "秒倒计时中");
        }
    }
}

package com.sdk.ks.sdktools.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.sdk.ks.sdktools.configs.PayConfigs;
import com.sdk.ks.sdktools.configs.SdkConfig;
import com.sdk.ks.sdktools.configs.StatisticsConfigs;
import com.sdk.ks.sdktools.listeners.SDKControllerListener;
import com.sdk.ks.sdktools.listeners.ad.BannerListener;
import com.sdk.ks.sdktools.listeners.ad.InterstitialListener;
import com.sdk.ks.sdktools.listeners.ad.VideoListener;
import com.sdk.ks.sdktools.listeners.pay.ConsumeAsyncListener;
import com.sdk.ks.sdktools.listeners.pay.InquireLisener;
import com.sdk.ks.sdktools.listeners.pay.MakeOrderListener;
import com.sdk.ks.sdktools.listeners.pay.SubsStatusInquireListener;
import com.sdk.ks.sdktools.listeners.report.PayPalOutListener;
import com.sdk.ks.sdktools.listeners.report.SystemSwitchListener;
import com.sdk.ks.sdktools.type.AdType;
import com.sdk.ks.sdktools.type.MoneyType;
import com.sdk.ks.sdktools.type.PayType;

/**
 * SDKController是对SDK内部执行方法的封装，MainActivity中相关的函数都通过它转交给SDK内部处理
 */
public class SDKController {

    /**
     * Singleton created lazily without locking. Every method forwards to InitController.Instance()
     * without changing its arguments.
     */
    private static SDKController instance = null;

    public static SDKController Instance() {
        if (instance == null) {
            instance = new SDKController();
        }
        return instance;
    }


    /**
     * 初始化APP，需要在MainActivity->onCreate中调用
     *
     * @param activity 初始化的界面，通常在主界面的onCreate函数中调用
     * @param listener SDK内部初始化完成后的回调
     */
    public void appsFlyer_init(Activity activity, SDKControllerListener listener) {
        // Order matters here. The first initActivity runs now, then the receiver stores the same
        // activity and listener, and only then is isInitActivity set. Network broadcasts can
        // repeat the init only after this point.
        InitController.Instance().initActivity(activity, listener);
        NetWorkStateReceiver.Instance().setSdkControllerListener(activity, listener);
        InitController.Instance().isInitActivity = true;

    }

    /**
     * 初始化APP，需要在MyApplication中的onCreate中调用
     * <p>
     * 用于配合其他SDK在自身的Application中的某些函数里进行SDK的初始化
     *
     * @param context 使用Application进行初始化，如果存在多个Application，请自行根据需求修改
     */
    public void appsFlyer_initApplication(Application context) {
        //初始化Application
        InitController.Instance().initApplication(context);
    }

    /**
     * 初始化APP，需要在MyApplication中的attachBaseContext中调用
     * <p>
     * 用于配合其他SDK在自身的Application中的某些函数里进行SDK的初始化
     *
     * @param context 使用Application进行初始化，如果存在多个Application，请自行根据需求修改
     * @param base    attachBaseContext 传入的上下文
     */
    public void appsFlyer_attachBaseContext(Application context, Context base) {
        // Called from SDKApplication.attachBaseContext, which runs before onCreate.
        InitController.Instance().attachBaseContext(context, base);
    }

    /**
     * 初始化APP，需要在MainActivity->onWindowFocusChanged函数中调用
     * Activity onWindowFocusChanged
     */

    public void appsFlyer_onWindowFocusChanged(Activity activity, boolean hasFocus) {
        InitController.Instance().onWindowFocusChanged(activity, hasFocus);
    }

    /**
     * 初始化APP，需要在MainActivity->onConfigurationChanged函数中调用
     * Activity onConfigurationChanged
     */

    public void appsFlyer_onConfigurationChanged(Activity activity, Configuration newConfig) {
        // Activity overload. SDKApplication calls the Application overload below.
        InitController.Instance().onConfigurationChanged(activity, newConfig);
    }

    /**
     * 需要在Application->onConfigurationChanged函数中调用
     * Application onConfigurationChanged
     */

    public void appsFlyer_onConfigurationChanged(Application context, Configuration newConfig) {
        // Application overload, reached from SDKApplication.onConfigurationChanged after its super
        // call.
        InitController.Instance().onConfigurationChanged(context, newConfig);
    }

    /**
     * 初始化APP，需要在MainActivity->onActivityResult函数中调用
     * Activity onActivityResult
     */
    public void appsFlyer_onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        InitController.Instance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * 初始化APP，需要在MainActivity->onRequestPermissionsResult函数中调用
     * Activity onRequestPermissionsResult
     */
    public void appsFlyer_onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        InitController.Instance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * 初始化APP，需要在MainActivity->onNewIntent函数中调用
     * Activity onNewIntent
     */
    public void appsFlyer_onNewIntent(Activity activity, Intent intent) {
        InitController.Instance().onNewIntent(activity, intent);
    }

    /**
     * 初始化APP，需要在MainActivity->onRestart函数中调用
     * Activity onRestart
     */
    public void appsFlyer_onRestart(Activity activity) {
        InitController.Instance().onRestart(activity);
    }

    /**
     * 初始化APP，需要在MainActivity->onStop函数中调用
     * Activity onStop
     */
    public void appsFlyer_onStop(Activity activity) {
        InitController.Instance().onStop(activity);
    }

    /**
     * 初始化APP，需要在MainActivity->onStart函数中调用
     * Activity onStart
     */
    public void appsFlyer_onStart(Activity activity) {
        InitController.Instance().onStart(activity);
    }

    /**
     * 初始化APP，需要在MainActivity->onResume函数中调用
     * Activity onResume
     */
    public void appsFlyer_onResume(Activity activity) {
        InitController.Instance().onResume(activity);
    }

    /**
     * 初始化APP，需要在MainActivity->onPause函数中调用
     * Activity onPause
     */
    public void appsFlyer_onPause(Activity activity) {
        InitController.Instance().onPause(activity);
    }

    /**
     * 初始化APP，需要在MainActivity->onDestroy函数中调用
     * Activity onDestroy
     */
    public void appsFlyer_onDestroy(Activity activity) {
        InitController.Instance().onDestroy(activity);
    }

    /**
     * 初始化视频
     *
     * @param activity 界面
     * @param id       ID或者密匙
     * @param listener 初始化完成后的监听
     */
    public void appsFlyer_initVideo(Activity activity, String id, VideoListener listener) {
        InitController.Instance().initVideo(activity, id, listener);
    }

    /**
     * 初始化插屏
     *
     * @param activity 界面
     * @param id       ID或者密匙
     * @param listener 初始化完成后的监听
     */
    public void appsFlyer_initInterstitial(Activity activity, String id, InterstitialListener listener) {
        InitController.Instance().initInterstitial(activity, id, listener);
    }

    /**
     * 初始化横幅广告
     *
     * @param activity 界面
     * @param id       ID或者密匙
     * @param listener 初始化完成后的监听
     */
    public void appsFlyer_initBanner(Activity activity, String id, BannerListener listener) {
        InitController.Instance().initBanner(activity, id, listener);
    }

    /**
     * 隐藏横幅广告
     *
     * @param activity 界面
     */
    public void appsFlyer_hideBanner(Activity activity) {
        InitController.Instance().hideBanner(activity);
    }

    /**
     * 广告测试
     *
     * @param activity 调用的界面
     */
    public void appsFlyer_adDebugger(Activity activity) {
        InitController.Instance().adDebugger(activity);
    }

    /**
     * 系统整体内存过低时回调，可在此释放非必须资源
     * <p>
     * application onLowMemory 方法
     *
     * @param context 上下文
     */
    public void appsFlyer_onLowMemory(Application context) {
        InitController.Instance().onLowMemory(context);
    }

    /**
     * 可以用来清理资源。
     * <p>
     * activity方法
     *
     * @param activity 上下文
     */
    public void appsFlyer_onTerminate(Activity activity) {
        // Activity overload of onTerminate. SDKApplication uses the Application one below.
        InitController.Instance().onTerminate(activity);
    }

    /**
     * 进程被直接杀死时不会回调。
     * application 方法
     *
     * @param context 上下文
     */
    public void appsFlyer_onTerminate(Application context) {
        // Reached from SDKApplication.onTerminate.
        InitController.Instance().onTerminate(context);
    }

    /**
     * 系统要求应用释放内存时回调
     * <p>
     * application  方法
     *
     * @param context 上下文
     * @param level   内存级别
     */

    public void appsFlyer_onTrimMemory(Application context, int level) {
        // level is the value Android passed to onTrimMemory, forwarded as is.
        InitController.Instance().onTrimMemory(context, level);
    }

    /**
     * 显示广告
     *
     * @param activity 显示广告的界面
     * @param adId     广告ID
     * @param adType   广告类型
     */
    public void appsFlyer_showAd(Activity activity, String adId, AdType adType) {
        InitController.Instance().showAd(activity, adId, adType);
    }

    /**
     * 加载广告
     *
     * @param activity 使用广告的界面
     * @param adType   广告类型
     */
    public void appsFlyer_loadAd(Activity activity, AdType adType) {
        InitController.Instance().loadAd(activity, adType);
    }

    /**
     * 判断广告是否加载好
     *
     * @param adType 广告类型
     * @return true加载好    false没加载好
     */
    public Boolean appsFlyer_isReadyAD(AdType adType) {
        // Returns InitController's answer unchanged, boxed as Boolean.
        return InitController.Instance().isReadyAD(adType);
    }

    /**
     * 消费道具上报
     *
     * @param award     道具
     * @param behavior  行为
     * @param num       数量
     */
    public void appsFlyer_consumeProps(String award, String behavior, int num) {
        // num is an int here, while adRewardUpload takes its count as a String.
        InitController.Instance().consumeProps(award, behavior, num);
    }

    /**
     * 广告奖励上报
     *
     * @param award    奖励类型
     * @param behavior 行为
     * @param behaviorKey behavior_key
     * @param num      数量
     */
    public void appsFlyer_adRewardUpload(String award, String behavior, String behaviorKey, String num) {
        InitController.Instance().adRewardUpload(award, behavior, behaviorKey, num);
    }

    /**
     * 广告观看上报
     *
     * @param adType 广告类型
     * @param award 奖励
     */
    public void appsFlyer_adWatchUpload(String adType, String award) {
        InitController.Instance().adWatchUpload(adType, award);
    }

    /**
     * 是否Paypal出款
     *
     * @param lisener 回调
     */
    public void appsFlyer_getPayPalOut(PayPalOutListener lisener) {
        InitController.Instance().getPayPalOut(lisener);
    }

    /**
     * 系统状态切换
     *
     * @param lisener 回调
     */
    public void appsFlyer_systemSwitch(SystemSwitchListener lisener) {
        InitController.Instance().systemSwitch(lisener);
    }

    /**
     * Forwards operation_type unchanged to InitController.onlineTime.
     */
    public void appsFlyer_onlineTime(String operation_type) {
        InitController.Instance().onlineTime(operation_type);
    }

    /**
     * 登陆
     *
     * @param activity 登陆的界面
     */
    public void appsFlyer_login(Activity activity) {
        InitController.Instance().login(activity);
    }

    /**
     * Starts a purchase. The price is passed as a String, and all arguments go to
     * InitController.pay unchanged.
     */
    public void appsFlyer_pay(Activity activity, String productId, PayType purchaseType,
                              String price, MoneyType moneyType, String callBackUrl,
                              String extra) {
        InitController.Instance().pay(activity, productId, purchaseType, price, moneyType, callBackUrl,
                extra);
    }

    /**
     * 分享
     */
    public void appsFlyer_share() {
        InitController.Instance().share();
    }


    /**
     * 获取统计配置的参数
     *
     * @param name 需要获取的参数名
     * @return StatisticsConfigs 统计Sdk的配置信息
     */
    public StatisticsConfigs getStatisticsConfigs(String name) {
        // name selects which entry to return; the result comes straight from InitController.
        return InitController.Instance().getStatisticsConfigs(name);
    }

    /**
     * 获取支付配置的参数
     *
     * @param name 需要获取的参数名
     * @return PayConfigs paySdk的配置信息
     */
    public PayConfigs getPayConfigs(String name) {
        // name selects which entry to return; the result comes straight from InitController.
        return InitController.Instance().getPayConfigs(name);
    }

    /**
     * 开屏界面
     */
    public void appsFlyer_splashScreen(Activity activity) {
        InitController.Instance().splashScreen(activity);
    }

    /**
     * 跳转谷歌应用商店
     */
    public void appsFlyer_googleShop(Activity activity) {
        InitController.Instance().googleShop(activity);
    }

    /**
     * 复制剪贴版
     *
     * @param activity 用于复制的Activity
     * @param text     复制内容
     */
    public void appsFlyer_copyClipboard(Activity activity, String text) {
        InitController.Instance().copyClipboard(activity, text);
    }

    /**
     * Event reports pass cpUserId through exactly as given.
     */
    public void appsFlyer_adjustParamsEvent(String event, String params, String cpUserId) {
        InitController.Instance().adjustParamsEvent(event, params, cpUserId);
    }

    /**
     * Pay event without an order id.
     */
    public void appsFlyer_adjustPayEvent(String event, String money, MoneyType moneyType, String cpUserId) {
        InitController.Instance().adjustPayEvent(event, money, moneyType, cpUserId);
    }

    /**
     * Same as the overload above, with an orderId added.
     */
    public void appsFlyer_adjustPayEvent(String event, String money, MoneyType moneyType, String orderId, String cpUserId) {
        InitController.Instance().adjustPayEvent(event, money, moneyType, orderId, cpUserId);
    }

    public void appsFlyer_adjustEvent(String event, String cpUserId) {
        InitController.Instance().adjustEvent(event, cpUserId);
    }

    public void appsFlyer_adjustUserEvent(String event, String cpuserId) {
        InitController.Instance().adjustUserEvent(event, cpuserId);
    }

    /**
     * 商品查询
     *
     * @param acitivity   界面
     * @param inappskus   内购商品列表
     * @param subsskus    订阅商品列表
     * @param inquireLisener 查询回调
     */
    public void appsFlyer_inquire(Activity acitivity, String inappskus, String subsskus, InquireLisener inquireLisener) {
        // inappskus and subsskus are each passed as a single string, unchanged.
        InitController.Instance().inquire(acitivity, inappskus, subsskus, inquireLisener);
    }

    /**
     * 订阅商品查询
     *
     * @param activity 界面
     */
    public void appsFlyer_subsStatusInquire(Activity activity, SubsStatusInquireListener inquireLisener) {
        InitController.Instance().subsStatusInquire(activity, inquireLisener);
    }

    /**
     * 恢复订阅
     *
     * @param activity  界面
     * @param productId 商品ID
     */
    public void appsFlyer_recoverSubs(Activity activity, String productId) {
        InitController.Instance().recoverSubs(activity, productId);
    }

    /**
     * 异步消耗内购商品，订阅商品
     *
     * @param purchaseToken    购买凭证
     * @param consumeAsyncListener 消耗回调
     */
    public void appsFlyer_consumeAsync(String purchaseToken, ConsumeAsyncListener consumeAsyncListener) {
        // Forwards to consumeAsyncByCP, not to a method named consumeAsync.
        InitController.Instance().consumeAsyncByCP(purchaseToken, consumeAsyncListener);
    }

    /**
     * 下订单
     *
     * @param activity         界面
     * @param makeOrderListener 下单回调
     */
    public void appsFlyer_makeOrder(Activity activity, MakeOrderListener makeOrderListener) {
        InitController.Instance().makeOrder(activity, makeOrderListener);
    }

    /**
     * 查询订单支付情况
     *
     * @param activity 界面
     */
    public void appsFlyer_Queryorder(Activity activity) {
        // Keeps the capital Q to match InitController.Queryorder.
        InitController.Instance().Queryorder(activity);
    }

    /**
     * The loaded Config.json (null before attachBaseContext); the KS classes read serverUrl from it.
     */
    public SdkConfig getSdkConfig() {
        return InitController.Instance().getSdkConfig();
    }
}

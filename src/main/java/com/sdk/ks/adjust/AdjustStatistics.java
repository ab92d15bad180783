/*
 * Wraps the Adjust SDK behind one StatisticsListener. initApplication reads the "Adjust" entry
 * from the shared statistics configs, builds the AdjustConfig and starts the SDK, and the event
 * methods later build AdjustEvent objects and send them with Adjust.trackEvent. Attribution
 * results flow from the attribution-changed callback into isNonOrganic, isAttributionReceived and
 * the stored "isActivesuc" flag. initActivity then hands that result to the controller listener,
 * either at once from storage or through a 3000 ms polling loop on the handler. initApplication
 * must run before the pay events, which read currencyType from statisticsConfigs, and every event
 * carries the same user and device callback parameters taken from UserData.
 */
package com.sdk.ks.adjust;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.sdk.ks.sdktools.configs.StatisticsConfigs;
import com.sdk.ks.sdktools.data.UserData;
import com.sdk.ks.sdktools.listeners.SDKControllerListener;
import com.sdk.ks.sdktools.listeners.statistics.StatisticsListener;
import com.sdk.ks.sdktools.log.FloggerPlus;
import com.sdk.ks.sdktools.sdk.SDKController;
import com.sdk.ks.sdktools.tools.LocalTools;
import com.sdk.ks.sdktools.type.MoneyType;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AdjustStatistics implements StatisticsListener {
    /**
     * Key used to fetch this provider's configs from SDKController, and the prefix of the
     * environment log lines.
     */
    private String name = "Adjust";
    /**
     * Stays null until initApplication runs, so a pay event sent before that throws
     * NullPointerException when it reads currencyType.
     */
    private StatisticsConfigs statisticsConfigs = null;                         //配置信息

    /**
     * True when the latest attribution tracker is anything other than "Organic". It is only
     * meaningful once isAttributionReceived is true.
     */
    private boolean isNonOrganic = false;
    /**
     * Replaced on every initActivity call and set back to null by the poll runnable after its one
     * delivery.
     */
    private SDKControllerListener sdkControllerListener = null;                 //回调接口
    /**
     * Nothing in this class resets it, so once the first attribution arrives the poll loop stops
     * for good.
     */
    private boolean isAttributionReceived = false;                              //开关
    /**
     * Makes initActivity check the stored flag or start the poll only on its first call; later
     * calls only swap the listener.
     */
    private boolean isHandler = false;                                          //handler启动开关

    //Handler创建
    private final Handler handler = new Handler();
    //轮询归因结果，拿到后回调一次
    private final Runnable attributionPollRunnable = new Runnable() {
        // Polls every 3000 ms until the attribution callback has run. It then reports
        // isNonOrganic and clears the listener, so the result is delivered at most once. Later
        // runs find no listener and do nothing.
        public void run() {
            if (isAttributionReceived) {
                if (sdkControllerListener != null) {
                    sdkControllerListener.activesuc(isNonOrganic);
                    sdkControllerListener = null;
                }
            } else {
                // Reposts itself, so with no attribution the check repeats every 3000 ms with no
                // upper limit.
                handler.postDelayed(this, 3000);
            }
        }
    };

    @Override
    public void initApplication(Application application) {
        statisticsConfigs = SDKController.Instance().getStatisticsConfigs(name);
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        // The same isDebug flag picks the sandbox environment here and turns on verbose logging
        // further down.
        if (statisticsConfigs.isDebug) {
            FloggerPlus.w(name + " ： 当前为沙盒环境");
            environment = AdjustConfig.ENVIRONMENT_SANDBOX;
        } else {
            FloggerPlus.w(name + " ： 当前为正式环境");
        }

        // appKey from the configs is passed as the Adjust app token, together with the environment
        // chosen above.
        AdjustConfig adjustConfig = new AdjustConfig(application, statisticsConfigs.appKey, environment, statisticsConfigs.isDebug);
        // The event and session listeners only log the SDK responses; none of them touches this
        // object's state.
        adjustConfig.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            @Override
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
                FloggerPlus.w("eventSuccessResponseData ： " + eventSuccessResponseData.toString());
            }
        });
        adjustConfig.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
            @Override
            public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
                FloggerPlus.w("AdjustEventFailure ： " + eventFailureResponseData.toString());
            }
        });

        adjustConfig.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
            @Override
            public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData) {
                FloggerPlus.w("AdjustSessionSuccess ： " + sessionSuccessResponseData.toString());
            }
        });
        // Setting isAttributionReceived is what stops the polling in attributionPollRunnable. The
        // result is also persisted under "isActivesuc", so later launches can report it
        // immediately from initActivity without waiting for Adjust.
        adjustConfig.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                FloggerPlus.w("trackerName  : " + attribution.trackerName);
                isAttributionReceived = true;
                // Only the exact tracker name "Organic" counts as organic; any other name, even
                // one that differs only by case, sets the non-organic path.
                if (attribution.trackerName.equals("Organic")) {
                    isNonOrganic = false;
                    LocalTools.setLocalDataBool("isActivesuc", false);
                } else {
                    LocalTools.setLocalDataBool("isActivesuc", true);
                    isNonOrganic = true;
                }
            }
        });
        adjustConfig.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
            @Override
            public void onFinishedSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData) {
                FloggerPlus.w("AdjustSessionFailure ： " + sessionFailureResponseData.toString());
            }
        });
        if (statisticsConfigs.isDebug) {
            adjustConfig.setLogLevel(LogLevel.VERBOSE);
        }
        // All listeners and the log level are set on adjustConfig before it goes to
        // Adjust.onCreate; anything set afterwards would not be part of the config that starts the
        // SDK.
        Adjust.onCreate(adjustConfig);
        // 生命周期回调对象被创建但未注册
        new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                Adjust.onResume();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Adjust.onPause();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }
        };
    }

    @Override
    public void initActivity(Activity activity, SDKControllerListener controllerListener) {
        // Because the listener is replaced before the isHandler check, a poll that is already
        // waiting reports to the listener from the latest call.
        sdkControllerListener = controllerListener;
        if (!isHandler) {
            isHandler = true;
            //初始化数据没有回调前，通知显示加载页延迟显示
            if (LocalTools.isKey("isActivesuc")) {
                boolean isActivesuc = LocalTools.getLocalDataBool("isActivesuc");
                sdkControllerListener.activesuc(isActivesuc);
            } else {
                //延迟方法
                handler.postDelayed(attributionPollRunnable, 3000);
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        // Session tracking depends on the host forwarding its onResume and onPause calls to these
        // methods.
        Adjust.onResume();
    }

    @Override
    public void adjustEvent(String eventName, String cpUserId) {
        // eventName is used directly as the Adjust event token.
        AdjustEvent adjustEvent = new AdjustEvent(eventName);
        //Params
        if (cpUserId == null) {
            // A null cpUserId is sent as the literal "0000", so the user_id key is present on
            // every event.
            adjustEvent.addCallbackParameter("user_id", "0000");
        } else {
            adjustEvent.addCallbackParameter("user_id", cpUserId);
        }
        // The same eight UserData values follow in every event method, so a new common parameter
        // has to be added in each of them.
        adjustEvent.addCallbackParameter("app_id", UserData.Instance().getAppId());
        adjustEvent.addCallbackParameter("from_id", UserData.Instance().getPackageID());
        adjustEvent.addCallbackParameter("game_version", UserData.Instance().getVersionName());
        adjustEvent.addCallbackParameter("game_id", UserData.Instance().getGameID());
        adjustEvent.addCallbackParameter("game_name", UserData.Instance().getGameName());
        adjustEvent.addCallbackParameter("utma", UserData.Instance().getUtma());
        adjustEvent.addCallbackParameter("android_id", UserData.Instance().getAndroid_id());
        adjustEvent.addCallbackParameter("device_id", UserData.Instance().getDevice_info());
        Adjust.trackEvent(adjustEvent);
    }

    @Override
    public void adjustUserEvent(String eventName, String cpUserId) {
        AdjustEvent adjustEvent = new AdjustEvent(eventName);
        //事件号
        adjustEvent.setOrderId(eventName + UserData.Instance().getUtma());
        //Params
        if (cpUserId == null) {
            adjustEvent.addCallbackParameter("user_id", "0000");
        } else {
            adjustEvent.addCallbackParameter("user_id", cpUserId);
        }
        adjustEvent.addCallbackParameter("app_id", UserData.Instance().getAppId());
        adjustEvent.addCallbackParameter("from_id", UserData.Instance().getPackageID());
        adjustEvent.addCallbackParameter("game_version", UserData.Instance().getVersionName());
        adjustEvent.addCallbackParameter("game_id", UserData.Instance().getGameID());
        adjustEvent.addCallbackParameter("game_name", UserData.Instance().getGameName());
        adjustEvent.addCallbackParameter("utma", UserData.Instance().getUtma());
        adjustEvent.addCallbackParameter("android_id", UserData.Instance().getAndroid_id());
        adjustEvent.addCallbackParameter("device_id", UserData.Instance().getDevice_info());
        Adjust.trackEvent(adjustEvent);
    }

    @Override
    public void adjustPayEvent(String eventName, String price, MoneyType moneyType, String cpUserId) {
        AdjustEvent adjustEvent = new AdjustEvent(eventName);
        //非美元金额按分换算
        double adjustprice;
        // Dollar prices are taken as given and others are divided by 100, e.g. "4.99" in 美元 gives
        // 4.99, and "499" in another type also gives 4.99.
        if (moneyType == MoneyType.美元) {
            adjustprice = Double.parseDouble(price);
        } else {
            adjustprice = Double.parseDouble(price) / 100;
        }
        //price
        adjustEvent.setRevenue(adjustprice, statisticsConfigs.currencyType);
        // adjustprice + "" uses Double's text form, so 5 becomes "5.0" and 4.99 becomes "4.99".
        adjustEvent.addCallbackParameter("revenue_usd_cents", adjustprice + "");
        adjustEvent.addCallbackParameter("currency", statisticsConfigs.currencyType);

        //Params
        if (cpUserId == null) {
            adjustEvent.addCallbackParameter("user_id", "0000");
        } else {
            adjustEvent.addCallbackParameter("user_id", cpUserId);
        }
        adjustEvent.addCallbackParameter("app_id", UserData.Instance().getAppId());
        adjustEvent.addCallbackParameter("from_id", UserData.Instance().getPackageID());
        adjustEvent.addCallbackParameter("game_version", UserData.Instance().getVersionName());
        adjustEvent.addCallbackParameter("game_id", UserData.Instance().getGameID());
        adjustEvent.addCallbackParameter("game_name", UserData.Instance().getGameName());
        adjustEvent.addCallbackParameter("utma", UserData.Instance().getUtma());
        adjustEvent.addCallbackParameter("android_id", UserData.Instance().getAndroid_id());
        adjustEvent.addCallbackParameter("device_id", UserData.Instance().getDevice_info());
        Adjust.trackEvent(adjustEvent);
    }

    @Override
    public void adjustPayEvent(String eventName, String price, MoneyType moneyType, String orderID, String cpUserId) {
        AdjustEvent adjustEvent = new AdjustEvent(eventName);
        //非美元金额按分换算
        double adjustprice;
        if (moneyType == MoneyType.美元) {
            // Same price conversion as the four-argument overload; Double.parseDouble throws
            // NumberFormatException for text that is not a number.
            adjustprice = Double.parseDouble(price);
        } else {
            adjustprice = Double.parseDouble(price) / 100;
        }
        FloggerPlus.w("adjustPayEvent ： event==" + eventName + ";money=" + adjustprice + ";moneyType=" + moneyType + ";orderId=" + orderID + ";cpUserId=" + cpUserId);
        //price
        adjustEvent.setRevenue(adjustprice, statisticsConfigs.currencyType);
        //事件号
        adjustEvent.setOrderId(orderID);

        adjustEvent.addCallbackParameter("revenue_usd_cents", adjustprice + "");
        adjustEvent.addCallbackParameter("currency", statisticsConfigs.currencyType);
        // orderID must not be null here; an id that starts with "GPA" goes under sdk_order_id and
        // any other under order_id, so exactly one of the two keys is added.
        if (orderID.startsWith("GPA")) {
            adjustEvent.addCallbackParameter("sdk_order_id", orderID);
            FloggerPlus.w("adjustPayEvent ：GPA");
        } else {
            adjustEvent.addCallbackParameter("order_id", orderID);
            FloggerPlus.w("adjustPayEvent ：sdk");
        }
        //Params
        if (cpUserId == null) {
            adjustEvent.addCallbackParameter("user_id", "0000");
        } else {
            adjustEvent.addCallbackParameter("user_id", cpUserId);
        }
        adjustEvent.addCallbackParameter("app_id", UserData.Instance().getAppId());
        adjustEvent.addCallbackParameter("from_id", UserData.Instance().getPackageID());
        adjustEvent.addCallbackParameter("game_version", UserData.Instance().getVersionName());
        adjustEvent.addCallbackParameter("game_id", UserData.Instance().getGameID());
        adjustEvent.addCallbackParameter("game_name", UserData.Instance().getGameName());
        adjustEvent.addCallbackParameter("utma", UserData.Instance().getUtma());
        adjustEvent.addCallbackParameter("android_id", UserData.Instance().getAndroid_id());
        adjustEvent.addCallbackParameter("device_id", UserData.Instance().getDevice_info());
        Adjust.trackEvent(adjustEvent);
    }

    @Override
    public void adjustParamsEvent(String eventName, String params, String cpUserId) throws JSONException {
        // params must be the text of a JSON object. A parse failure throws JSONException to the
        // caller before any event is built.
        JSONObject jsonObject = new JSONObject(params);
        AdjustEvent adjustEvent = new AdjustEvent(eventName);
        //遍历key
        Iterator iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String value = jsonObject.getString(key);
            adjustEvent.addCallbackParameter(key, value);
        }
        // The params keys are added first, so a key in params that matches one of the standard
        // names, such as user_id, is followed by the standard value under the same name.
        if (cpUserId == null) {
            adjustEvent.addCallbackParameter("user_id", "0000");
        } else {
            adjustEvent.addCallbackParameter("user_id", cpUserId);
        }
        adjustEvent.addCallbackParameter("app_id", UserData.Instance().getAppId());
        adjustEvent.addCallbackParameter("from_id", UserData.Instance().getPackageID());
        adjustEvent.addCallbackParameter("game_version", UserData.Instance().getVersionName());
        adjustEvent.addCallbackParameter("game_id", UserData.Instance().getGameID());
        adjustEvent.addCallbackParameter("game_name", UserData.Instance().getGameName());
        adjustEvent.addCallbackParameter("utma", UserData.Instance().getUtma());
        adjustEvent.addCallbackParameter("android_id", UserData.Instance().getAndroid_id());
        adjustEvent.addCallbackParameter("device_id", UserData.Instance().getDevice_info());
        Adjust.trackEvent(adjustEvent);
    }

    @Override
    public void onPause(Activity activity) {
        // Pairs with onResume so the SDK can close the session while the activity is in the
        // background.
        Adjust.onPause();
    }

    /**
     * The remaining lifecycle hooks need no call into Adjust and are left empty.
     */
    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

}

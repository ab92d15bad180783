/*
 * Runs the SDK start-up sequence as a chain of asynchronous callbacks: fetch the downtime window,
 * check whether the current time falls inside it, then either report maintenance or call the init
 * endpoint. Each step passes its result to the next through an OnGetListener, and the outcome
 * reaches the host through initFail or initSuccess on KS.mSdkControllerListener. KSService.isInit
 * is the state left behind: set true only after a successful init response, and cleared on the
 * no-network and failed-init paths. The sequence starts at connectServerOne on the single lazily
 * created instance.
 */
package com.sdk.ks.kssdk.service;

import android.text.TextUtils;

import com.sdk.ks.kssdk.KS;
import com.sdk.ks.kssdk.base.api.ApiManager;
import com.sdk.ks.kssdk.base.api.response.DowntimeResponse;
import com.sdk.ks.kssdk.base.api.response.InitParams;
import com.sdk.ks.kssdk.base.api.response.InitResponse;
import com.sdk.ks.kssdk.base.listenenrs.ApiCallBack;
import com.sdk.ks.kssdk.base.listenenrs.OnGetListener;
import com.sdk.ks.kssdk.base.misc.NetWorkUtils;
import com.sdk.ks.kssdk.base.thread.ThreadManager;
import com.sdk.ks.kssdk.base.thread.ThreadUtils;
import com.sdk.ks.kssdk.os.util.LanguageUtils;
import com.sdk.ks.kssdk.tools.TimeUtils;
import com.sdk.ks.sdktools.data.UserData;
import com.sdk.ks.sdktools.log.FloggerPlus;
import com.sdk.ks.sdktools.tools.ResUtils;

import java.util.Map;

public class KSConnectServer {

    private static KSConnectServer instance;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static KSConnectServer Instance() {
        if (instance == null) {
            instance = new KSConnectServer();
        }
        return instance;
    }

    /**
     * 连接服务器 1.获取宕机码
     */
    public void connectServerOne() {

        // A null downtime response turns into onGetFail and is reported as an init failure; any
        // non-null response moves on to the downtime check.
        startConnectServerTwo(new OnGetListener() {
            @Override
            public void onGetFail(String msg) {
                KS.mSdkControllerListener.initFail("sdk初始化失败", false);

                FloggerPlus.d("connectServerOne：sdk初始化失败");
            }

            @Override
            public void onGetSuccess(Object obj) {
                startConnectServerThree(obj);
            }
        });
    }
    /**
     * 连接服务器 2.获取宕机码
     */
    private void startConnectServerTwo(final OnGetListener listener) {
        ApiManager.getDowntime(new ApiCallBack<DowntimeResponse>() {
            @Override
            public void onFinish(DowntimeResponse result) {
                if (result == null) {
                    listener.onGetFail("");
                } else {

                    listener.onGetSuccess(result);
                }
            }
        });
    }
    /**
     * 连接服务器 3.判断是否宕机
     */
    private void startConnectServerThree(final Object obj) {
        // The only caller passes the DowntimeResponse delivered by startConnectServerTwo, so the
        // cast holds.
        final DowntimeResponse downtimeResponse = (DowntimeResponse) obj;
        checkDownTime(downtimeResponse.getStart_time(), downtimeResponse.getEnd_time(), new OnGetListener<Boolean>() {
            @Override
            public void onGetFail(String msg) {
                FloggerPlus.d(" startConnectServerThree：sdk初始化失败");
            }

            @Override
            public void onGetSuccess(Boolean isDownTime) {
                startConnectServerFour(isDownTime,obj);
            }
        });
    }

    /**
     * 连接服务器 4.请求初始化接口
     */
    private void startConnectServerFour(final Boolean isDownTime,final Object obj) {
        FloggerPlus.d("开始连接服务器");
        // Network is checked after the downtime check; without it init fails at once and isInit is
        // cleared, whether or not a maintenance window was found.
        if (!NetWorkUtils.isNetworkAvailable(KS.activity)) {
            KS.mSdkControllerListener.initFail("无网络", false);
            KSService.isInit = false;
        } else {
        final DowntimeResponse downtimeResponse = (DowntimeResponse) obj;
            // The downtime decision and the start of the init request run on the UI thread.
            ThreadUtils.runInUiThread(new Runnable() {
                @Override
                public void run() {
                    FloggerPlus.d("是否宕机 ："+String.valueOf(isDownTime));
                    if (isDownTime) {
                        // An empty server message is replaced by the localized maintenance string
                        // looked up by resource name before it goes to initFail.
                        if (TextUtils.isEmpty(downtimeResponse.getContent())) {
                            downtimeResponse.setContent(KS.activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_Downtime_Maintenance")));
                        }
                        KS.mSdkControllerListener.initFail(downtimeResponse.getContent(), false);
                    } else {
                        initConnectServer(downtimeResponse, UserData.Instance().getParams(), new OnGetListener<InitResponse>() {
                            @Override
                            public void onGetFail(String msg) {
                                FloggerPlus.d("初始化接口请求失败");
                                KS.mSdkControllerListener.initFail("初始化接口请求失败", false);
                                KSService.isInit = false;
                            }

                            @Override
                            public void onGetSuccess(InitResponse initResponse) {
                                FloggerPlus.d("初始化接口请求成功");
                                KSService.isInit = true;
                                //处理语言编码
                                if (!TextUtils.isEmpty(initResponse.getLanguage())) {
                                    FloggerPlus.d("需要切换语言");
                                    LanguageUtils.applyLanguage(KS.activity, initResponse.getLanguage());
                                } else {
                                    FloggerPlus.d("不需要切换语言");
                                    LanguageUtils.applyLanguage(KS.activity);
                                }
                                // The response's isAtivesuc value is passed through as the second
                                // argument of initSuccess.
                                KS.mSdkControllerListener.initSuccess("初始化接口请求成功", initResponse.isAtivesuc());
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 初始化连接服务器
     */
    private void initConnectServer(DowntimeResponse downtimeResponse, Map<String, String> params, final OnGetListener<InitResponse> listener) {
        // The params map from UserData is wrapped in InitParams as the request body.
        InitParams initParams = new InitParams();
        initParams.setParams(params);
        ApiManager.initNaf(initParams, new ApiCallBack<InitResponse>() {
            @Override
            public void onFinish(InitResponse initResponse) {
                // Success needs both a response and code 0; on failure the message is the code as
                // text, or empty when there was no response, e.g. code 1003 gives "1003".
                if (initResponse != null && initResponse.getCode() == 0) {
                    listener.onGetSuccess(initResponse);
                } else {
                    listener.onGetFail(initResponse == null ? "" : String.valueOf(initResponse.getCode()));
                }
            }
        });
    }

    /**
     * 判断是否宕机
     */
    private void checkDownTime(final String start_time, final String end_time, final OnGetListener<Boolean> listener) {
        TimeUtils.checkDownTime(start_time, end_time);
        ThreadManager.runInUiThread(new Runnable() {
            @Override
            public void run() {
                // The result is computed inside the UI-thread runnable and always delivered
                // through onGetSuccess; this method never calls onGetFail.
                boolean checkDownTime = TimeUtils.checkDownTime(start_time, end_time);
                listener.onGetSuccess(checkDownTime);
            }
        });
    }
}

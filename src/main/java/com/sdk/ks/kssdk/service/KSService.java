/*
 * Starts SDK initialization on a new background thread and shares its result through static state.
 * init calls startInit, which posts the server init request. The answer is parsed into initResult,
 * and on success the code restores a stored login session into mSession and saves the raw
 * response. The outcome reaches the static listener through InitCallBack: success starts
 * KSConnectServer.connectServerOne, and failure notifies KS.mSdkControllerListener and sets isInit
 * to false. With internal init the callback follows the server answer, and with external init it
 * reports success as soon as the request has been issued.
 */
package com.sdk.ks.kssdk.service;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.sdk.ks.kssdk.KS;
import com.sdk.ks.kssdk.base.api.response.BasePostResponse;
import com.sdk.ks.kssdk.os.api.ApiClient;
import com.sdk.ks.kssdk.os.db.UserDataBase;
import com.sdk.ks.kssdk.os.entry.InitResult;
import com.sdk.ks.kssdk.os.entry.RoleData;
import com.sdk.ks.kssdk.os.entry.Session;
import com.sdk.ks.kssdk.os.entry.UserInfo;
import com.sdk.ks.kssdk.os.listeners.ApiCallBack;
import com.sdk.ks.kssdk.os.listeners.IinitListener;
import com.sdk.ks.kssdk.os.listeners.InitCallBack;
import com.sdk.ks.kssdk.os.util.FileUtil;
import com.sdk.ks.sdktools.data.UserData;
import com.sdk.ks.sdktools.log.FloggerPlus;
import com.sdk.ks.sdktools.log.Logger;
import com.sdk.ks.sdktools.tools.ResUtils;
import com.sdk.ks.sdktools.tools.ToastUitl;

import java.util.Map;

public class KSService {
    public static Boolean isLogin;
    public static Boolean isInit;
    public static InitResult initResult;
    public static RoleData roleData;
    public static Session mSession;

    static {
        // Both flags start as false, so they are never null when read as Boolean.
        isLogin = false;
        isInit = false;
    }

    public static void init(final boolean internal) {
        startInit(internal, new InitCallBack() {

            @Override
            public void callback(int status, String msg) {
                // startInit passes 0 for success and 1 for failure.
                if (status == 0) {
                    listener.initSuc(null);
                } else {
                    listener.initFailed(msg);
                }
            }
        });
    }

    protected static void startInit(final boolean isInternal, final InitCallBack initCallBack) {
        Logger.d("packageID：" + UserData.Instance().getPackageID() + " appId:" + UserData.Instance().getAppId() + "  gameID:" + UserData.Instance().getGameID());
        // Each call starts a new background thread so the init request runs off the caller's
        // thread.
        HandlerThread thread = new HandlerThread("qianxisdk", Process.THREAD_PRIORITY_BACKGROUND);
        // The thread is started before getLooper because a HandlerThread that has not started has
        // no looper to hand to the Handler.
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                ApiClient.getInstance(KS.activity).init(UserData.Instance().getPackageID(), UserData.Instance().getAppId(), UserData.Instance().getGameID(), new ApiCallBack<BasePostResponse>() {

                    @Override
                    public void onFinish(String result) {
                        // A null parse result is treated as a network failure. A non-zero code is
                        // treated as a server refusal, and its message is appended to the toast.
                        initResult = InitResult.parseJson(result);
                        if (initResult == null || initResult.getCode() != 0) {
                            String err;
                            if (initResult == null) {
                                err = KS.activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_NetworkAbnormal_InitFail"));
                            } else {
                                err = KS.activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_InitFail")) + initResult.getMessage();
                            }
                            ToastUitl.ToastMessage(KS.activity, err);
                            // External init has already reported success from the runnable and
                            // gets its answer from the server connect, so only internal init fails here.
                            if (isInternal) {
                                initCallBack.callback(1, "初始化失败");
                            }
                        } else {
                            if (isInternal) {
                                initCallBack.callback(0, "初始化成功");
                            }
                            Logger.d("getInitData initResult:" + initResult);
                            // The session is restored before the raw response is written to
                            // storage.
                            autoLoadUser(KS.activity);
                            FileUtil.saveInitData(KS.activity, result);
                        }
                    }
                });
                // This runs right after ApiClient.init returns, without waiting for onFinish.
                if (!isInternal) {
                    initCallBack.callback(0, "外部SDK初始成功");
                }
            }
        });
    }

    /**
     * Declared after init, but it is a static field that is already set when any init callback
     * runs.
     */
    private static IinitListener listener = new IinitListener() {//监听渠道sdk初始化

        @Override
        public void initSuc(Map<String, String> result) {
            FloggerPlus.i("外部Sdk初始成功 :" + (result != null ? result.toString() : "null"));
            KSConnectServer.Instance().connectServerOne();
        }

        @Override
        public void initFailed(String msg) {
            FloggerPlus.i("回调cp 渠道sdk初始化失败:" + msg);
            KS.mSdkControllerListener.initFail(msg, false);
            isInit = false;
        }
    };

    private static void autoLoadUser(Context context) {
        UserDataBase userDataBase = UserDataBase.getInstance(context);
        // Nothing is loaded when a session is already in memory.
        if (mSession == null) {
            Session[] sessions = userDataBase.getAllSessions();
            if ((sessions != null) && (sessions.length > 0)) {
                // The first stored session is taken, so which one is used depends on the order
                // getAllSessions returns.
                mSession = sessions[0];
            } else {
                // Used only when the database has no session; the user name and password come from
                // FileUtil.
                UserInfo userInfo = FileUtil.getUserInfo(context);
                if (userInfo != null) {
                    mSession = new Session();
                    mSession.userName = userInfo.getUserName();
                    mSession.password = userInfo.getUserPassword();
                    // A session with visitorState 1 stays in memory but is not written to the
                    // database.
                    if (mSession.visitorState == 1) {
                        return;
                    }
                    userDataBase.update(mSession);
                }
            }
        } else {
            Logger.d("init no user");
        }
    }
}

/*
 * Binds a third-party login account to the current user, and also queries and removes such
 * bindings. bindOtherAccount creates a login module from a class name by reflection and
 * initializes it with this presenter as listener. initSuc then starts the module's login, and
 * onLoginSuc checks the returned map and channel name before sending the model's bind request.
 * Every failure in this bind chain ends in bindError, which shows a localized failure text tagged
 * with a step index, or the server message. Most UI calls check checkView first, so callbacks that
 * arrive after destroy skip the view.
 */
package com.welrivel.os.qx_os_sdk.bind_other_account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.welrivel.os.qx_os_base_sdk.common.api.response.QueryOtherBindStatusListResponse;
import com.welrivel.os.qx_os_base_sdk.common.utils.log.FloggerPlus;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.FLogger;
import com.welrivel.os.qx_os_sdk.base.BasePresenter;
import com.welrivel.os.qx_os_sdk.base.IView;
import com.welrivel.os.qx_os_sdk.other_login.IOtherLoginInterface;
import com.welrivel.os.qx_os_sdk.other_login.IOthreLoginListener;
import com.welrivel.os.qx_os_sdk.util.RefInvoke;
import com.welrivel.os.qx_os_sdk.util.ResIdManger;

import java.util.HashMap;

/**
 * @desc  绑定其他账号Presenter
 */

public class BindOtherAccountPresenterImpl extends BasePresenter implements BindOtherAccountContract.BindOtherAccountPresenter, IOthreLoginListener {

    /**
     * Created eagerly, but destroy sets it to null, so queryBindStatus and unBindOtherAccount must
     * not be called after destroy.
     */
    private BindOtherAccountContract.BindOtherAccountModel model = new BindOtherAccountModelImpl();
    private BindOtherAccountContract.BindOtherAccountView view;
    /**
     * Assigned only in bindOtherAccount after a successful cast; onActivityResult, initSuc and
     * onLoginSuc dereference it, so they assume a bind has already started.
     */
    private IOtherLoginInterface otherLoginModule;
    /**
     * Kept only so the login callbacks can name the module class in their log lines.
     */
    private String className;


    public BindOtherAccountPresenterImpl() {
    }


    @Override
    public void setView(IView view) {
        // The view passed in must implement BindOtherAccountView, or this cast throws
        // ClassCastException.
        this.view = (BindOtherAccountContract.BindOtherAccountView) view;
    }


    @Override
    public void bindOtherAccount(String otherLoginClassName) {
        this.className = otherLoginClassName;
        FloggerPlus.i("绑定第三方登录：%s", otherLoginClassName);

        // A null result is reported as failure index 1, and no module is set.
        Object object = RefInvoke.createObject(otherLoginClassName);
        if (object == null) {
            FLogger.e("未找到第三方登录类：" + otherLoginClassName);
            bindError(1);
            return;
        }

        // A wrong type makes the cast throw ClassCastException, which the catch reports as index
        // 2; otherLoginModule then keeps its previous value.
        try {
            otherLoginModule = (IOtherLoginInterface) object;
        } catch (Exception e) {
            e.printStackTrace();
            FLogger.e(String.format("%s类不是IOtherLoginListener类型", otherLoginClassName));
            bindError(2);
            return;
        }
        // Starts the asynchronous chain: the module answers through initSuc or initFailed on this
        // presenter. The view's current context must be an Activity for this cast.
        otherLoginModule.initModule((Activity) view.getCurrentContext(), this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results so the login module can finish flows it launched; requires
        // bindOtherAccount to have run first.
        otherLoginModule.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void queryBindStatus() {
        FloggerPlus.i("查询绑定状态");
        if (checkView()) {
            view.showLoadingBar("");
        }
        // The loading bar is dismissed in both outcomes, but only while a view is still attached.
        model.queryBindStatus(getUserId(), getChannelName(), getChannelId(), getChannelVersion(), new BindOtherAccountContract.QueryOtherBindStatusListener() {
            @Override
            public void querySuccess(QueryOtherBindStatusListResponse.QueryOtherBindStatus querySuccess) {
                FloggerPlus.i("状态查询结果：");
                FloggerPlus.i(querySuccess);
                if (checkView()) {
                    view.dismissLoadingBar();
                    view.querySuccess(querySuccess);
                }
            }

            @Override
            public void queryFailed(int ErrorCode, String msg) {
                if (checkView()) {
                    view.dismissLoadingBar();
                    view.queryFailed(ErrorCode, msg);
                }
                FloggerPlus.e("状态查询失败：[%d][%s]", ErrorCode, msg);
            }
        });
    }


    @Override
    public void unBindOtherAccount(int type) {
        FloggerPlus.i("解绑%d", type);
        if (checkView()) {
            view.showLoadingBar("");
        }
        model.unBindOtherAccount(getUserId(), type, getChannelName(), getChannelId(), getChannelVersion(), new BindOtherAccountContract.UnBindOtherAccountListener() {
            @Override
            public void unBindSuc() {
                FloggerPlus.i("解绑成功");
                if (checkView()) {
                    // After a server-side unbind, also logs out of the third-party module, but
                    // only if this presenter created one earlier.
                    if (otherLoginModule != null) {
                        otherLoginModule.outLogin((Activity)view.getCurrentContext());
                    }
                    view.dismissLoadingBar();
                    view.unBindSuc();
                }
            }

            @Override
            public void unBindFail(String msg) {
                FloggerPlus.i("解绑失败：%s", msg);
                if (checkView()) {
                    view.dismissLoadingBar();
                    view.showMsg(msg);
                }
            }
        });

    }


    @Override
    public void initSuc(String data) {
        FLogger.i(String.format("%s初始成功,执行登录",className));
        // Init success chains directly into login, which reports back through onLoginSuc or
        // onLoginFailed.
        otherLoginModule.login((Activity) view.getCurrentContext(), this);
    }


    @Override
    public void initFailed(String data) {
        FLogger.i(String.format("%s初始化失败,%S",className, data));
        bindError(3);
    }


    @Override
    public void onLoginSuc(HashMap<String, String> loginInfo) {
        FLogger.i(String.format("%s登录成功,请求绑定接口",className));
        // Indexes 4, 5 and 6 are checked in this order: empty or null map, missing "input_token",
        // then empty third channel name, all before any network call.
        if (loginInfo == null || loginInfo.isEmpty()) {
            bindError(4);
            return;
        }
        if (!loginInfo.containsKey("input_token")) {
            bindError(5);
            return;
        }


        String thirdChannelName = otherLoginModule.getThirdChannelName();
        if (TextUtils.isEmpty(thirdChannelName)) {
            bindError(6);
            return;
        }

        String loginToken = loginInfo.get("input_token");
        int channelId = getChannelId();
        getGameId();
        // "userid" is not validated and is null when the map lacks that key.
        String thirdUserId = loginInfo.get("userid");
        String userId = getUserId();
        String channelName = getChannelName();
        String versionName = getChannelVersion();
        model.bindOtherAccount(thirdUserId, userId, loginToken, thirdChannelName, channelName, channelId, versionName, new BindOtherAccountContract.BindOtherAccountListener() {
            @Override
            public void bindSuc() {
                bindSuccess();
            }

            @Override
            public void bindFail(int ErrorCode, String msg) {
                // Shows the server message; the error code itself is not displayed.
                bindError(ErrorCode, msg);
            }
        });
    }


    @Override
    public void onLoginFailed(String data) {
        FLogger.i(String.format("%s登录失败,%s",className, data));
        bindError(7);
    }


    @Override
    public void destroy() {
        // Clearing view makes any pending model callbacks skip their UI work.
        model.onDestory();
        model = null;
        view = null;

    }


    private boolean checkView() {
        return view != null;
    }


    private void bindError(int ErrorCode, String msg) {
        FLogger.i("绑定失败。。。。。。");
        if (checkView()) {
            show(msg);
        }
    }

    /**
     * For example, index 5 shows the ks_BindFail text followed by "(5)".
     */
    private void bindError(int index) {
        FLogger.i("绑定失败。。。。。。");
        if (checkView()) {
            show(view.getCurrentContext().getString(ResIdManger.getStringResByName(view.getCurrentContext(), "ks_BindFail")) + "(" + index + ")");
        }
    }


    private void bindSuccess() {
        FLogger.i("绑定成功。。。。。。" + checkView());
        if (checkView()) {
            show(view.getCurrentContext().getString(ResIdManger.getStringResByName(view.getCurrentContext(), "ks_BindSuccess")));
            view.bindSuccess();
        }
    }

    /**
     * Dereferences view directly, so every caller checks checkView first.
     */
    private void show(String msg) {
        view.dismissLoadingBar();
        view.showMsg(msg);
    }
}

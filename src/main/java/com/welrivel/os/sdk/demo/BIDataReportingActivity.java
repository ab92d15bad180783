/*
 * Sends fixed sample events through the BIDataReporting singleton, one event per button. onCreate
 * first initialises the reporter with this activity, the value 0 and a listener that logs each
 * fail or success message, then setViwe points every button at onClick. onClick chooses the report
 * call by view id and passes constant arguments. Two buttons instead call NafCommonSdk methods
 * whose listeners ignore the result.
 */
package com.welrivel.os.sdk.demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.sdk.ks.sdktools.listeners.report.PayPalOutListener;
import com.sdk.ks.sdktools.listeners.report.SystemSwitchListener;
import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafCommonSdk;
import com.welrivel.os.qx_os_sdk.statistics.BIDataReporting;
import com.welrivel.os.qx_os_sdk.statistics.BIfDataReportingListener;

public class BIDataReportingActivity extends Activity implements View.OnClickListener {

    private Activity activity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bi_data_reporting);
        activity = this;
        // Initialisation runs before setViwe wires the buttons, so no report can be sent before
        // initBIDataReporting has been called.
        BIDataReporting.Ins().initBIDataReporting(BIDataReportingActivity.this, 0, new BIfDataReportingListener() {
            @Override
            public void fail(String msg) {
                // Both outcomes are logged at warning level under the same tag and differ only in
                // the "fail: " or "success: " prefix.
                Log.w("测试", "fail: " + msg);
            }

            @Override
            public void success(String msg) {
                Log.w("测试", "success: " + msg);
            }
        });
        setViwe();
    }

    /**
     * Registers this activity as the click listener of all fifteen buttons; onClick tells them
     * apart by id.
     */
    public void setViwe() {
        //激活用户
        findViewById(R.id.btn_bi_createRole).setOnClickListener(this);
        //登入角色
        findViewById(R.id.btn_bi_loginRole).setOnClickListener(this);
        //真实在线
        findViewById(R.id.btn_bi_realOnline).setOnClickListener(this);
        //在线
        findViewById(R.id.btn_bi_online).setOnClickListener(this);
        //引导开始
        findViewById(R.id.btn_bi_taskBegin).setOnClickListener(this);
        //引导结束
        findViewById(R.id.btn_bi_taskEnd).setOnClickListener(this);
        //进关开始
        findViewById(R.id.btn_bi_playBegin).setOnClickListener(this);
        //进关结束
        findViewById(R.id.btn_bi_playEnd).setOnClickListener(this);
        //章节
        findViewById(R.id.btn_bi_activityBegin).setOnClickListener(this);
        //章节
        findViewById(R.id.btn_bi_activityEnd).setOnClickListener(this);
        //钻石流水
        findViewById(R.id.btn_bi_coin).setOnClickListener(this);
        //道具流水
        findViewById(R.id.btn_bi_itemUse).setOnClickListener(this);
        //日常任务
        findViewById(R.id.btn_bi_mission).setOnClickListener(this);
        //广告请求策略
        findViewById(R.id.btn_bi_adsStrategy).setOnClickListener(this);
        //PayPal提现流水
        findViewById(R.id.btn_bi_adsUse).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every argument is a literal, so each press sends the same event again; testing other
        // values means changing the literals here.
        switch (v.getId()) {
            case R.id.btn_bi_createRole:
                //激活用户
                BIDataReporting.Ins().bi_CreateRole(50, "222", "2222", "1.0.5", "1", 1);
                break;
            case R.id.btn_bi_loginRole:
                //登入角色
                BIDataReporting.Ins().bi_LoginRole(50, "222", "2222", "1.0.5", "1", 1);
                break;
            case R.id.btn_bi_realOnline:
                //真实在线
                BIDataReporting.Ins().bi_RealOnline(10);
                break;
            case R.id.btn_bi_online:
                //在线
                BIDataReporting.Ins().bi_Online();
                break;
            case R.id.btn_bi_taskBegin:
                //引导开始
                BIDataReporting.Ins().bi_TaskBegin(1, BIDataReporting.TaskType.four.value());
                break;
            case R.id.btn_bi_taskEnd:
                //引导结束
                BIDataReporting.Ins().bi_TaskEnd(1, BIDataReporting.TaskType.four.value(), 1, "1");
                break;
            case R.id.btn_bi_playBegin:
                //游戏开始
                BIDataReporting.Ins().bi_PlayBegin(2, 2);
                break;
            case R.id.btn_bi_playEnd:
                //游戏结束
                BIDataReporting.Ins().bi_PlayEnd(2, 2, 1, "0");
                break;
            case R.id.btn_bi_activityBegin:
                //章节开始
                BIDataReporting.Ins().bi_ActivityBegin(2, 2);
                break;
            case R.id.btn_bi_activityEnd:
                //章节结束
                BIDataReporting.Ins().bi_ActivityEnd(2, 2, 1, "0");
                break;
            case R.id.btn_bi_coin:
                //钻石流水
                BIDataReporting.Ins().bi_Coin("10", 3, 200, 300, 2);
                break;
            case R.id.btn_bi_itemUse:
                //道具流水
                BIDataReporting.Ins().bi_ItemUse(6, 0, 50, "0", "0", "1");
                break;
            case R.id.btn_bi_mission:
                //日常任务
                BIDataReporting.Ins().bi_Mission(2, 2, 1, "0");
                break;
            case R.id.btn_bi_adsStrategy:
                //广告请求策略
                NafCommonSdk.getInstance().nafSystemSwitch(new SystemSwitchListener() {
                    @Override
                    public void fail(String msg) {

                    }

                    @Override
                    public void success(String msg) {

                    }
                });
                break;
            case R.id.btn_bi_adsUse:
                //PayPal提现流水
                NafCommonSdk.getInstance().nafGetPayPalOut(new PayPalOutListener() {
                    @Override
                    public void fail(String msg) {

                    }

                    @Override
                    public void success(String msg) {

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Starts this screen from the given context.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, BIDataReportingActivity.class));
    }
}

/*
 * Builds game analytics events and posts them to one BI endpoint, with the event name appended to
 * the URL. A single shared instance keeps the server id set by initBIDataReporting. Each public
 * bi_ method puts its arguments as strings into an ordered map, often through the role, begin and
 * end helpers, and passes it to report. report sends it through send with a callback that only
 * logs failures, and send merges the common head fields, the server id and the event's fields into
 * one POST.
 */
package com.welrivel.os.qx_os_sdk.statistics;

import android.content.Context;

import com.sdk.ks.kssdk.base.api.Api;
import com.sdk.ks.kssdk.base.api.ApiClient;
import com.sdk.ks.kssdk.base.api.response.ReportResponse;
import com.sdk.ks.kssdk.base.listenenrs.ApiCallBack;
import com.sdk.ks.kssdk.service.KSReportService;
import com.sdk.ks.sdktools.log.FloggerPlus;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * BI events of the game (roles, online time, tasks, levels, chapters, currency, items, missions),
 * each sent to the KS server as ct=bi, ac=the event's name, with the SDK's common request fields.
 */
public class BIDataReporting {
    /**
     * Fixed once at class load; send appends the event name, so bi_Coin is posted to this URL
     * ending in ac=bi_Coin.
     */
    private static final String BI_URL = Api.url("https://sdk-api.example/") + "?ct=bi&ac=";

    private static BIDataReporting ins;
    /**
     * Zero until initBIDataReporting runs, so events sent before init carry server_id "0".
     */
    private int serverId;

    public static BIDataReporting Ins() {
        if (ins == null) {
            ins = new BIDataReporting();
        }
        return ins;
    }

    public enum TaskType {
        /**
         * The constant four carries the number 4, read back through value().
         */
        four(4);

        private final int value;

        TaskType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /**
     * Keeps the server id that every later event carries and announces the reporter to the server.
     */
    public void initBIDataReporting(Context context, int serverId, final BIfDataReportingListener listener) {
        // Stored before the request, so the init event itself already carries the new server id.
        this.serverId = serverId;
        try {
            send("initBIDataReporting", new LinkedHashMap<>(), new ApiCallBack<ReportResponse>() {
                @Override
                public void onFinish(ReportResponse response) {
                    // Code 0 goes to success and any other code to fail, both with the server's
                    // message. If send throws, the exception is only logged and the listener hears
                    // nothing.
                    if (response.getCode() == 0) {
                        listener.success(response.getMsg());
                    } else {
                        listener.fail(response.getMsg());
                    }
                }
            });
        } catch (Exception e) {
            FloggerPlus.e(e);
        }
    }

    public void bi_CreateRole(int roleLevel, String roleId, String roleName, String version, String zoneId, int vipLevel) {
        report("bi_CreateRole", role(roleLevel, roleId, roleName, version, zoneId, vipLevel));
    }

    public void bi_LoginRole(int roleLevel, String roleId, String roleName, String version, String zoneId, int vipLevel) {
        report("bi_LoginRole", role(roleLevel, roleId, roleName, version, zoneId, vipLevel));
    }

    /**
     * @param onlineTime seconds really played
     */
    public void bi_RealOnline(int onlineTime) {
        // Example: bi_RealOnline(125) sends the single field online_time=125.
        Map<String, String> f = new LinkedHashMap<>();
        f.put("online_time", String.valueOf(onlineTime));
        report("bi_RealOnline", f);
    }

    public void bi_Online() {
        report("bi_Online", new LinkedHashMap<>());
    }

    public void bi_TaskBegin(int taskId, int taskType) {
        report("bi_TaskBegin", begin("task_id", taskId, "task_type", taskType));
    }

    public void bi_TaskEnd(int taskId, int taskType, int result, String param) {
        report("bi_TaskEnd", end(begin("task_id", taskId, "task_type", taskType), result, param));
    }

    public void bi_PlayBegin(int levelId, int playType) {
        report("bi_PlayBegin", begin("level_id", levelId, "play_type", playType));
    }

    public void bi_PlayEnd(int levelId, int playType, int result, String param) {
        report("bi_PlayEnd", end(begin("level_id", levelId, "play_type", playType), result, param));
    }

    public void bi_ActivityBegin(int activityId, int chapterId) {
        report("bi_ActivityBegin", begin("activity_id", activityId, "chapter_id", chapterId));
    }

    public void bi_ActivityEnd(int activityId, int chapterId, int result, String param) {
        report("bi_ActivityEnd", end(begin("activity_id", activityId, "chapter_id", chapterId), result, param));
    }

    /**
     * One change of a currency: what changed it, by how much, the balance after, and the direction.
     */
    public void bi_Coin(String coinId, int reason, int amount, int balance, int operate) {
        Map<String, String> f = new LinkedHashMap<>();
        f.put("coin_id", coinId);
        f.put("reason", String.valueOf(reason));
        f.put("amount", String.valueOf(amount));
        f.put("balance", String.valueOf(balance));
        f.put("operate", String.valueOf(operate));
        report("bi_Coin", f);
    }

    public void bi_ItemUse(int itemId, int operate, int count, String reason, String levelId, String param) {
        Map<String, String> f = new LinkedHashMap<>();
        f.put("item_id", String.valueOf(itemId));
        f.put("operate", String.valueOf(operate));
        f.put("count", String.valueOf(count));
        f.put("reason", reason);
        f.put("level_id", levelId);
        f.put("param", param);
        report("bi_ItemUse", f);
    }

    public void bi_Mission(int missionId, int missionType, int result, String param) {
        report("bi_Mission", end(begin("mission_id", missionId, "mission_type", missionType), result, param));
    }

    /**
     * Shared by create and login so both events send the same six role fields, with ints turned
     * into strings; roleLevel 12 becomes role_level="12".
     */
    private Map<String, String> role(int roleLevel, String roleId, String roleName, String version, String zoneId, int vipLevel) {
        Map<String, String> f = new LinkedHashMap<>();
        f.put("role_level", String.valueOf(roleLevel));
        f.put("role_id", roleId);
        f.put("role_name", roleName);
        f.put("role_version", version);
        f.put("zone_id", zoneId);
        f.put("vip_level", String.valueOf(vipLevel));
        return f;
    }

    /**
     * The id and type keys are passed in, so one helper serves tasks, levels, activities and
     * missions; begin("task_id", 3, "task_type", 4) gives task_id=3, task_type=4.
     */
    private Map<String, String> begin(String idName, int id, String typeName, int type) {
        Map<String, String> f = new LinkedHashMap<>();
        f.put(idName, String.valueOf(id));
        f.put(typeName, String.valueOf(type));
        return f;
    }

    /**
     * Adds result and param to the map it is given and returns that same map, so an end event
     * carries the begin fields followed by these two. bi_TaskEnd(3, 4, 1, "win") sends task_id=3,
     * task_type=4, result=1, param=win.
     */
    private Map<String, String> end(Map<String, String> f, int result, String param) {
        f.put("result", String.valueOf(result));
        f.put("param", param);
        return f;
    }

    private void report(final String event, Map<String, String> fields) {
        try {
            send(event, fields, new ApiCallBack<ReportResponse>() {
                @Override
                public void onFinish(ReportResponse response) {
                    // A non-zero code is only logged as a warning with the event name; nothing is
                    // retried and the caller is not told.
                    if (response.getCode() != 0) {
                        FloggerPlus.w(event + " failed: " + response.getMsg());
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or posting the request are logged here, so a failed
            // send does not reach the game as an exception.
            FloggerPlus.e(e);
        }
    }

    /**
     * Posts the event with the SDK's common request fields and the server id given at init.
     */
    private void send(String event, Map<String, String> fields, ApiCallBack<ReportResponse> callBack) {
        // Head fields go in first, then server_id, then the event's fields. A later put replaces
        // an earlier one with the same key, so an event field named like a head field wins.
        Map<String, String> params = KSReportService.Instance().getHeadInfo();
        params.put("server_id", String.valueOf(serverId));
        params.putAll(fields);
        ApiClient.postNafCommonApi(BI_URL + event, params, ReportResponse.class, callBack);
    }
}

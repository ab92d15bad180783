/*
 * Posts channel, game and device data to a set of reporting and query endpoints and hands parsed
 * responses to callbacks. Each public request method builds a parameter map with getHeadInfo. It
 * then calls ApiClient.postNafCommonApi with an endpoint URL and the response class to parse into.
 * Optional fields (user_id, ad_type, award) are passed as null when an endpoint does not use them,
 * and getHeadInfo then leaves those keys out. Any exception while building or posting is logged
 * and the callback is not called. A single shared instance is obtained through Ins.
 */
package com.welrivel.os.qx_os_base_sdk.common.statistics;

import android.content.Context;

import com.welrivel.os.qx_os_base_sdk.common.abs.CommonParams;
import com.welrivel.os.qx_os_base_sdk.common.api.ApiCallBack;
import com.welrivel.os.qx_os_base_sdk.common.api.ApiClient;
import com.welrivel.os.qx_os_base_sdk.common.components.KSMode;
import com.welrivel.os.qx_os_base_sdk.common.statistics.response.PayPalOutResponse;
import com.welrivel.os.qx_os_base_sdk.common.statistics.response.PiKaResponse;
import com.welrivel.os.qx_os_base_sdk.common.statistics.response.ReportADTotalResponse;
import com.welrivel.os.qx_os_base_sdk.common.statistics.response.SystemSwitchResponse;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.AssetUtil;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.FLogger;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.LanguageUtils;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.ManifestUtil;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.PhoneInfo;
import com.welrivel.os.qx_os_base_sdk.shell.module.ICommonInterface;
import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafCommonSdk;

import java.util.HashMap;
import java.util.Map;

public class KSStatistics {

    /**
     * Created lazily by Ins and reused afterwards.
     */
    private static KSStatistics ins;

    /**
     * KSMode.ON_LINE is read once, when the instance is built, to pick the base URL; each endpoint
     * below is that base plus a ct/ac query pair.
     */
    private String BASIC_URL_TITLE = (KSMode.ON_LINE) ? "https://hw-sdk-api.example/" : "https://hw-sdk-api-test.example/";
    private String QUERY_PIKA = BASIC_URL_TITLE + "?ct=coinDozer&ac=queryPika";
    private String GET_SYSTEMSWITCH = BASIC_URL_TITLE + "?ct=coinDozer&ac=getSystemSwitch";
    private String GET_REPORTADTOTAL = BASIC_URL_TITLE + "?ct=coinDozer&ac=reportADTotal";
    private String GET_REPORTADSUMTOTAL = BASIC_URL_TITLE + "?ct=coinDozer&ac=reportADSumTotal";
    private String GET_ADREWARDUPLOAD = BASIC_URL_TITLE + "?ct=coinDozer&ac=adRewardUpload";
    private String GET_ADWATCHUPLOAD = BASIC_URL_TITLE + "?ct=coinDozer&ac=adWatchUpload";
    private String GETPAYPALOUT = BASIC_URL_TITLE + "?ct=coinDozer&ac=getPayPalOut";


    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static KSStatistics Ins(){
        if (ins == null){
            ins = new KSStatistics();
        }
        return ins;
    }

    /**
     * 查询pk币
     *
     */
    public void queryPika(ICommonInterface channelModule, final ApiCallBack<PiKaResponse> callBack){
        try {
            // The channel module supplies name, id and version; the three nulls drop user_id,
            // ad_type and award from the map. A null channelModule throws here and is caught
            // below.
            Map<String, String> headMap = getHeadInfo(channelModule.getChannelName(), channelModule.getChannelId(),
                    channelModule.getChannelVersion() , null , null , null);
            // PiKaResponse.class tells the client which type to parse the reply into before
            // calling callBack.
            ApiClient.postNafCommonApi(QUERY_PIKA, headMap, PiKaResponse.class, callBack);
        }catch (Exception e){
            // On any exception only a log line is written, so callBack receives neither success
            // nor failure.
            FLogger.Ex("naf_sdk",e);
        }
    }



    /**
     * 查询开关
     *
     */
    public void systemSwitch(ICommonInterface channelModule, final ApiCallBack<SystemSwitchResponse> callBack){
        try {
            Map<String, String> headMap = getHeadInfo(channelModule.getChannelName(), channelModule.getChannelId(),
                    channelModule.getChannelVersion() ,null , null , null);
            // Same map as queryPika; only the endpoint and response type differ.
            ApiClient.postNafCommonApi(GET_SYSTEMSWITCH, headMap, SystemSwitchResponse.class, callBack);
        }catch (Exception e){
            FLogger.Ex("naf_sdk",e);
        }
    }



    /**
     * 广告观看总量
     *
     */
    public void reportADTotal(ICommonInterface channelModule, final ApiCallBack<ReportADTotalResponse> callBack){
        try {
            Map<String, String> headMap = getHeadInfo(channelModule.getChannelName(), channelModule.getChannelId(),
                    channelModule.getChannelVersion() , null , null , null);
            // Sends no user or ad fields, only channel and device data.
            ApiClient.postNafCommonApi(GET_REPORTADTOTAL, headMap, ReportADTotalResponse.class, callBack);
        }catch (Exception e){
            FLogger.Ex("naf_sdk",e);
        }
    }




    /**
     * 广告活动观看总量
     *
     */
    public void reportADSumTotal(ICommonInterface channelModule, final ApiCallBack<ReportADTotalResponse> callBack){
        try {
            Map<String, String> headMap = getHeadInfo(channelModule.getChannelName(), channelModule.getChannelId(),
                    channelModule.getChannelVersion() , null , null , null);
            // Shares ReportADTotalResponse with the other ad reports.
            ApiClient.postNafCommonApi(GET_REPORTADSUMTOTAL, headMap, ReportADTotalResponse.class, callBack);
        }catch (Exception e){
            FLogger.Ex("naf_sdk",e);
        }
    }



    /**
     * 广告具体观看
     *
     */
    public void reportAdWatchUpload(ICommonInterface channelModule, String user_id, String ad_type, String award, final ApiCallBack<ReportADTotalResponse> callBack){
        try {
            // Unlike the total reports, these three caller values are sent; any that is null is
            // left out of the map.
            Map<String, String> headMap = getHeadInfo(channelModule.getChannelName(), channelModule.getChannelId(),
                    channelModule.getChannelVersion() ,user_id , ad_type , award);
            ApiClient.postNafCommonApi(GET_ADWATCHUPLOAD, headMap, ReportADTotalResponse.class, callBack);
        }catch (Exception e){
            FLogger.Ex("naf_sdk",e);
        }
    }


    /**
     * 广告观看奖励上报
     *
     */
    public void reportAdRewardUpload(ICommonInterface channelModule, String user_id, String ad_type, String award, final ApiCallBack<ReportADTotalResponse> callBack){
        try {
            Map<String, String> headMap = getHeadInfo(channelModule.getChannelName(), channelModule.getChannelId(),
                    channelModule.getChannelVersion() ,user_id , ad_type , award);
            // The map has the same shape as in reportAdWatchUpload; only the endpoint differs.
            ApiClient.postNafCommonApi(GET_ADREWARDUPLOAD, headMap, ReportADTotalResponse.class, callBack);
        }catch (Exception e){
            FLogger.Ex("naf_sdk",e);
        }
    }


    /**
     * 获取paypal转出记录列表
     *
     */
    public void getPayPalOut(ICommonInterface channelModule, String user_id, final ApiCallBack<PayPalOutResponse> callBack){
        try {
            // Only user_id is sent here; ad_type and award are omitted.
            Map<String, String> headMap = getHeadInfo(channelModule.getChannelName(), channelModule.getChannelId(),
                    channelModule.getChannelVersion() ,user_id , null , null);
            ApiClient.postNafCommonApi(GETPAYPALOUT, headMap, PayPalOutResponse.class, callBack);
        }catch (Exception e){
            FLogger.Ex("naf_sdk",e);
        }
    }


    /**
     * Builds a flat string map. The three optional keys come first and only when non-null.
     * Channel, game, device and fixed protocol values follow. A HashMap is used, so insertion
     * order carries no meaning.
     */
    public Map<String,String> getHeadInfo(String channel, int channel_id, String platform_version,
                                                 String user_id, String ad_type , String award){
        // The SDK's stored context is used for the manifest version name, PhoneInfo and language
        // lookups below.
        Context mContext = NafCommonSdk.getInstance().getContext();
        Map<String,String> params = new HashMap<>();
        if (user_id != null){
            params.put("user_id",user_id);
        }
        if (award != null){
            params.put("award", award);
        }
        if (ad_type != null){
            params.put("ad_type",ad_type);
        }
        params.put("channel", channel);
        // The numeric channel id is sent as decimal text, e.g. 12 becomes "12".
        params.put("channel_id", String.valueOf(channel_id));
        params.put("platform_version", platform_version);
        params.put("game_id", CommonParams.getInstance().getNafGameId());
        params.put("from_id", CommonParams.getInstance().getNafPackageId());
        params.put("app_id", CommonParams.getInstance().getNafAppId());
        params.put("game_name", CommonParams.getInstance().getNafGameName());
        params.put("from_id", CommonParams.getInstance().getNafPackageId());
        // Fixed protocol values: version "2.0" with version_int "2".
        params.put("version", "2.0");
        params.put("version_int","2");
        params.put("game_version",ManifestUtil.getVersionName(mContext));
        // Device fields come from the PhoneInfo instance for this context; model and brand below
        // are read from static fields instead.
        params.put("imei",PhoneInfo.getInstance(mContext).IMEI);
        params.put("mac",PhoneInfo.getInstance(mContext).mac);
        params.put("deviceId",PhoneInfo.getInstance(mContext).deviceInfo);
        params.put("utma",PhoneInfo.getInstance(mContext).utma);
        params.put("screen",PhoneInfo.getInstance(mContext).resolution);
        params.put("model",PhoneInfo.model);
        params.put("brand",PhoneInfo.brand);
        // os is always "1" from this class.
        params.put("os","1");
        // Concatenation with "" turns the API level into text, e.g. 30 becomes "30".
        params.put("os_api", "" + PhoneInfo.getInstance(mContext).androidLevel);
        params.put("os_version",PhoneInfo.getInstance(mContext).androidVersion);
        params.put("simulator",PhoneInfo.getInstance(mContext).isEmulator);
        params.put("isroot",PhoneInfo.getInstance(mContext).isRoot);
        params.put("serial",PhoneInfo.getInstance(mContext).serial);
        params.put("serial_number",PhoneInfo.getInstance(mContext).serialNumber);
        params.put("imsi",PhoneInfo.getInstance(mContext).IMSI);
        params.put("android_id",PhoneInfo.getInstance(mContext).android_Id);
        params.put("net",PhoneInfo.getInstance(mContext).getNetWorkType());
        params.put("operators",PhoneInfo.getInstance(mContext).operatCodeStr);
        params.put("location",PhoneInfo.getInstance(mContext).getLocation());
        params.put("local_uuid",PhoneInfo.getInstance(mContext).uuidstr);
        // tf_id comes from the SDK params and is cast to String. A non-string value would throw,
        // which the calling method's catch logs. When the key is absent, "0" is sent.
        if (AssetUtil.getSDKParams().get("ks_tf_id") != null){
            params.put("tf_id",(String) AssetUtil.getSDKParams().get("ks_tf_id"));
            FLogger.e("naf_sdk","ks_tf_id =====> " +  AssetUtil.getSDKParams().get("ks_tf_id"));
        }else {
            params.put("tf_id","0");
            FLogger.e("naf_sdk","ks_tf_id =====> 0");
        }
        // phone is sent empty, and both binding and real-name flags are sent as "0".
        params.put("phone","");
        params.put("is_bind_phone", "0");
        params.put("is_realname", "0");
        // The language code comes from LanguageUtils for the current context.
        params.put("language", LanguageUtils.getLanguage(mContext));
        return params;
    }
}

/*
 * Plain holder for the SDK's whole configuration: identity and locale strings, timing values and
 * feature flags, and one list of settings per backend kind, such as PayConfigs for payment. Fields
 * are public and have no defaults of their own, so any list or string left unset is null and
 * readers must allow for that.
 */
package com.sdk.ks.sdktools.configs;

import java.util.List;

public class SdkConfig {
    public String tag;
    public String language;
    public String channel;
    public String packageID;
    public String gameID;
    public String appId;
    public String appKey;
    public String gameName;
    public int autoLoginTime;
    public int automaticLoadVideoTime;
    public boolean isDebug;
    public boolean isDialog;
    public boolean isNetWorkStateReceiver;
    public List<ClassConfigs> classConfigs;
    public List<LoginConfigs> loginConfigs;
    public List<PayConfigs> payConfigs;
    public List<StatisticsConfigs> statisticsConfigs;
    public List<ReportConfigs> reportConfigs;
    public List<AdConfigs> adConfigs;
    public String payChannel;
    // KS server address (scheme://host:port) that replaces the hosts the KS classes name; unset keeps them
    public String serverUrl;
}

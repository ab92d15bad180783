package com.sdk.ks.sdktools.configs;

/**
 * One statistics entry of Config.json. isDebug picks the sandbox environment, appKey is the app
 * token and currencyType the revenue currency (e.g. "USD").
 */
public class StatisticsConfigs {
    public int id;
    public String name;
    public String path;
    public boolean isDebug;
    public String appKey;
    public String currencyType;
}

package com.sdk.ks.sdktools.configs;

/**
 * One plug-in entry of Config.json: the id the manifest selects, the name it is kept under and
 * the class created for it.
 */
public class ReportConfigs {
    public int id;
    public String name;
    public String path;
}

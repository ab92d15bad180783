/*
 * Plain data holder for one payment backend's settings, read through public fields.
 */
package com.sdk.ks.sdktools.configs;

import java.util.List;

public class PayConfigs {
    public int id;
    public String name;
    public boolean isLocal;
    public List<String> subsID ;
    public List<String> inappID ;
    public String path;
}

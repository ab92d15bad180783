package com.welrivel.os.qx_os_base_sdk.shell.module;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.ks.kssdk.tools.ManifestUtil;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.FLogger;

/**
 * Creates the channel module that the app names in its manifest meta-data "ks_channel_module"
 * (a class implementing ICommonInterface). Without that entry there is no channel module.
 */
public class ModuleFactory {

    private static final String TAG = "ModuleFactory";
    private static ModuleFactory instance;
    private ICommonInterface channelModule;

    public static ModuleFactory getInstance() {
        if (instance == null) {
            instance = new ModuleFactory();
        }
        return instance;
    }

    public ICommonInterface getChannelModule(Context context) {
        if (channelModule == null) {
            String className = ManifestUtil.getMetaString(context, "ks_channel_module");
            if (!TextUtils.isEmpty(className)) {
                try {
                    channelModule = (ICommonInterface) Class.forName(className).newInstance();
                } catch (Exception e) {
                    FLogger.e(TAG, "getChannelModule: " + e);
                }
            }
        }
        return channelModule;
    }
}

package com.welrivel.os.qx_os_base_sdk.common.ad;

/**
 * One ad of one kind: load it, show it under a placement name, hide it, release it.
 */
public interface AdManager {
    void load();

    void show(String placement);

    void hide();

    void destroy();
}

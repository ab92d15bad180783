package com.welrivel.os.qx_os_base_sdk.common.ad;

import com.sdk.ks.kssdk.base.api.response.BaseResponse;

/**
 * The KS server's answer to getAdStatus: whether the ad shows.
 */
public class AdStatusResponse extends BaseResponse {
    private boolean show;

    public boolean isShow() {
        return show;
    }
}

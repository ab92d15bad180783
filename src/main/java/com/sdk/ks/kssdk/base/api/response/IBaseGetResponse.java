package com.sdk.ks.kssdk.base.api.response;

/**
 * A GET answer, parsed as it comes (not encrypted).
 */
public interface IBaseGetResponse {
}

package com.sdk.ks.kssdk.base.api.response;

/**
 * Answer of the report requests: code and msg only.
 */
public class ReportResponse extends BaseResponse {
}

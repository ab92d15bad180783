package com.welrivel.os.qx_os_sdk.statistics;

/**
 * Result of BIDataReporting.initBIDataReporting: the server's message.
 */
public interface BIfDataReportingListener {
    void fail(String msg);

    void success(String msg);
}

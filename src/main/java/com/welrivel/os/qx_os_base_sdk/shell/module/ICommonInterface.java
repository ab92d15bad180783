package com.welrivel.os.qx_os_base_sdk.shell.module;

/**
 * A channel module. A module that also implements a screen's proxy interface (for example
 * IwelcomeActivityProxy) takes part in that screen's lifecycle.
 */
public interface ICommonInterface {
}

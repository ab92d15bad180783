package com.welrivel.os.qx_os_base_sdk.common.ad;

/**
 * When an ad is asked for; value() is the condition code sent to the server (0-5).
 */
public enum AdConditionType {
    NON(0),
    GAME_START(1),
    MISSION_COMPLETED(2),
    MISSION_FAILED(3),
    AFTER_LOGIN(4),
    NO_ACTION(5);

    private final int value;

    AdConditionType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}

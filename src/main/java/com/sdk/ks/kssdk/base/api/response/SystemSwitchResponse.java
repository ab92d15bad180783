/*
 * Holds a list of feature statuses, each pairing a name with an int level.
 */
package com.sdk.ks.kssdk.base.api.response;

import java.util.List;

/**
 * Answer of the system switch request: one level per feature.
 */
public class SystemSwitchResponse extends BaseResponse {
    private List<Status> statuses;

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this response.
     */
    public List<Status> getStatuses() {
        return statuses;
    }

    public static class Status {
        private String feature_name;
        private int level;

        public String feature_name() {
            return feature_name;
        }

        public int getLevel() {
            return level;
        }
    }
}

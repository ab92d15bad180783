/*
 * Mirrors the nested answer shape output_list.wzdata with public-field beans that have no
 * accessors, so callers read the fields directly. wzdata holds lists of tier rows for each kind of
 * cash-out and, in valueJson, two-dimensional int tables. The nested classes are static so they
 * can be created without an outer instance.
 */
package com.sdk.ks.kssdk.base.api.response;

import java.util.List;

/**
 * Answer of the PayPal-out request: the cash-out tables under output_list.wzdata.
 */
public class PayPalOutResponse extends BaseResponse {
    public OutputList output_list;

    public static class OutputList {
        /**
         * Null when the answer has no wzdata, so reading any list needs a null check at each
         * level.
         */
        public WzData wzdata;
    }

    public static class WzData {
        public List<Task> task;
        public List<Diamonds> diamonds;
        public List<Iphone> iphone;
        public List<PayPal> paypal;
        /**
         * The amazon and google lists reuse the row class of the paypal list, so a field added
         * there shows up in all three.
         */
        public List<PayPal> amazon;
        public List<PayPal> google;
        public valueJson valueJson;
    }

    public static class PayPal {
        public int price;
        public int h_24stageTime;
        public int h_maxVideo;
        public int stageTime_1;
        public int maxStageTime_1;
        public int maxVideo_1;
        public int stageTime_2;
        public int maxVideo_2;
        public int stageTime_3;
        public int maxVideo_3;
        public int stageTime_4;
        public int maxStageTime_4;
        public int card;
    }

    /**
     * Adds a count to the shared row class, so a diamonds row has every field of the other rows
     * plus diamondsCount.
     */
    public static class Diamonds extends PayPal {
        public int diamondsCount;
    }

    public static class Task {
        public int maxVideo;
        public int card;
        public int amount;
    }

    public static class Iphone {
        public int fragment;
        public int stageTime_1;
        public int maxStageTime_1;
        public int maxVideo_1;
        public int stageTime_2;
        public int maxVideo_2;
        public int stageTime_3;
        public int maxVideo_3;
        public int stageTime_4;
        public int maxStageTime_4;
        public int videoNum;
        public int card;
    }

    public static class valueJson {
        /**
         * Arrays of arrays, so each row may have a different length; check both bounds before
         * indexing.
         */
        public int[][] diamondsValue;
        public int[][] diamondsStage;
        public int[][] paypalValue;
        public int[][] palpayStage;
        public int[][] amazonValue;
        public int[][] amazonStage;
        public int[][] iphoneValue;
        public int[][] iphoneStage;
    }
}

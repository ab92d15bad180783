/*
 * Rewarded-ad events from NafCommonSdk.initRewardedAd, where a reward arrives as an empty type
 * with amount 0.
 */
package com.welrivel.os.qx_os_base_sdk.common.ad;

public interface QxRewardedAdListener {
    void onUserEarnedReward(String type, int amount);

    void onRewardedAdLoaded();

    void onRewardedAdOpened();

    void onRewardedAdClosed();

    void onRewardedAdFailedToLoad(int errorCode);

    void onRewardedAdFailedToShow(int errorCode);
}

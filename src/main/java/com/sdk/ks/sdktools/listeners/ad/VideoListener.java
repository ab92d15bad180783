package com.sdk.ks.sdktools.listeners.ad;

/**
 * Rewarded video results. onVideoCompleted means the user earned the reward.
 */
public interface VideoListener {

    void onVideoLoaded();

    void onVideoLoadFailed(String error);

    void onVideoDisplayed();

    void onVideoDisplayFailed(String error);

    void onVideoClicked();

    void onVideoClosed();

    void onVideoCompleted();
}

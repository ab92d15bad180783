/*
 * Carries the five strings that identify a role to the community page: app id, user id, sign, user
 * name and channel. It crosses to the screen as a Parcelable, written by writeToParcel and read
 * back by the Parcel constructor through CREATOR.
 */
package com.welrivel.os.qx_os_sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The logged-in role that the community page is opened for. Saved as JSON under
 * "userdata_params_for_community" at login and passed to CommunityActivity as a Parcelable.
 */
public class RoleForCommunity implements Parcelable {
    private String appId;
    private String userId;
    private String sign;
    private String userName;
    private String channel;

    public RoleForCommunity(String appId, String userId, String sign, String userName, String channel) {
        this.appId = appId;
        this.userId = userId;
        this.sign = sign;
        this.userName = userName;
        this.channel = channel;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Adding or moving a field
     * means changing both methods the same way, or values land in the wrong fields.
     */
    protected RoleForCommunity(Parcel in) {
        appId = in.readString();
        userId = in.readString();
        sign = in.readString();
        userName = in.readString();
        channel = in.readString();
    }

    public static final Creator<RoleForCommunity> CREATOR = new Creator<RoleForCommunity>() {
        @Override
        public RoleForCommunity createFromParcel(Parcel in) {
            return new RoleForCommunity(in);
        }

        @Override
        public RoleForCommunity[] newArray(int size) {
            return new RoleForCommunity[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(userId);
        dest.writeString(sign);
        dest.writeString(userName);
        dest.writeString(channel);
    }

    public String getAppId() {
        return appId;
    }

    public String getUserId() {
        return userId;
    }

    public String getSign() {
        return sign;
    }

    public String getUserName() {
        return userName;
    }

    public String getChannel() {
        return channel;
    }
}

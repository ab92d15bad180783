/*
 * Process-wide store for the SDK's startup settings, the current session's user and order values,
 * and identifiers derived from the device and the installed package. initData must run before any
 * other use: it saves the context and the settings, then builds the device hash and reads the
 * package's version and label. Until it runs, the derived getters return their initial values and
 * the settings getters return null or 0. Session values such as account, userId, order, sign and
 * time are never filled here; callers set them through the plain setters and read them back later.
 */
package com.sdk.ks.sdktools.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.sdk.ks.sdktools.log.FloggerPlus;
import com.sdk.ks.sdktools.log.Logger;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;

public class UserData {
    /**
     * Built lazily on the first Instance call and then held in this static field, so every caller
     * shares one object and one set of values.
     */
    private static UserData instance;

    public static UserData Instance() {
        if (null == instance) {
            instance = new UserData();
        }
        return instance;
    }

    /**
     * SDK_VERSION, SDK_VERSION_INT and channelVersion are fixed here and have only getters, so
     * changing the reported version means editing these values.
     */
    private String SDK_VERSION = "1.0.1";
    private int SDK_VERSION_INT = 2; //SDK版本号
    private String channelVersion = "1.6"; //渠道版本

    private String channel;
    private String utma = "";
    private String android_id = "";
    private String device_info = "";
    private Context context;
    private int versionCode=0;                                  //版本号
    private String versionName="";                              //版本号名称
    private String packageName = "";                            //包名
    private String appName = "";                                //应用名称

    /* init parameters*/
    private String appId;
    private String gameID;
    private String appKey;
    private String packageID;
    private String language;
    private String payChannel;
    private String gameName;
    private int autoLoginTime;
    private int automaticLoadVideoTime;
    private boolean isDialog = false;

    /**
     * Each parameter is stored before the two helpers run, because both depend on earlier steps:
     * generateUtma reads context and packageID, and getPackageData queries the package manager
     * that context gives.
     */
    public void initData(Context context, String appId, String gameID, String appKey, String packageID, String language,
                         String payChannel, String channel, String gameName, int autoLoginTime, int automaticLoadVideoTime,
                         boolean isDialog) {
        this.context = context;
        this.appId = appId;
        this.gameID = gameID;
        this.appKey = appKey;
        this.packageID = packageID;
        this.language = language;
        this.payChannel = payChannel;
        this.channel = channel;
        this.gameName = gameName;
        this.autoLoginTime = autoLoginTime;
        this.automaticLoadVideoTime = automaticLoadVideoTime;
        this.isDialog = isDialog;
        // Runs before getPackageData, so utma does not depend on the version or label values; both
        // helpers need context already set.
        generateUtma();
        getPackageData(context);
    }

    private String account;
    public void setAccount(String account) {
        this.account = account;
    }
    public String getAccount() {
        return account;
    }

    private String password;

    public void setPassword(String password) {this.password = password;}

    public String getPassword() {
        return password;
    }

    private String order;
    public void setOrder(String order) {
        this.order = order;
    }
    public String getOrder() {
        return order;
    }

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getUserId() {
        return userId;
    }

    private String oldId;
    public void setOldId(String oldId) {
        this.oldId = oldId;
    }
    public String getOldId() {
        return oldId;
    }

    public String getAppId() {
        return appId;
    }

    public String getGameID() {
        return gameID;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPackageID() {
        return packageID;
    }

    public String getLanguage() {
        return language;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getChannel() {
        return channel;
    }

    public String getSDK_VERSION() {
        return SDK_VERSION;
    }

    public int getSDK_VERSION_INT() {
        return SDK_VERSION_INT;
    }

    public String getGameName() {
        return gameName;
    }

    public String getChannelVersion() {
        return channelVersion;
    }

    public int getAutoLoginTime() {
        return autoLoginTime;
    }

    public int getAutomaticLoadVideoTime() {
        return automaticLoadVideoTime;
    }

    private int age;
    public void setAge(int age) {
        this.age = age;
    }
    public int getAge() {
        return age;
    }

    private String sign;
    public void setSign(String sign) {
        this.sign = sign;
    }
    public String getSign() {
        return sign;
    }

    private String time;
    public void setTime(String time) {
        this.time = time;
    }
    public String getTime() {
        return time;
    }

    private Map<String,String> params;
    public Map<String,String> getParams(){
        return null;
    }

    public String getUtma() {
        return utma;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public String getDevice_info() {
        return device_info;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() { return appName; }

    public boolean getIsDialog() {
        return isDialog;
    }

    /**
     * If reading ANDROID_ID throws SecurityException, the error is logged and android_id keeps its
     * initial value, so utma is still computed from whatever values are present.
     */
    private void generateUtma() {
        try {
            android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (SecurityException se) {
            FloggerPlus.e(se);
        }
        device_info = generateDeviceInfo();
        // The device digits, ANDROID_ID, a fixed literal and the package ID are joined into one
        // string and hashed. The result is stable across launches for the same device and package
        // ID, and changes if either one changes.
        utma = md5string(device_info + android_id + "utma_t" + UserData.Instance().getPackageID());
    }

    /**
     * The string is encoded with the platform default charset before hashing, and the 16-byte
     * digest becomes 32 lowercase hex characters. If anything throws, the error is logged and an
     * empty string is returned.
     */
    public String md5string(String s) {
        try {
            byte[] bytes = s.getBytes();
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(bytes);
            return bytesToHexString(m.digest());
        } catch (Exception e) {
            Logger.d(e);
        }
        return "";
    }

    /**
     * Returns null, not an empty string, for a null or empty array.
     */
    private static String bytesToHexString(byte[] bArray) {
        StringBuilder sb = new StringBuilder("");
        if (bArray == null || bArray.length <= 0) {
            return null;
        }

        for (byte aBArray : bArray) {
            // Masking with 0xFF stops sign extension of negative bytes: byte -1 becomes 255,
            // giving "ff" and not "ffffffff".
            String sTemp = Integer.toHexString(aBArray & 0xFF);
            // Single-digit values are padded so every byte takes exactly two characters: 0x0A
            // gives "a", written out as "0a".
            if (sTemp.length() < 2) {
                sb.append(0);
            }
            sb.append(sTemp);
        }
        return sb.toString();
    }

    // Concatenates the last digit of each build property's length
    private String generateDeviceInfo() {
        // The fallback value is kept when any Build read throws, and the catch logs only the
        // exception message.
        String device_info = "11";
        try {
            // The leading "" turns every later + into string concatenation, and % binds tighter
            // than +. Each length therefore adds one digit and is never summed: a BOARD length of
            // 13 adds "3", and a BRAND of "google" adds "6". The result is 12 digits, with one
            // more added below.
            device_info = "" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10
                    + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10
                    + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10
                    + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;
            // Devices newer than LOLLIPOP (API 21) measure the printed ABI array. For example,
            // "[arm64-v8a, armeabi-v7a, armeabi]" has 33 characters and adds "3". Older devices
            // measure the single CPU_ABI string instead.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                device_info = device_info + Arrays.toString(Build.SUPPORTED_ABIS).length() % 10;
            } else {
                device_info = device_info + Build.CPU_ABI.length() % 10;
            }
        } catch (Exception e) {
            FloggerPlus.e(e.getMessage());
        }
        return device_info;
    }

    /**
     * If the package lookup fails, versionCode stays 0 and the names stay "". appName is the app's
     * label, from its resource or its literal string.
     */
    private void getPackageData(Context context){
        PackageManager pm = context.getPackageManager();
        try {
            // Flag 0 asks for the basic PackageInfo only; none of the fields read below need extra
            // flags.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            this.versionName = pi.versionName;
            this.versionCode = pi.versionCode;
            this.packageName = pi.packageName;
            this.appName = pi.applicationInfo.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Stand-in for the FingerPush push SDK (the real SDK is not available to this build).
 * Key names of the JSONObject that FingerPushManager.getDeviceInfo answers with.
 */
package com.fingerpush.android.dataset;

public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static final String APPKEY = "appid";
    public static final String DEVICE_TYPE = "device_type";
    public static final String ACTIVITY = "activity";
    public static final String IDENTITY = "identity";
}

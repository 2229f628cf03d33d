/*
 * Stand-in for the FingerPush push SDK (the real SDK is not available to this build).
 * Keeps this device's push registration (token, identity, tag, push switches) in a SharedPreferences
 * file of the app and answers each request from that state through a NetworkUtility.ObjectListener,
 * posted to the main Looper the way a network SDK calls back. Also reads message fields from a
 * push payload Bundle.
 */
package com.fingerpush.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.fingerpush.android.dataset.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class FingerPushManager {

    static final String PREFS_NAME = "fingerpush_standin";
    static final String KEY_TOKEN = "token";
    private static final String KEY_IDENTITY = "identity";
    private static final String KEY_TAG = "tag";
    private static final String KEY_PUSH_ALIVE = "push_alive";
    private static final String KEY_ADVERTISE_PUSH = "advertise_push";

    private static FingerPushManager instance;

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FingerPushManager(Context appContext) {
        this.appContext = appContext;
    }

    /** One manager per application context (a new application, e.g. in a fresh test, gets a new one). */
    public static synchronized FingerPushManager getInstance(Context context) {
        Context app = appContextOf(context);
        if (instance == null || instance.appContext != app) {
            instance = new FingerPushManager(app);
        }
        return instance;
    }

    static Context appContextOf(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    static SharedPreferences prefs(Context context) {
        return appContextOf(context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private SharedPreferences prefs() {
        return prefs(appContext);
    }

    /** Issues this device's token the first time; later calls keep the token already issued. */
    public void setDevice(NetworkUtility.ObjectListener listener) {
        String token = prefs().getString(KEY_TOKEN, "");
        String message;
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString();
            prefs().edit().putString(KEY_TOKEN, token).commit();
            message = "device registered";
        } else {
            message = "device already registered";
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("token", token);
        } catch (JSONException e) {
            obj = null;
        }
        complete(listener, message, obj);
    }

    /** Describes this app as installed on the device. */
    public void getAppReport(NetworkUtility.ObjectListener listener) {
        String pkg = appContext.getPackageName();
        PackageManager pm = appContext.getPackageManager();
        JSONObject obj = new JSONObject();
        try {
            PackageInfo info = pm.getPackageInfo(pkg, 0);
            ApplicationInfo app = appContext.getApplicationInfo();
            obj.put("appid", pkg);
            obj.put("app_name", String.valueOf(pm.getApplicationLabel(app)));
            obj.put("user_id", prefs().getString(KEY_IDENTITY, ""));
            if (app.icon != 0) {
                obj.put("icon", "android.resource://" + pkg + "/" + app.icon);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && app.category != ApplicationInfo.CATEGORY_UNDEFINED) {
                CharSequence category = ApplicationInfo.getCategoryTitle(appContext, app.category);
                if (category != null) {
                    obj.put("category", category.toString());
                }
            }
            obj.put("beandroid", "Y");
            obj.put("android_version", info.versionName);
            obj.put("android_upd_link", "market://details?id=" + pkg);
            if (info.lastUpdateTime > 0) {
                obj.put("ver_update_date_a", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                        .format(new Date(info.lastUpdateTime)));
            }
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            error(listener, "500", "app report unavailable: " + e.getMessage());
            return;
        }
        complete(listener, "app report", obj);
    }

    /** This device's registration; an error until setDevice has issued a token. */
    public void getDeviceInfo(NetworkUtility.ObjectListener listener) {
        SharedPreferences p = prefs();
        if (p.getString(KEY_TOKEN, "").isEmpty()) {
            error(listener, "404", "device not registered");
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put(DeviceInfo.APPKEY, appContext.getPackageName());
            obj.put(DeviceInfo.DEVICE_TYPE, "A");
            obj.put(DeviceInfo.ACTIVITY, p.getBoolean(KEY_PUSH_ALIVE, true) ? "A" : "D");
            obj.put(DeviceInfo.IDENTITY, p.getString(KEY_IDENTITY, ""));
        } catch (JSONException e) {
            error(listener, "500", e.getMessage());
            return;
        }
        complete(listener, "device info", obj);
    }

    public void setIdentity(String identity, NetworkUtility.ObjectListener listener) {
        storeText(KEY_IDENTITY, identity, "identity", listener);
    }

    public void setTag(String tag, NetworkUtility.ObjectListener listener) {
        storeText(KEY_TAG, tag, "tag", listener);
    }

    public void setPushAlive(boolean alive, NetworkUtility.ObjectListener listener) {
        prefs().edit().putBoolean(KEY_PUSH_ALIVE, alive).commit();
        complete(listener, "push " + (alive ? "on" : "off"), null);
    }

    public void setAdvertisePushEnable(boolean enable, NetworkUtility.ObjectListener listener) {
        prefs().edit().putBoolean(KEY_ADVERTISE_PUSH, enable).commit();
        complete(listener, "advertise push " + (enable ? "on" : "off"), null);
    }

    public static String getMessageId(Bundle data) {
        return data == null ? null : data.getString("data.msgTag");
    }

    public static String getPushMode(Bundle data) {
        return data == null ? null : data.getString("data.mode");
    }

    public static String getMessageLabel(Bundle data) {
        return data == null ? null : data.getString("data.labelCode");
    }

    private void storeText(String key, String value, String what, NetworkUtility.ObjectListener listener) {
        if (value == null || value.trim().isEmpty()) {
            error(listener, "400", what + " is empty");
            return;
        }
        prefs().edit().putString(key, value).commit();
        complete(listener, what + " set", null);
    }

    private void complete(final NetworkUtility.ObjectListener listener, final String message, final JSONObject obj) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete("200", message, obj);
            }
        });
    }

    private void error(final NetworkUtility.ObjectListener listener, final String code, final String message) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(code, message);
            }
        });
    }
}

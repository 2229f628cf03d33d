/*
 * Stand-in for the FingerPush push SDK (the real SDK is not available to this build).
 * A Service that receives pushes as Intents: each Intent's extras become the payload Bundle,
 * keyed with the "data." prefix and valued as strings, handed to onMessage.
 */
package com.fingerpush.android;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class FingerPushFcmListener extends Service {

    public abstract void onMessage(Context context, Bundle data);

    @Override
    @SuppressWarnings("deprecation")
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle payload = new Bundle();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    String name = key.startsWith("data.") ? key : "data." + key;
                    payload.putString(name, value == null ? null : String.valueOf(value));
                }
            }
            onMessage(this, payload);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Stand-in for the FingerPush push SDK (the real SDK is not available to this build).
 * Reads back the device token that FingerPushManager.setDevice issued and stored on the device.
 */
package com.fingerpush.android;

import android.content.Context;

public final class GCMConstants {

    private GCMConstants() {
    }

    /** The token issued by FingerPushManager.setDevice, or "" when none has been issued yet. */
    public static String getProjectToken(Context context) {
        return FingerPushManager.prefs(context).getString(FingerPushManager.KEY_TOKEN, "");
    }
}

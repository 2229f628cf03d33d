/*
 * Stand-in for the FingerPush push SDK (the real SDK is not available to this build).
 * Holds the callback interface through which FingerPushManager answers each request.
 */
package com.fingerpush.android;

import org.json.JSONObject;

public final class NetworkUtility {

    private NetworkUtility() {
    }

    /** Answer to one FingerPushManager request, delivered on the main thread. */
    public interface ObjectListener {
        void onComplete(String code, String message, JSONObject obj);

        void onError(String code, String message);
    }
}

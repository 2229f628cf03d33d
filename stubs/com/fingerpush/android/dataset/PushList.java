/*
 * Stand-in for the FingerPush push SDK (the real SDK is not available to this build).
 * One entry of a push history list; the app only uses it as an element type, so it carries nothing.
 */
package com.fingerpush.android.dataset;

public class PushList {
}

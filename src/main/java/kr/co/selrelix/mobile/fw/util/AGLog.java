/*
 * Sends messages to android.util.Log. The fixed tag "AGLog" is used when no tag is given or the
 * tag is null. A String tag is used as is, and any other object gives its class name.
 */
package kr.co.selrelix.mobile.fw.util;

import android.util.Log;

/**
 * android.util.Log 래퍼. 태그는 문자열이면 그대로, 객체면 그 클래스 이름을 쓴다.
 */
public class AGLog {

	private static final String TAG = "AGLog";

	private static String tag(Object tag) {
		if (tag == null) {
			return TAG;
		}
		if (tag instanceof String) {
			return (String) tag;
		}
		return tag.getClass().getName();
	}

	public static void d(String msg) {
		// String.valueOf logs a null message as the text "null".
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(Object tag, String msg) {
		Log.d(tag(tag), String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}

	public static void e(Object tag, String msg) {
		Log.e(tag(tag), String.valueOf(msg));
	}

	public static void e(Object tag, Throwable e) {
		Log.e(tag(tag), String.valueOf(e), e);
	}
}

/*
 * Reads and writes the app's default SharedPreferences. A string list is stored as JSON array text
 * under one key and read back into a new ArrayList. Writes use commit, so the value is on disk
 * when the call returns.
 */
package kr.co.selrelix.mobile.fw.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 앱 기본 SharedPreferences 읽기/쓰기. 없는 문자열은 null, 없는 목록은 빈 목록으로 읽힌다.
 */
public class SharedPreferencesUtil {

	private static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static String getSharedPreference(Context context, String key) {
		return getPreferences(context).getString(key, null);
	}

	public static boolean getBooleanSharedPreference(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static List<String> getListSharedPreference(Context context, String key) {
		List<String> list = new ArrayList<String>();
		String json = getSharedPreference(context, key);
		if (json != null) {
			try {
				JSONArray array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					list.add(array.optString(i, null));
				}
			} catch (JSONException e) {
				// Text that is not a JSON array is logged and gives an empty list, the same as a
				// missing key, because the constructor throws before any element is added.
				AGLog.e(e);
			}
		}
		return list;
	}

	public static void putSharedPreference(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static void putSharedPreference(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static void putSharedPreference(Context context, String key, List<String> value) {
		// The list is stored as JSON array text, e.g. a list of a and b becomes ["a","b"], and
		// getListSharedPreference reads it back.
		putSharedPreference(context, key, new JSONArray(value).toString());
	}
}

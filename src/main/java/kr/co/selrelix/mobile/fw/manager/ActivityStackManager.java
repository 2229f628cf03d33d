/*
 * Holds a process-wide list of the activities registered with add. finishApp calls finish on each
 * one that is not already finishing.
 */
package kr.co.selrelix.mobile.fw.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 살아 있는 Activity 목록. finishApp 은 그 모두를 종료한다.
 */
public class ActivityStackManager {

	private static final List<Activity> mActivities = new ArrayList<Activity>();

	public static synchronized void add(Activity activity) {
		mActivities.add(activity);
	}

	public static synchronized void remove(Activity activity) {
		mActivities.remove(activity);
	}

	public static synchronized void finishApp() {
		// Loops over a copy, so the list may change while activities finish without upsetting the
		// loop.
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}

/*
 * Keeps every HttpTask started through runTask in a list and starts it on AsyncTask's parallel
 * pool or its default serial executor. removeTask drops all tasks whose getDao() is the given DAO.
 */
package kr.co.selrelix.mobile.fw.manager;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import kr.co.selrelix.mobile.fw.dao.AGDao;
import kr.co.selrelix.mobile.fw.dao.AGDaoHelper.HttpTask;

/**
 * 실행 중인 HttpTask 목록.
 */
public class AGTaskManager {

	private final List<HttpTask> mTasks = new ArrayList<HttpTask>();

	public static AGTaskManager newInstance() {
		return new AGTaskManager();
	}

	/**
	 * move2thread 이면 병렬 스레드풀에서, 아니면 순차 실행기로 실행한다.
	 */
	public synchronized void runTask(HttpTask task, boolean move2thread) {
		mTasks.add(task);
		if (move2thread) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	public synchronized void removeTask(AGDao dao) {
		// Iterates a copy, so removing from mTasks inside the loop cannot break the iteration.
		// Matching is by identity.
		for (HttpTask task : new ArrayList<HttpTask>(mTasks)) {
			if (task.getDao() == dao) {
				mTasks.remove(task);
			}
		}
	}
}

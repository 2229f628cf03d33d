/*
 * Runs AGDao network actions on an AsyncTask and reports each outcome back through an
 * AGCommonInterface. executeDao first checks the network with SystemUtil. When it is off, the
 * error callback fires at once with AGNetworkErrorException. When it is on, the dao is wrapped in
 * an HttpTask and handed to the helper's AGTaskManager. HttpTask shows the loading dialog before
 * the work, runs execute() off the UI thread, then hides the dialog and calls onReceive or
 * onReceiveError. A finished dao leaves the manager when the caller calls onReceiveCommit; a
 * cancelled one is removed in onCancelled.
 */
package kr.co.selrelix.mobile.fw.dao;

import android.content.Context;
import android.os.AsyncTask;

import java.io.Serializable;

import kr.co.selrelix.mobile.fw.exception.AGException;
import kr.co.selrelix.mobile.fw.exception.AGNetworkErrorException;
import kr.co.selrelix.mobile.fw.ifaces.AGCommonInterface;
import kr.co.selrelix.mobile.fw.manager.AGTaskManager;
import kr.co.selrelix.mobile.fw.util.AGLog;
import kr.co.selrelix.mobile.fw.util.SystemUtil;

/**
 * <pre>
 * 파일명 : AGDaoHelper.java
 * 설명   : 각종 네트워크 액션을 처리할 DAO(Data Access Object)를 관리하는 헬퍼클래스
 * </pre>
 */
public class AGDaoHelper implements Serializable {

	private Context mContext = null;

	private AGCommonInterface mCommonInterface = null;

	/**
	 * One manager per helper; the inner HttpTask reads this outer field in onCancelled, so both
	 * share it.
	 */
	private AGTaskManager mTaskManager = null;

	public class HttpTask extends AsyncTask<String, Void, AGDao> {

		private AGCommonInterface mCommonInterface = null;

		private AGDao mDao;
		
		/**
		 * Set on the background thread only when execute() throws AGException, and read in
		 * onPostExecute to choose the error callback over the success one.
		 */
		private AGException mException = null;
		
		private Context mContext = null;

		public HttpTask(Context context, AGDao dao,
				AGCommonInterface commonInterface) {
			mContext = context;
			mDao = dao;
			mCommonInterface = commonInterface;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				if (mDao.isPending() == true && mCommonInterface.isFinishing() == false) {
					try {
						mCommonInterface.showLoadingDialog();
					} catch (Exception e) {
						AGLog.e(e);
					}
				}
			} catch (Exception e) {
				AGLog.e(e);
			}
		}

		@Override
		protected AGDao doInBackground(String... params) {
			try {
				mDao.execute();
			} catch (AGException e) {
				mException = e;
			}
			return mDao;
		}

		@Override
		protected void onPostExecute(AGDao result) {
			super.onPostExecute(result);
			try {
				// Same condition as onPreExecute, so the dialog is hidden only when it could have
				// been shown.
				if (result.isPending() == true && mCommonInterface.isFinishing() == false) {
					mCommonInterface.hideLoadingDialog();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (mException != null) {
				mCommonInterface.onReceiveError(result, mException);
			}
			else {
				mCommonInterface.onReceive(result);
			}
		}

		public AGDao getDao() {
			return mDao;
		}

		@Override
		protected void onCancelled() {
			try {
				if (mDao.isPending() == true && mCommonInterface.isFinishing() == false) {
					mCommonInterface.hideLoadingDialog();
				}
				// AsyncTask calls onCancelled instead of onPostExecute, so a cancelled dao is
				// removed here; completed ones wait for onReceiveCommit.
				mTaskManager.removeTask(mDao);
			} catch (Exception e) {
				AGLog.e(e);
			}
		}
	}

	public static AGDaoHelper newInstance(Context context,
			AGCommonInterface commonInterface) {
		return new AGDaoHelper(context, commonInterface);
	}

	private AGDaoHelper(Context context,
			AGCommonInterface commonInterface) {
		super();
		mContext = context;
		mCommonInterface = commonInterface;
		mTaskManager = AGTaskManager.newInstance();
	}

	/**
	 * Returns null when the network is off, and in that case onReceiveError has already run before
	 * this returns.
	 */
	public HttpTask executeDao(AGDao dao, boolean move2thread) {

		HttpTask task = null;
		if (SystemUtil.isNetworkOn(mContext)) {
			task = new HttpTask(mContext, dao, mCommonInterface);
			mTaskManager.runTask(task, move2thread);
		} else {
			mCommonInterface.onReceiveError(dao, new AGNetworkErrorException());
		}
		return task;
	}

	public void onReceiveCommit(AGDao dao) {
		mTaskManager.removeTask(dao);
	}

	public void onDestroy() {
	}
}

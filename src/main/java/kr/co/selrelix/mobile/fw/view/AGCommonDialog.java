/*
 * A translucent, title-less dialog that dims the screen behind it and can run DAO requests itself.
 * The constructors store the owning AGCommonActivity and the dim amount. onCreate applies the dim
 * to the window and creates the DAO helper, so executeDao and the receive callbacks work only
 * after the dialog has been created. Loading-view and finishing state are delegated to the owning
 * activity, and errors are shown through it.
 */
package kr.co.selrelix.mobile.fw.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import kr.co.selrelix.mobile.fw.dao.AGDao;
import kr.co.selrelix.mobile.fw.dao.AGDaoHelper;
import kr.co.selrelix.mobile.fw.dao.AGDaoHelper.HttpTask;
import kr.co.selrelix.mobile.fw.exception.AGException;
import kr.co.selrelix.mobile.fw.ifaces.AGCommonInterface;

public class AGCommonDialog extends Dialog implements AGCommonInterface {

	/**
	 * Used when the one-argument constructor is called; window dimAmount runs from 0 (no dim) to 1
	 * (fully dark).
	 */
	private float mDimAmount = 0.8f;

	private AGCommonActivity mAct;

	private AGDaoHelper mDaoHelper = null;

	public AGCommonDialog(AGCommonActivity act) {

		super(act, android.R.style.Theme_Translucent_NoTitleBar);
		mAct = act;
	}

	public AGCommonDialog(AGCommonActivity act, float dimAmount) {

		super(act, android.R.style.Theme_Translucent_NoTitleBar);
		mDimAmount = dimAmount;
		mAct = act;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The window takes its attributes from this new LayoutParams, on which only the dim-behind
		// flag and the dim amount are set.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = mDimAmount;
		getWindow().setAttributes(lpWindow);
		
		// The helper is null until this point, so calling executeDao before onCreate would fail.
		mDaoHelper = AGDaoHelper.newInstance(getContext(), this);
	}

	// -------------------------------------------------------------------------------------------------------------------------------
	// 통신부분 처리
	// -------------------------------------------------------------------------------------------------------------------------------
	/***
	 * <pre>
	 * DAO 호출 함수.
	 * </pre>
	 * 
	 * @param AGDao
	 *            Dao객체
	 * @return 스레드 객체
	 */
	@Override
	public HttpTask executeDao(AGDao dao) {

		return mDaoHelper.executeDao(dao, true);
	}

	/***
	 * <pre>
	 * DAO 호출 함수.
	 * </pre>
	 * 
	 * @param AGDao
	 *            Dao객체
	 * @param boolean 로딩뷰 표시여부
	 * @return 스레드 객체
	 */
	@Override
	public HttpTask executeDao(AGDao dao, boolean useLoadingView) {

		return mDaoHelper.executeDao(dao, useLoadingView);
	}

	@Override
	public void onReceive(AGDao dao) {

		mDaoHelper.onReceiveCommit(dao);
	}

	/***
	 * <pre>
	 * 수신 오류시 처리 함수.
	 * </pre>
	 * 
	 * @param AGDao
	 *            Dao객체
	 * @param e
	 *            Exception 예외객체
	 */
	@Override
	public void onReceiveError(AGDao dao, AGException e) {

		// The commit runs first, so the helper finishes its handling of the request before the
		// error alert appears over the owning activity.
		onReceiveCommit(dao);

		e.alert(mAct);
	}

	@Override
	public void onReceiveCommit(AGDao dao) {

		mDaoHelper.onReceiveCommit(dao);
	}

	@Override
	public boolean isFinishing() {

		return mAct.isFinishing();
	}

	/***
	 * <pre>
	 * 로딩뷰를 표시하는 함수.
	 * </pre> 
	 */
	@Override
	public void showLoadingDialog() {

		// The loading view is the activity's own, so the dialog and its activity share one loading
		// dialog.
		mAct.showLoadingDialog();
	}

	/***
	 * <pre>
	 * 로딩뷰를 숨기는 함수.
	 * </pre>
	 */
	@Override
	public void hideLoadingDialog() {

		mAct.hideLoadingDialog();
	}

	@Override
	public Object onAction(int actionCode, Object actionObj) {

		// This dialog handles no action codes and returns null for every one.
		return null;
	}

	@Override
	public void onRefresh() {

	}
}

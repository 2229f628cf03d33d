package kr.co.selrelix.mobile.fw.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import kr.co.selrelix.mobile.fw.dao.AGDao;
import kr.co.selrelix.mobile.fw.dao.AGDaoHelper;
import kr.co.selrelix.mobile.fw.dao.AGDaoHelper.HttpTask;
import kr.co.selrelix.mobile.fw.dialog.AGLoadingDialog;
import kr.co.selrelix.mobile.fw.exception.AGException;
import kr.co.selrelix.mobile.fw.ifaces.AGCommonInterface;
import kr.co.selrelix.mobile.fw.manager.AGFragmentManager;
import kr.co.selrelix.mobile.fw.manager.ActivityStackManager;

/**
 * Base activity. It owns the DAO helper, the fragment manager and the loading dialog, and stays
 * registered with ActivityStackManager from onCreate to onDestroy.
 */
public abstract class AGCommonActivity extends AppCompatActivity implements AGCommonInterface {

	private AGDaoHelper mDaoHelper = null;

	private AGFragmentManager mFragManager = null;

	private int mFragmentRequestCode;

	private int mFragmentResponseCode;

	private Bundle mFragmentResponseArgs = null;

	private AGLoadingDialog mLoadingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Runs first so that mDaoHelper and mFragManager exist before any subclass or back
		// handling uses them.
		init(savedInstanceState);

		ActivityStackManager.add(this);
		mLoadingDialog = new AGLoadingDialog();

	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Dismisses any loading dialog while the activity still exists, then unregisters it from
		// the stack.
		hideLoadingDialog();
		ActivityStackManager.remove(this);
	}

	@Override
	public void onBackPressed() {

		// The current fragment is asked first. If its onBackPressed returns true, the event is
		// consumed and nothing else runs.
		if (getFragment() != null && getFragment().onBackPressed()) {

		} else {

			// The activity's default back handling runs only when the fragment manager has nothing
			// to pop.
			if (!mFragManager.onBackPressed()) {
				super.onBackPressed();

			} else {

				// After a pop, a positive request code delivers the stored result to the fragment
				// now on top, once: the code and result are cleared after delivery.
				if (mFragmentRequestCode > 0) {

					Intent data = null;
					// Data stays null when setFragmentResult supplied no args.
					if (mFragmentResponseArgs != null) {

						data = new Intent();
						data.putExtras(mFragmentResponseArgs);
					}

					if (getFragment() != null) {
						getFragment().onActivityResult(mFragmentRequestCode, mFragmentResponseCode, data);

					}
					resetFramentResponseData();

				}

			}
		}
	}

	/***
	 * <pre>
	 * 초기화 함수
	 * </pre>
	 * @param Bundle savedInstanceState
	 */
	private void init(Bundle savedInstanceState) {

		mDaoHelper = AGDaoHelper.newInstance(this, this);
		mFragManager = AGFragmentManager.newInstance(getSupportFragmentManager());
	}

	/***
	 * <pre>
	 * 뷰 초기화 함수
	 * </pre>
	 * @param Bundle savedInstanceState
	 */
	protected abstract void onViewInit(Bundle savedInstanceState);

	@Override
	public void showLoadingDialog() {

		// hideLoadingDialog drops the instance, so a new one is built on the next show.
		if (mLoadingDialog == null) {
			mLoadingDialog = new AGLoadingDialog();
		}

		mLoadingDialog.showLoadingDialog(this);
	}

	@Override
	public void hideLoadingDialog() {

		if (mLoadingDialog != null) {
			mLoadingDialog.hideLoadingDialog();
			mLoadingDialog = null;
		}
	}

	// -------------------------------------------------------------------------------------------------------------------------------
	// 프래그먼트 처리 부분
	// -------------------------------------------------------------------------------------------------------------------------------

	protected void setFragmentId(int id) {

		mFragManager.setFragmentId(id);
	}

	/**
	 * <pre>
	 * 프래그먼트를 교체한다.
	 * </pre>
	 * 
	 * @param frag
	 *            프래그먼트
	 */
	public void setFragment(Fragment frag) {

		// Every set or add clears the request code and result, so a pending result is discarded
		// once another fragment is shown.
		resetFramentResponseData();
		mFragManager.setFragment(frag);
	}

	/**
	 * <pre>
	 * 프래그먼트를 교체한다.
	 * </pre>
	 * 
	 * @param frag
	 *            프래그먼트
	 */
	public void setFragment(Fragment frag, boolean isEffect, boolean isAnim) {

		resetFramentResponseData();
		mFragManager.setFragment(frag, isEffect, isAnim);
	}

	/**
	 * <pre>
	 * 프래그먼트를 교체한다.
	 * </pre>
	 * 
	 * @param id
	 *            프래그먼트 ID
	 * @param frag
	 *            프래그먼트
	 */
	public void setFragment(int id, Fragment frag, boolean isEffect, boolean isAnim) {

		resetFramentResponseData();
		mFragManager.setFragment(id, frag, isEffect, isAnim);
	}

	/**
	 * <pre>
	 * 프래그먼트를 추가한다.
	 * </pre>
	 * 
	 * @param frag
	 *            프래그먼트
	 */
	public void addFragment(Fragment frag, boolean addBackStack, boolean isAnim) {

		resetFramentResponseData();
		mFragManager.addFragment(frag, addBackStack, isAnim);
	}

	/**
	 * <pre>
	 * 프래그먼트를 추가한다.
	 * </pre>
	 * 
	 * @param frag
	 *            프래그먼트
	 */
	public void addFragment(Fragment frag, boolean addBackStack, boolean isAnim, int fragmentRequestCode) {

		resetFramentResponseData();
		// Stored after the reset. A value of 0 or less never triggers result delivery on back.
		setFragmentRequest(fragmentRequestCode);
		mFragManager.addFragment(frag, addBackStack, isAnim);
	}

	/**
	 * <pre>
	 * 프래그먼트를 추가한다.
	 * </pre>
	 * 
	 * @param id
	 *            프래그먼트 ID
	 * @param frag
	 *            프래그먼트
	 */
	public void addFragment(int id, Fragment frag, boolean addBackStack, boolean isAnim) {

		resetFramentResponseData();
		mFragManager.addFragment(id, frag, addBackStack, isAnim);
	}

	/**
	 * <pre>
	 * 프래그먼트를 추가한다.
	 * </pre>
	 * 
	 * @param id
	 *            프래그먼트 ID
	 * @param frag
	 *            프래그먼트
	 */
	public void addFragment(int id, Fragment frag, boolean addBackStack, boolean isAnim, int fragmentRequestCode) {

		resetFramentResponseData();
		setFragmentRequest(fragmentRequestCode);
		mFragManager.addFragment(id, frag, addBackStack, isAnim);
	}

	public AGCommonFragment getFragment() {

		// Throws ClassCastException if the current fragment is not an AGCommonFragment.
		return (AGCommonFragment) mFragManager.getFragment();
	}

	public void removeFragment() {

		mFragManager.removeFragment();
	}

	public void clearBackStack() {

		mFragManager.clearBackStack();
	}

	public void setFragmentRequest(int requestCode) {

		mFragmentRequestCode = requestCode;
	}

	public void setFragmentResult(int resultCode, Bundle args) {

		mFragmentResponseCode = resultCode;
		mFragmentResponseArgs = args;
	}

	private void resetFramentResponseData() {

		mFragmentRequestCode = 0;
		mFragmentResponseCode = 0;
		mFragmentResponseArgs = null;
	}

	// -------------------------------------------------------------------------------------------------------------------------------
	// AGCommonInterface 인터페이스 구현 부분
	// -------------------------------------------------------------------------------------------------------------------------------

	/***
	 * <pre>
	 * DAO 호출 함수.
	 * </pre>
	 * @param AGDao Dao객체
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
	 * @param AGDao Dao객체
	 * @param boolean 로딩뷰 표시여부
	 * @return 스레드 객체
	 */
	@Override
	public HttpTask executeDao(AGDao dao, boolean useLoadingView) {

		return mDaoHelper.executeDao(dao, useLoadingView);
	}

	@Override
	public void onReceive(final AGDao dao) {

		mDaoHelper.onReceiveCommit(dao);
	}

	/***
	 * <pre>
	 * 수신 완료 / 오류에 관계없이 무조건 탄다.
	 * </pre>
	 *
	 * @param dao Dao객체
	 */
	@Override
	public void onReceiveCommit(final AGDao dao) {

		mDaoHelper.onReceiveCommit(dao);
	}

	@Override
	public void onReceiveError(AGDao dao, AGException e) {

		// The commit runs for every error. The alert is shown only when the DAO asks for error
		// handling.
		onReceiveCommit(dao);

		if (dao.isHandleError()) {
			e.alert(this);
		}

	}

	public void sendAction(final int actionCode, final Object actionObj) {

		// onAction runs on a later turn of the calling thread's looper rather than inside this
		// call, so the caller must be on a Looper thread.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				onAction(actionCode, actionObj);
			}
		});

	}

}

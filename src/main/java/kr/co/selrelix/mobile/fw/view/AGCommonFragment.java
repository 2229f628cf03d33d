/*
 * Base fragment that connects every subclass to a DAO helper for network calls and to a child
 * fragment manager for nested fragments. Both helpers are built in onCreate from the host activity
 * and the child fragment manager, so the fragment-swap and executeDao methods only work once
 * onCreate has run. Loading dialogs, results and finishing are forwarded to the host, which is
 * cast to AGCommonActivity. DAO callbacks all end in the helper's commit step, and errors are also
 * shown as an alert. When the fragment is destroyed, its current child fragment is removed.
 */
package kr.co.selrelix.mobile.fw.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.io.Serializable;

import kr.co.selrelix.mobile.fw.dao.AGDao;
import kr.co.selrelix.mobile.fw.dao.AGDaoHelper;
import kr.co.selrelix.mobile.fw.exception.AGException;
import kr.co.selrelix.mobile.fw.ifaces.AGCommonInterface;
import kr.co.selrelix.mobile.fw.manager.AGFragmentManager;
import kr.co.selrelix.mobile.fw.util.HistoryBackUtil;

/**
 * Fragment 공통 처리
 * 1. AGDaoHelper 처리
 * 2. Activity 처리(showLoadingDialog,hideLoadingDialog,FinishAct)
 * 3. 하위 Fragment 처리
 * 
 * @see AGFragmentManager
 * 
 */
public abstract class AGCommonFragment extends Fragment implements
		AGCommonInterface, Serializable {
	
	protected static final String ARG1 = "ARG1";
	protected static final String ARG2 = "ARG2";
	protected static final String ARG3 = "ARG3";
	protected static final String ARG4 = "ARG4";
	protected static final String ARG5 = "ARG5";
	protected static final String ARG6 = "ARG6";
	
	/**
	 * Both stay null until onCreate calls init, and every delegating method below dereferences
	 * them.
	 */
	private AGDaoHelper mDaoHelper = null;
	private AGFragmentManager mFragManager = null;

	/**
	 * Fragment 생성
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(savedInstanceState);
	}
	
	@Override
	public void onPause() {
		// Back-press history recorded before the pause is discarded here, so it is not kept across
		// the pause.
		super.onPause();
		/**
		 * 뒤로가기 이력 초기화
		 */
		HistoryBackUtil.resetHistoryBack();
	}

	/****
	 * Fragment 종료 시 하위 Fragment를 제거한다.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removal goes through the child manager created in init, after the superclass has
		// finished its own destroy handling.
		removeFragment();
	}

	@Override
	public void showLoadingDialog() {
		getAGActivity().showLoadingDialog();
	}

	@Override
	public void hideLoadingDialog() {
		getAGActivity().hideLoadingDialog();
	}

	@Override
	public boolean isFinishing() {
		return getActivity().isFinishing();
	}

	private void init(Bundle savedInstanceState) {
		mDaoHelper = AGDaoHelper.newInstance(getActivity(), this);
		mFragManager = AGFragmentManager.newInstance(getChildFragmentManager());
	}

	protected AGCommonActivity getAGActivity() {
		// A host of any other activity type makes this cast throw ClassCastException, while a
		// detached fragment gets null.
		return (AGCommonActivity) super.getActivity();
	}

	protected void setFragmentId(int viewId) {
		mFragManager.setFragmentId(viewId);
	}

	protected void setFragment(Fragment fragment) {
		mFragManager.setFragment(fragment);
	}

	protected void setFragment(int viewId, Fragment fragment,
			boolean isAddBackStack, boolean isClearBackStatck) {
		mFragManager.setFragment(viewId, fragment, isAddBackStack,
				isClearBackStatck);
	}

	protected void addFragment(Fragment fragment) {
		// This shortcut adds the fragment to the back stack and leaves the existing stack in
		// place.
		mFragManager.addFragment(fragment, true, false);
	}

	protected void addFragment(Fragment fragment, boolean isAddBackStack,
			boolean isClearBackStatck) {
		mFragManager.addFragment(fragment, isAddBackStack, isClearBackStatck);
	}

	protected void addFragment(int viewId, Fragment fragment,
			boolean isAddBackStack, boolean isClearBackStatck) {
		mFragManager.addFragment(viewId, fragment, isAddBackStack,
				isClearBackStatck);
	}

	protected AGCommonFragment getFragment() {
		// The current child must be an AGCommonFragment, otherwise the cast fails.
		return (AGCommonFragment) mFragManager.getFragment();
	}

	protected void removeFragment() {
		mFragManager.removeFragment();
	}

	// 종료 처리를 Activity의 onBackPressed()에 맡긴다.
	protected void finish() {
		// The null check makes finish do nothing while the fragment is detached.
		if (getAGActivity() != null) {
			getAGActivity().onBackPressed();
		}
	}

	protected void setResult(int result, Bundle b) {
		if (getAGActivity() != null) {
			getAGActivity().setFragmentResult(result, b);
		}
	}

	@Override
	public AGDaoHelper.HttpTask executeDao(AGDao dao) {
		// Requests default to asynchronous execution.
		return mDaoHelper.executeDao(dao, true);
	}

	@Override
	public AGDaoHelper.HttpTask executeDao(AGDao dao, boolean isAsync) {
		return mDaoHelper.executeDao(dao, isAsync);
	}

	@Override
	public void onReceiveCommit(AGDao dao) {
		mDaoHelper.onReceiveCommit(dao);
	}

	@Override
	public void onReceive(AGDao dao) {
		// Success goes straight to the helper's commit rather than through this class's
		// onReceiveCommit, so overriding onReceiveCommit does not change this path.
		mDaoHelper.onReceiveCommit(dao);
	}

	@Override
	public void onReceiveError(AGDao dao, AGException e) {
		// Errors are committed the same way as successes before the exception shows its alert on
		// the host activity.
		onReceiveCommit(dao);
		e.alert(getActivity());
	}

	public boolean onBackPressed(){
		return false;
	}
	
	
	protected abstract View onViewInit(View root);
}

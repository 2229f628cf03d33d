/*
 * Wraps one support FragmentManager to replace, add, find and remove fragments in a single
 * container view whose id is set through setFragmentId. The overloads without an id use that
 * stored id. Every change goes through begin(), which can add fade animations and a back-stack
 * entry. Changes are committed with commitAllowingStateLoss, so they can run after the host's
 * state has been saved. onBackPressed and clearBackStack pop the back stack of that same manager.
 */
package kr.co.selrelix.mobile.fw.manager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 한 컨테이너(setFragmentId)의 Fragment 교체/추가를 맡는다.
 */
public class AGFragmentManager {

	private FragmentManager mFragmentManager;

	/**
	 * Container view id. It stays 0 until setFragmentId is called, and getFragment treats 0 as no
	 * container.
	 */
	private int mFragmentId;

	public static AGFragmentManager newInstance(FragmentManager fragmentManager) {
		AGFragmentManager manager = new AGFragmentManager();
		manager.mFragmentManager = fragmentManager;
		return manager;
	}

	public void setFragmentId(int id) {
		mFragmentId = id;
	}

	public void setFragment(Fragment frag) {
		setFragment(mFragmentId, frag, false, false);
	}

	public void setFragment(Fragment frag, boolean addBackStack, boolean isAnim) {
		setFragment(mFragmentId, frag, addBackStack, isAnim);
	}

	public void setFragment(int id, Fragment frag, boolean addBackStack, boolean isAnim) {
		begin(addBackStack, isAnim).replace(id, frag).commitAllowingStateLoss();
	}

	public void addFragment(Fragment frag, boolean addBackStack, boolean isAnim) {
		addFragment(mFragmentId, frag, addBackStack, isAnim);
	}

	public void addFragment(int id, Fragment frag, boolean addBackStack, boolean isAnim) {
		begin(addBackStack, isAnim).add(id, frag).commitAllowingStateLoss();
	}

	/**
	 * 컨테이너에 지금 보이는 Fragment. 컨테이너가 정해지지 않았으면 null.
	 */
	public Fragment getFragment() {
		if (mFragmentId == 0) {
			return null;
		}
		return mFragmentManager.findFragmentById(mFragmentId);
	}

	public void removeFragment() {
		Fragment frag = getFragment();
		if (frag != null) {
			mFragmentManager.beginTransaction().remove(frag).commitAllowingStateLoss();
		}
	}

	public void clearBackStack() {
		if (mFragmentManager.getBackStackEntryCount() > 0) {
			// A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so the stack returns to
			// its first state.
			mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	/**
	 * back stack 이 있으면 하나 꺼내고 true.
	 */
	public boolean onBackPressed() {
		if (mFragmentManager.getBackStackEntryCount() > 0) {
			// Pops synchronously, so the fragment behind is already shown when this returns true.
			mFragmentManager.popBackStackImmediate();
			return true;
		}
		return false;
	}

	private FragmentTransaction begin(boolean addBackStack, boolean isAnim) {
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		if (isAnim) {
			transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
		}
		if (addBackStack) {
			transaction.addToBackStack(null);
		}
		return transaction;
	}
}

/*
 * Base pager adapter that gives ViewPager pages the same DAO request and callback handling as the
 * base fragment. setContext must be called before any DAO or isFinishing call, because it stores
 * the activity and builds the helper those methods use.
 */
package kr.co.selrelix.mobile.fw.view;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import kr.co.selrelix.mobile.fw.dao.AGDao;
import kr.co.selrelix.mobile.fw.dao.AGDaoHelper;
import kr.co.selrelix.mobile.fw.exception.AGException;
import kr.co.selrelix.mobile.fw.ifaces.AGCommonInterface;

public abstract class AGCommonPagerAdapter extends PagerAdapter implements
		AGCommonInterface {
	private Activity mAct = null;
	private AGDaoHelper mDaoHelper = null;

	public void setContext(Activity act) {
		// Calling setContext again replaces both the stored activity and the helper.
		mAct = act;
		mDaoHelper = AGDaoHelper.newInstance(mAct, this);
	}

	@Override
	public abstract boolean isViewFromObject(View view, Object object);

	@Override
	public abstract int getCount();

	/**
	 * Does nothing unless a subclass overrides it.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public AGDaoHelper.HttpTask executeDao(AGDao dao) {
		return mDaoHelper.executeDao(dao, true);
	}

	@Override
	public AGDaoHelper.HttpTask executeDao(AGDao dao, boolean isAsync) {
		return mDaoHelper.executeDao(dao, isAsync);
	}

	@Override
	public void onReceive(AGDao dao) {
		mDaoHelper.onReceiveCommit(dao);
	}

	@Override
	public void onReceiveError(AGDao dao, AGException e) {
		// Errors are committed like successes, then alerted on the stored activity.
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

}

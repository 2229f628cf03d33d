package kr.co.selrelix.mobile.fw.view;

import android.app.Activity;
import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kr.co.selrelix.mobile.fw.dao.AGDao;
import kr.co.selrelix.mobile.fw.dao.AGDaoHelper;
import kr.co.selrelix.mobile.fw.dao.AGDaoHelper.HttpTask;
import kr.co.selrelix.mobile.fw.dialog.AGToastHelper;
import kr.co.selrelix.mobile.fw.exception.AGException;
import kr.co.selrelix.mobile.fw.ifaces.AGCommonInterface;
import kr.co.selrelix.mobile.fw.util.SystemUtil;

/**
 * ArrayAdapter that issues DAO calls itself and reports errors through its context.
 */
public abstract class AGCommonAdapter<T> extends ArrayAdapter<T> implements AGCommonInterface {

	private AGDaoHelper mDaoHelper = null;

	private int mResId;

	public AGCommonAdapter(Context context, int resId) {

		super(context, resId);
		init(context, resId);
	}

	/**
	 * <pre>
	 * 초기화 함수
	 * </pre>
	 * @param Context context 컨텍스트
	 * @param int resId	레이아웃 아이디
	 */
	private void init(Context context, int resId) {

		mDaoHelper = AGDaoHelper.newInstance(context, this);
		mResId = resId;
	}

	protected int getResId() {

		return mResId;
	}

	// --------------------------------------------------------------------------------------------------------------
	// AGCommonInterface 구현 부분.
	// --------------------------------------------------------------------------------------------------------------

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
	 * 수신 오류시 처리 함수.
	 * </pre>
	 * @param AGDao Dao객체
	 * @param e Exception 예외객체
	 */
	@Override
	public void onReceiveError(AGDao dao, AGException e) {

		onReceiveCommit(dao);

		// Only an Activity context can show the alert. Any other context falls back to a toast of
		// the message.
		if (getContext() instanceof Activity) {
			e.alert((Activity) getContext());
		} else {
			AGToastHelper.show(e.getMessage());
		}
	}

	/***
	 * <pre>
	 * 수신 완료 / 오류에 관계없이 무조건 탄다.
	 * </pre>
	 *
	 * @param Dao 객체
	 */
	@Override
	public void onReceiveCommit(AGDao dao) {

		mDaoHelper.onReceiveCommit(dao);
	}

	@Override
	public boolean isFinishing() {

		// A non-Activity context is never treated as finishing.
		if (getContext() instanceof Activity) {
			return ((Activity) getContext()).isFinishing();
		}

		return false;
	}

	private void __________override() {

	}

	@Override
	public void onRefresh() {

	}

	// --------------------------------------------------------------------------------------------------------------
	// Override 부분.
	// --------------------------------------------------------------------------------------------------------------

	@Override
	public void addAll(@SuppressWarnings("unchecked") T... items) {

		// ArrayAdapter.addAll exists only from API 11 (Honeycomb), so older devices add the items
		// one by one.
		if (SystemUtil.isOverHoneyComb()) {
			super.addAll(items);
		} else {
			for (T item : items) {
				super.add(item);
			}
		}
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public void addAll(Collection<? extends T> collection) {

		if (SystemUtil.isOverHoneyComb()) {
			super.addAll(collection);
		} else {
			// The fallback copies the collection to an array before adding each item.
			T[] array = (T[]) collection.toArray();
			for (T item : array) {
				super.add(item);
			}
		}
	}

	/**
	 * <pre>
	 * 리스트에 저장된 객체 리스트를 반환한다.
	 * </pre>
	 * 
	 * @return 객체 리스트
	 */
	public List<T> getItemList() {

		// Builds a new list on each call, so changing it does not change the adapter.
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < getCount(); i++) {
			list.add(getItem(i));
		}

		return list;
	}
}

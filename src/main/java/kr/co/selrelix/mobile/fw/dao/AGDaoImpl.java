package kr.co.selrelix.mobile.fw.dao;

import kr.co.selrelix.mobile.fw.exception.AGException;

/**
 * <pre>
 * 파일명 : AGDaoImpl.java
 * 설명   : 각종 네트워크 액션을 처리할 DAO(Data Access Object) 인터페이스의 구현체
 * 네트워크에 대한 액션 처리의 결과를 구현 객체의 멤버변수로 저장하고 관리한다.
 * Dao를 이용한 액티비티와의 연동은 Interface를 이용하여 처리한다.
 * </pre>
 */
public abstract class AGDaoImpl implements AGDao {

	/*더미처리 여부*/
	protected static boolean mIsUseDummyMode;

	/** 더미처리 여부를 설정한다. */
	public static void setDummyMode(boolean isDummy) {
		mIsUseDummyMode = isDummy;
	}

	@Override
	public void execute() {
		try {
			// Dummy mode is static, so it switches every AGDaoImpl at once; it waits 1000 ms
			// before processDummy.
			if (mIsUseDummyMode == true) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				processDummy();
			} else {
				executeDao();
			}
		} catch (AGException e) {
			throw e;
		}
	}

	@Override
	public boolean isHandleError() {
		// By default errors are handled exactly when the DAO is pending, so overriding isPending
		// changes both.
		return isPending();
	}

	@Override
	public boolean isPending() {
		// Default true makes HttpTask show the loading dialog for every DAO unless overridden.
		return true;
	}

	/** 사용자가 원하는 Tag를 붙일때 */
	private Object mTag;

	@Override
	public Object getTag() {
		return mTag;
	}

	@Override
	public void setTag(Object tag) {
		mTag = tag;
	}

	/** 네트워크 액션 */
	protected abstract void executeDao();

	/** 더미처리 */
	protected abstract void processDummy();
}

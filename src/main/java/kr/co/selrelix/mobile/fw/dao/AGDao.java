package kr.co.selrelix.mobile.fw.dao;

/**
 * <pre>
 * 파일명 : AGDao.java
 * 설명   : 각종 네트워크 액션을 처리할 DAO(Data Access Object) 인터페이스
 * </pre>
 */
public interface AGDao {

	void execute();
	
	int getId();
	
	boolean isHandleError();
	
	/**
	 * When true, HttpTask shows the loading dialog before execute and hides it afterwards.
	 */
	boolean isPending();
	
	void cancel();
	
	/** 사용자가 원하는 Tag를 붙일때 */
	public Object getTag();
	public void setTag(Object tag);
}

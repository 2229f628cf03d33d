/*
 * Contract for a screen that runs AGDao requests through executeDao, receives results or an
 * AGException back through the onReceive callbacks, and shows or hides a loading dialog around the
 * work.
 */
package kr.co.selrelix.mobile.fw.ifaces;

import kr.co.selrelix.mobile.fw.dao.AGDao;
import kr.co.selrelix.mobile.fw.dao.AGDaoHelper;
import kr.co.selrelix.mobile.fw.exception.AGException;

public interface AGCommonInterface {
	
	public AGDaoHelper.HttpTask executeDao(AGDao dao);
	
	public AGDaoHelper.HttpTask executeDao(AGDao dao, boolean showLoadingDialog);
	
	public void onRefresh();
	
	public void showLoadingDialog();
	
	public void hideLoadingDialog();
	
	public void onReceiveCommit(AGDao dao);
	
	public void onReceive(AGDao dao);
	
	public void onReceiveError(AGDao dao, AGException e);
	
	public Object onAction(int what, Object arg);
	
	public boolean isFinishing();
}

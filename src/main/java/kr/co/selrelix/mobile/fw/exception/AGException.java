/*
 * Runtime exception that logs itself through AGLog as soon as it is constructed and can carry an
 * optional error code. Its alert methods show getMessage() in an AGDialogHelper dialog and do
 * nothing when the Activity is null or finishing.
 */
package kr.co.selrelix.mobile.fw.exception;

import android.app.Activity;
import android.content.DialogInterface;

import kr.co.selrelix.mobile.fw.dialog.AGDialogHelper;
import kr.co.selrelix.mobile.fw.util.AGLog;
import kr.co.selrelix.mobile.fw.util.AGUtil;

public class AGException extends RuntimeException {

	/**
	 * Stays null for the constructors that take no code.
	 */
	private String mCode = null;

	
	public AGException(String msg) {
		super(msg);
		AGLog.e(msg);
	}
	
	public AGException(String code, String msg) {
		super(msg);
		this.mCode = code;
		AGLog.e("[" + code + "] " + msg);
	}
	
	/**
	 * The cause only goes into the log text through AGUtil.toString; it is not passed to super, so
	 * getCause() returns null.
	 */
	public AGException(String code, String msg, Throwable e) {
		super(msg);
		this.mCode = code;
		AGLog.e("[" + code + "] " + msg + " : " + AGUtil.toString(e));
	}

	public AGException(String msg, Throwable e) {
		super(msg);
		AGLog.e(msg + " : " + AGUtil.toString(e));
	}

	/**
	 * Keeps the cause but replaces its message with a fixed user-facing text, which is what the
	 * alert methods then display.
	 */
	public AGException(Throwable e) {
		super("내부 오류가 발생 하였습니다.\nPlay 스토어를 통해서 제보 부탁드립니다.", e);
		AGLog.e(e);
	}
	
	public String getCode() {
		return this.mCode;
	}
	
	public void alert(Activity activity) {
		if(activity != null && !activity.isFinishing()) {
			AGDialogHelper.newInstance(activity).alert(getMessage());
		}
	}
	
	public void alert(Activity activity, DialogInterface.OnClickListener onOkListener) {
		if(activity != null && !activity.isFinishing()) {
			AGDialogHelper.newInstance(activity).alert(getMessage(), onOkListener);
		}
	}
	
	public void alert(Activity activity, DialogInterface.OnClickListener onOkListener, DialogInterface.OnClickListener onCancelListener) {
		if(activity != null && !activity.isFinishing()) {
			AGDialogHelper.newInstance(activity).alert(getMessage(), onOkListener, onCancelListener);
		}
	}
}

/*
 * Loading dialog abstraction: show it for a Context, hide it, and register a listener run when it
 * is cancelled.
 */
package kr.co.selrelix.mobile.fw.ifaces;

import android.content.Context;
import android.content.DialogInterface;

public interface AGLoadingDialogInterface {

	public void showLoadingDialog(Context context);

	public void hideLoadingDialog();

	public void setOnCancelListener(DialogInterface.OnCancelListener cancel);
}

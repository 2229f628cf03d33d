/*
 * Shows a titleless, transparent dialog holding only a spinning ProgressBar, for a context that
 * must also implement AGCommonInterface. The dialog is built on the first show and reused by later
 * shows until it is hidden or cancelled. Cancelling with back goes to an internal listener that
 * drops the dialog and then forwards the event to the user's listener. hideLoadingDialog detaches
 * that listener, dismisses the dialog if it is showing and clears the reference, so the next show
 * builds a fresh dialog for whatever context it is given.
 */
package kr.co.selrelix.mobile.fw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ProgressBar;

import kr.co.selrelix.mobile.fw.ifaces.AGCommonInterface;
import kr.co.selrelix.mobile.fw.ifaces.AGLoadingDialogInterface;

public class AGLoadingDialog implements AGLoadingDialogInterface {

    private Dialog mDialog = null;

    /**
     * Nulls mDialog first so the next showLoadingDialog builds a new dialog instead of reusing the
     * cancelled one.
     */
    private OnCancelListener mCancelListener =
        new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mDialog = null;
                if (mUserCancelListener != null) {
                    mUserCancelListener.onCancel(dialog);
                }
            }
    };

    private OnCancelListener mUserCancelListener;

    public static synchronized AGLoadingDialog newInstance() {
        AGLoadingDialog loadingBar = new AGLoadingDialog();
        return loadingBar;
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        mUserCancelListener = onCancelListener;
    }

    public void showLoadingDialog(Context context) {
        // The cast throws ClassCastException if the context does not implement AGCommonInterface.
        AGCommonInterface agCommonInterface = (AGCommonInterface) context;
        if (agCommonInterface.isFinishing() == false) {
            if (mDialog == null) {
                mDialog = new Dialog(context);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mDialog.setCancelable(true);
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.addContentView(new ProgressBar(context),
                    new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                mDialog.setOnCancelListener(mCancelListener);
            }

            // Reapplied on every show, including when the dialog is reused.
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (mDialog != null) {
            // Removing the internal listener means this old dialog can no longer reach the user's
            // cancel listener after it is hidden.
            mDialog.setOnCancelListener(null);
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
        // Cleared even when no dialog existed, so hide is harmless when called twice.
        mDialog = null;
    }
}

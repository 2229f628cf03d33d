/*
 * Shows messages through one Toast that every call reuses, created from the application context on
 * first use, so new text replaces the current message instead of queueing another toast. The
 * duration argument only takes effect on the call that creates the toast; later calls keep that
 * first duration. Creating, setting and showing happen under the class lock.
 */
package kr.co.selrelix.mobile.fw.dialog;

import android.content.Context;
import android.widget.Toast;

import kr.co.selrelix.mobile.fw.application.AGApplication;

public class AGToastHelper {

    private static Toast mSingleToneToast;

    public static Toast show(String text) {
        return show(text, Toast.LENGTH_SHORT);
    }

    public static Toast show(int textId) {
        return show(textId, Toast.LENGTH_SHORT);
    }

    public static Toast show(String text, int time) {
        Context context = AGApplication.getInstance().getApplicationContext();
        // The lock makes the null check and the creation one step, so two threads cannot each
        // create a toast.
        synchronized (AGToastHelper.class) {
            if (mSingleToneToast == null) {
                mSingleToneToast = Toast.makeText(context, null, time);
            }
            mSingleToneToast.setText(text);
            mSingleToneToast.show();
        }
        return mSingleToneToast;
    }

    public static Toast show(int textId, int time) {
        Context context = AGApplication.getInstance().getApplicationContext();
        synchronized (AGToastHelper.class) {
            if (mSingleToneToast == null) {
                mSingleToneToast = Toast.makeText(context, null, time);
            }
            mSingleToneToast.setText(textId);
            mSingleToneToast.show();
        }
        return mSingleToneToast;
    }

    /**
     * Does nothing until some show call has created the toast.
     */
    public static void cancel() {
        if (mSingleToneToast != null) {
            mSingleToneToast.cancel();
        }
    }
}

/*
 * Reads and writes the app's stored settings through SharedPreferencesUtil, taking each key from a
 * string resource and the context from the ZZZApplication singleton. Most accessors are direct
 * get/put pairs, and the boolean getters fall back to false when nothing is stored. The two push
 * switches work differently. They first send the choice to FingerPushManager and write the stored
 * flag only inside the network callback. On success they store the requested value; on error they
 * store its opposite and show a toast with the server's message.
 */
package kr.co.selrelix.mobile.zzzmobile.manager;

import android.content.Context;
import android.widget.Toast;

import com.fingerpush.android.FingerPushManager;
import com.fingerpush.android.NetworkUtility;

import kr.co.selrelix.mobile.fw.util.AGLog;
import kr.co.selrelix.mobile.fw.util.SharedPreferencesUtil;
import kr.co.selrelix.mobile.zzzmobile.R;
import kr.co.selrelix.mobile.zzzmobile.application.ZZZApplication;
import kr.co.selrelix.mobile.zzzmobile.view.common.ZZZCommonActivity;

import org.json.JSONObject;

public class PrefManager {

    /**
     * Stores nothing itself. pref_message changes only when pushOnOffSubmit's callback runs, so
     * calling getMessage() right after this still returns the old value.
     */
    public static void setMessage(ZZZCommonActivity context, boolean value) {
        pushOnOffSubmit(context, value);
    }

    /**
     * As with setMessage, the advertise flag is written only from the FingerPush callback.
     */
    public static void setAdvertiseMessage(ZZZCommonActivity context, boolean value) {
        pushAdvertiseOnOffSubmit(context, value);
    }

    /**
     * Reads the key that pushOnOffSubmit writes; it returns false until a first submit completes
     * or fails.
     */
    public static boolean getMessage() {
        Context context = ZZZApplication.getInstance().getApplicationContext();
        return SharedPreferencesUtil.getBooleanSharedPreference(context, context.getResources().getString(R.string.pref_message), false);
    }

    /**
     * The lock flag and both password strings are stored locally only; nothing here contacts the
     * server.
     */
    public static void setLock(boolean value) {
        Context context = ZZZApplication.getInstance().getApplicationContext();
        SharedPreferencesUtil.putSharedPreference(context, context.getResources().getString(R.string.pref_lock), value);
    }

    public static boolean getLock() {
        Context context = ZZZApplication.getInstance().getApplicationContext();
        return SharedPreferencesUtil.getBooleanSharedPreference(context, context.getResources().getString(R.string.pref_lock), false);
    }

    public static void setMyPassword(String value) {
        Context context = ZZZApplication.getInstance().getApplicationContext();
        SharedPreferencesUtil.putSharedPreference(context, context.getResources().getString(R.string.pref_lock_pw), value);
    }

    /**
     * Returns whatever SharedPreferencesUtil yields for a missing key until setMyPassword has been
     * called.
     */
    public static String getMyPassword() {
        Context context = ZZZApplication.getInstance().getApplicationContext();
        return SharedPreferencesUtil.getSharedPreference(context, context.getResources().getString(R.string.pref_lock_pw));
    }

    /**
     * Stored under its own key, separate from pref_lock_pw, so a check value never overwrites the
     * saved password.
     */
    public static void setCheckPassword(String value) {
        Context context = ZZZApplication.getInstance().getApplicationContext();
        SharedPreferencesUtil.putSharedPreference(context, context.getResources().getString(R.string.pref_lock_check_pw), value);
    }

    public static String getCheckPassword() {
        Context context = ZZZApplication.getInstance().getApplicationContext();
        return SharedPreferencesUtil.getSharedPreference(context, context.getResources().getString(R.string.pref_lock_check_pw));
    }

    /**
     * The token is kept as a preference string, and setting it again replaces the previous one.
     */
    public static void setAccessToken(String value) {
        Context context = ZZZApplication.getInstance().getApplicationContext();
        SharedPreferencesUtil.putSharedPreference(context, context.getResources().getString(R.string.pref_access_token), value);
    }

    public static String getAccessToken() {
        Context context = ZZZApplication.getInstance().getApplicationContext();
        return SharedPreferencesUtil.getSharedPreference(context, context.getResources().getString(R.string.pref_access_token));
    }


    public static String getPushUrl() {
        Context context = ZZZApplication.getInstance().getApplicationContext();
        return SharedPreferencesUtil.getSharedPreference(context, context.getResources().getString(R.string.pref_push_link));
    }

    /**
     * Overwrites the single stored push link; only the latest value is kept.
     */
    public static void setPushUrl(String value) {
        Context context = ZZZApplication.getInstance().getApplicationContext();
        SharedPreferencesUtil.putSharedPreference(context, context.getResources().getString(R.string.pref_push_link), value);
    }

    public static String isDialogButtonCheck() {
        Context context = ZZZApplication.getInstance().getApplicationContext();
        return SharedPreferencesUtil.getSharedPreference(context, context.getResources().getString(R.string.pref_push_btn_check));
    }

    public static void setDialogButtonCheck(boolean value) {
        Context context = ZZZApplication.getInstance().getApplicationContext();
        SharedPreferencesUtil.putSharedPreference(context, context.getResources().getString(R.string.pref_push_btn_check),value);
    }

    public static boolean isNoticeAlert() {
        Context context = ZZZApplication.getInstance().getApplicationContext();
        return SharedPreferencesUtil.getBooleanSharedPreference(context, context.getResources().getString(R.string.pref_notice_alert_check), false);
    }

    public static boolean isAdvertiseNoticeAlert() {
        Context context = ZZZApplication.getInstance().getApplicationContext();
        return SharedPreferencesUtil.getBooleanSharedPreference(context, context.getResources().getString(R.string.pref_notice_alert_check), false);
    }

    public static void setNoticeAlert(boolean value) {
        Context context = ZZZApplication.getInstance().getApplicationContext();
        SharedPreferencesUtil.putSharedPreference(context, context.getResources().getString(R.string.pref_notice_alert_check),value);
    }

    /**
     * Defaults to false when the flag has never been set.
     */
    public static boolean isFirstPasswordAlert() {
        Context context = ZZZApplication.getInstance().getApplicationContext();
        return SharedPreferencesUtil.getBooleanSharedPreference(context, context.getResources().getString(R.string.pref_password_alert_check), false);
    }

    public static void setFirstPasswordAlert(boolean value) {
        Context context = ZZZApplication.getInstance().getApplicationContext();
        SharedPreferencesUtil.putSharedPreference(context, context.getResources().getString(R.string.pref_password_alert_check),value);
    }

    /**
     * Sends the advertise-push choice to FingerPush, and the listener fires later, which is why
     * checked is final so it can be captured. On success pref_advertise_message becomes checked,
     * on error !checked. For example, an enable request (true) that fails stores false and shows
     * resultMessage as a toast.
     */
    private static void pushAdvertiseOnOffSubmit(final ZZZCommonActivity context, final boolean checked) {

        NetworkUtility.ObjectListener callback = new NetworkUtility.ObjectListener() {

            @Override
            public void onComplete(String resultCode, String resultMessage, JSONObject retJson) {
                AGLog.d(this, "pushAdvertiseOnOffSubmit onComplete : code : " + resultCode + ", message : " + resultMessage);
                context.hideLoadingDialog();
                String pref_advertise_message = context.getResources().getString(R.string.pref_advertise_message);
                SharedPreferencesUtil.putSharedPreference(context, pref_advertise_message, checked);

                boolean message = PrefManager.getMessage();
                AGLog.d(this, "message = " + message);
            }

            @Override
            public void onError(String resultCode, String resultMessage) {
                context.hideLoadingDialog();
                String pref_advertise_message = context.getResources().getString(R.string.pref_advertise_message);
                SharedPreferencesUtil.putSharedPreference(context, pref_advertise_message, !checked);
                Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT).show();
                AGLog.d(this, "pushAdvertiseOnOffSubmit onError : code : " + resultCode + ", message : " + resultMessage);
            }
        };

        // The stored flag stays unchanged until one of the two listener methods runs.
        FingerPushManager.getInstance(context).setAdvertisePushEnable(checked, callback);

    }

    private static void pushOnOffSubmit(final ZZZCommonActivity context, final boolean checked) {
        // The dialog is shown before the request, and whichever listener method fires hides it.
        context.showLoadingDialog();
        NetworkUtility.ObjectListener callback = new NetworkUtility.ObjectListener() {


            // Stores the opposite of the requested state. For example, turning messages off
            // (false) fails and leaves pref_message true; resultMessage is shown as a short toast.
            @Override
            public void onError(String resultCode, String resultMessage) {
                context.hideLoadingDialog();
                String pref_message = context.getResources().getString(R.string.pref_message);
                SharedPreferencesUtil.putSharedPreference(context, pref_message, !checked);
                Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT).show();
                AGLog.d(this, "pushOnOffSubmit onError : code : " + resultCode + ", message : " + resultMessage);
            }

            @Override
            public void onComplete(String resultCode, String resultMessage, JSONObject jsonObject) {
                AGLog.d(this, "pushOnOffSubmit onComplete : code : " + resultCode + ", message : " + resultMessage);
                context.hideLoadingDialog();
                String pref_message = context.getResources().getString(R.string.pref_message);
                SharedPreferencesUtil.putSharedPreference(context, pref_message, checked);
                boolean message = PrefManager.getMessage();
                AGLog.d(this, "message = " + message);
            }
        };
        // setPushAlive carries the general message switch, while the advertise switch uses
        // setAdvertisePushEnable. The listener holds a reference to the activity until it fires.
        FingerPushManager.getInstance(context).setPushAlive(checked, callback);
    }

}

/*
 * Turns a push message into a dialog. onCreate sets the window flags and passes the launching
 * intent to onNewIntent, the same path later intents take. The extras are copied into fields, the
 * link is saved through PrefManager as the pending push URL, and the whole bundle is handed to
 * ZZZApplication. Without an image URL, a CustomDialog with close and OK buttons appears. With
 * one, a non-cancelable CustomImgDialog appears and handles its own buttons. OK either opens the
 * saved URL in a popup web screen or starts IntroActivity, depending on the app's recent task.
 */
package kr.co.selrelix.mobile.zzzmobile.view.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fingerpush.android.FingerPushManager;
import com.fingerpush.android.dataset.PushList;

import java.util.ArrayList;
import java.util.List;

import kr.co.selrelix.mobile.fw.util.AGLog;
import kr.co.selrelix.mobile.fw.util.StringUtil;
import kr.co.selrelix.mobile.zzzmobile.R;
import kr.co.selrelix.mobile.zzzmobile.application.ZZZApplication;
import kr.co.selrelix.mobile.zzzmobile.manager.IntentManager;
import kr.co.selrelix.mobile.zzzmobile.manager.PrefManager;
import kr.co.selrelix.mobile.zzzmobile.view.main.IntroActivity;

/**
 * 제 목  : 매시지
 * 내 용  : [push 처리 ]
 */
public class PushAlertActivity extends Activity {

    private CustomDialog custom;
    private CustomImgDialog customImg;

    FingerPushManager manager = null;
    ArrayList<PushList> dataList = null;

    String msg = "";
    String msgTag = "";
    String imgUrl = "";

    String link = "";

    CustomDialog dialog;

    private Bitmap img;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        manager = FingerPushManager.getInstance(this);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        onNewIntent(getIntent());
    }


    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Only the text dialog closes when the user leaves; the image dialog stays until one of
        // its own buttons ends it.
        if (custom != null) {
            custom.dismiss();
            custom = null;
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Without extras, the fields keep their previous values and the last message is shown
        // again. Any key missing from a present bundle becomes null.
        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                msg = bundle.getString("msg");
                msgTag = bundle.getString("msgTag");
                link = bundle.getString("link");
                imgUrl = bundle.getString("imgUrl");
                PrefManager.setPushUrl(link);
                ZZZApplication.getInstance().setPushBundle(bundle);
            }
        }

        if (StringUtil.isNull(imgUrl)) {
            AGLog.d(this, "imgUrl no");

            // The close listener goes in the left slot and OK in the right. Both are non-null,
            // which CustomDialog needs before it attaches either one.
            custom = new CustomDialog(this
                    , getString(R.string.app_name)
                    , msg
                    , cancelClickListener
                    , okClickListener
                    , "닫기"
                    , "확인");
            custom.show();
        } else {
            AGLog.d(this, "imgUrl ok");
            customImg = new CustomImgDialog(this);
            // Back presses and outside touches cannot close it, so its two buttons are the only
            // way out.
            customImg.setCancelable(false);
            customImg.setCanceledOnTouchOutside(false);
            customImg.setImg(imgUrl);
            if (msg != null) {
                customImg.setText(msg);
            }
            // Clearing the URL makes a later intent without extras fall back to the text dialog.
            imgUrl = null;
            customImg.show();
        }
    }

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            custom.dismiss();
            finish();
        }
    };

    private View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

            ActivityManager.RecentTaskInfo recentTaskInfo = getRecentTaskInfo(getPackageName());
            // If no task from this package is found, nothing is started and the dialog just
            // closes.
            if (recentTaskInfo != null) {
                AGLog.d(this, "baseIntent = " + recentTaskInfo.baseIntent.toString());
                // A base intent naming an activity other than PushAlertActivity means the app is
                // already running. In that case only the saved push URL is opened, and only if one
                // is pending. Otherwise IntroActivity starts in a new task.
                if (recentTaskInfo.baseIntent.toString().contains("Activity") &&
                        !recentTaskInfo.baseIntent.toString().contains("PushAlertActivity")) {
                    if (!StringUtil.isNull(PrefManager.getPushUrl())) {
                        Intent intent = IntentManager.getPopupWebIntent(PushAlertActivity.this,
                                PrefManager.getPushUrl(), "꿈꾸는 모바일",
                                false);
                        // Cleared before launching so the same URL is opened only once.
                        PrefManager.setPushUrl(null);
                        PushAlertActivity.this.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(getApplicationContext(), IntroActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
            custom.dismiss();
            finish();
        }
    };


    /**
     * Same lookup as in CustomImgDialog: it checks up to ten recent tasks and returns the first
     * one matching the package. A NullPointerException is logged and yields null.
     */
    private ActivityManager.RecentTaskInfo getRecentTaskInfo(String packageName) {
        final ActivityManager activityManager = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
        try {
            final List<ActivityManager.RecentTaskInfo> recentTaskInfos =
                    activityManager.getRecentTasks(10, 0);
            for (ActivityManager.RecentTaskInfo info : recentTaskInfos) {
                if (info.baseIntent.getComponent().getPackageName().equals(packageName)) {
                    return info;
                }
            }
        } catch (NullPointerException npe) {
            AGLog.e(npe);
        }
        return null;
    }

}

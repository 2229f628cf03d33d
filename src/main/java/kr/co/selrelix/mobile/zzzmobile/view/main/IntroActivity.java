/*
 * Splash screen that runs the start-up chain before handing off to the login screen. It reads
 * authentication values from a deep link and registers the device for push. Once registration
 * reports back, either way, it asks for push consent the first time and then requests the server
 * version. The version reply chooses between a forced update, an optional update or going on.
 * Going on passes through the lock screen when a password is stored, and login finally opens no
 * sooner than two seconds after start-up, with the deep link values attached.
 */
package kr.co.selrelix.mobile.zzzmobile.view.main;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import com.fingerpush.android.FingerPushManager;
import com.fingerpush.android.GCMConstants;
import com.fingerpush.android.NetworkUtility;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import kr.co.selrelix.mobile.fw.dao.AGDao;
import kr.co.selrelix.mobile.fw.exception.AGException;
import kr.co.selrelix.mobile.fw.manager.ActivityStackManager;
import kr.co.selrelix.mobile.fw.util.AGLog;
import kr.co.selrelix.mobile.fw.util.StringUtil;
import kr.co.selrelix.mobile.fw.util.SystemUtil;
import kr.co.selrelix.mobile.zzzmobile.R;
import kr.co.selrelix.mobile.zzzmobile.dao.ZZZVersionDao;
import kr.co.selrelix.mobile.zzzmobile.etc.ZZZCode;
import kr.co.selrelix.mobile.zzzmobile.etc.ZZZEnvironment;
import kr.co.selrelix.mobile.zzzmobile.manager.IntentManager;
import kr.co.selrelix.mobile.zzzmobile.manager.PrefManager;
import kr.co.selrelix.mobile.zzzmobile.view.common.ZZZCommonActivity;
import kr.co.selrelix.mobile.zzzmobile.view.push.CustomDialog;
import kr.co.selrelix.mobile.zzzmobile.widget.ZZZWebView;

import org.json.JSONObject;

public class IntroActivity extends ZZZCommonActivity {

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Minimum time in milliseconds the intro stays up, measured from mThisStartTime; both login
     * launches wait only for whatever is left of it.
     */
    private static final int INTRO_WAIT_TIME = 2000; // 인트로 대기 시간
    private ViewMapper mMapper;

    /**
     * Set in onCreate once the Play services check passes; the delayed launches subtract it from
     * the current time.
     */
    private long mThisStartTime = 0;

    /* push */
    private FingerPushManager manager;

    /**
     * Shared by the consent, forced-update and optional-update dialogs; the cancel, yes and next
     * listeners dismiss whichever dialog is held here.
     */
    private CustomDialog mCustomDialog;

    /* 버전체크 */
    private String mServerVersion;
    private String mAppVersion;

    /* 인증서 발급 */
    private String cerKey;
    /**
     * Together with cerKey and userId, taken from the deep link query in onCreate and forwarded to
     * login; each stays null when the app was opened normally.
     */
    private String userKey;
    private String userId;


    /**
     * Consent refused: both push preferences are turned off, and the version check then continues
     * the chain just as it does on approval.
     */
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mCustomDialog.dismiss();
            // 아니오 버튼 클릭시 처리 내용 입력

            PrefManager.setMessage(IntroActivity.this, false);
            PrefManager.setAdvertiseMessage(IntroActivity.this, false);

            appVersionCheck();

        }
    };

    private View.OnClickListener yesClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            PrefManager.setMessage(IntroActivity.this, true);
            PrefManager.setAdvertiseMessage(IntroActivity.this, true);

            mCustomDialog.dismiss();
            // 예 버튼 클릭시 처리 내용 입력
            appVersionCheck();

        }
    };


    /* dialog btn */
    private View.OnClickListener finishClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The forced-update dialog's first button ends the app through ActivityStackManager
            // instead of going on to login.
            ActivityStackManager.finishApp();
        }
    };

    private View.OnClickListener downClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Opens the store page for this package; if no app can handle the URI, the exception
            // is caught and printed, and the app is finished in either case.
            try {
                Intent download = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=kr.co.selrelix.mobile.zzzmobile"));
                startActivity(download);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ActivityStackManager.finishApp();
        }
    };

    private View.OnClickListener nextClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mCustomDialog.dismiss();
            startMainActivity();
        }
    };

    @Override
    protected WebView getWebview() {
        return mMapper.webviewStart;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		/* 외부스키마 값 받아옴 */
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri uri = intent.getData();

        if (intent.getAction() != null
                && !Intent.ACTION_MAIN.equals(intent.getAction())
                && action.equals(Intent.ACTION_VIEW)) {

            // Only a non-MAIN VIEW intent with the app's own scheme fills the three keys; a query
            // value absent from the URI comes back null.
            if ("zzzmobile".equals(uri.getScheme())) {
                cerKey = uri.getQueryParameter("cerKey");
                userKey = uri.getQueryParameter("userKey");
                userId = uri.getQueryParameter("userId");
            }

        }

        setContentView(R.layout.activity_intro);
        mMapper = new ViewMapper(this);

        // The push manager must exist before setDevice and appInfo use it; both the completion and
        // the error callback of registration continue the chain through noticeAlertCheck, so
        // start-up goes on even if registration fails.
        manager = FingerPushManager.getInstance(this);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(0);

		/* push */
        setDevice();

		/* google play service */
        if (checkPlayServices()) {
            // Reached only when Play services are usable; otherwise checkPlayServices has already
            // shown an error dialog or finished the activity, and the web view callbacks are not
            // attached.
            mThisStartTime = System.currentTimeMillis();

            onViewInit(savedInstanceState);

        }
    }

    @Override
    protected void onViewInit(Bundle bundle) {
        // Only finish is acted on, closing the intro when a page asks for it; the other three
        // bridge requests are ignored here.
        mMapper.webviewStart.setWebViewBridgeCallbacks(new ZZZWebView.WebViewBridgeCallbacks() {
            @Override
            public void finish() {
                IntroActivity.this.finish();
            }

            @Override
            public void launchIspMobile() {

            }

            @Override
            public void setTitle(String title) {

            }

            @Override
            public void changePage(String url) {

            }

        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked again on each resume, so the error dialog reappears, or the activity finishes,
        // while Play services stay unusable; the return value is not used.
        checkPlayServices();
    }

    private void startMainActivity() {

        boolean isRestart = false;

        if (getIntent() != null) {
            // An IS_RESTART extra of true skips the lock screen even when a password exists.
            isRestart = getIntent().getBooleanExtra(ZZZCode.Key.IS_RESTART, false);
        }

        // 비밀번호 확인하고 생성된 비밀번호가 있을 시 락 화면이 올라오게 하고, 생성된 비밀번호가 없다면 그냥 main이 뜨게함.
        if (!StringUtil.isNull(PrefManager.getMyPassword()) && !isRestart) {
            AGLog.d(this, "startmainActivity : " + PrefManager.getLock());
            AGLog.d(this, "prefmanager : ****");

            // In this branch login is launched from onActivityResult, and only when the lock
            // screen returns LOCKPASSWPRD_OK.
            startActivityForResult(IntentManager.getFirstLockIntent(this), ZZZEnvironment.RequestCode.LOCKPASSWPRD);

        } else {

            // Remaining intro time: with a start at 10000 and now at 10500 this gives 2000 - 500 =
            // 1500 ms; after more than 2000 ms the delay is negative, and Handler treats it as
            // zero and runs the task right away.
            long waitTime = INTRO_WAIT_TIME - (System.currentTimeMillis() - mThisStartTime);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = getLoginIntent();

                    startActivity(intent);
                    finish();

                }
            }, waitTime);

        }

    }

    /* 외부스키마로 받은 인증 값을 로그인 화면에 넘긴다 */
    private Intent getLoginIntent() {
        // Extras use the same names as the URI query keys; null values are still put when no deep
        // link was received.
        Intent intent = new Intent(IntroActivity.this, LoginWebActivity.class);
        intent.putExtra("cerKey", cerKey);
        intent.putExtra("userKey", userKey);
        intent.putExtra("userId", userId);
        return intent;
    }

    private boolean checkPlayServices() {
        // SUCCESS returns true; a user-recoverable error shows the Play services resolution
        // dialog, while any other error logs and finishes this activity, and both of these return
        // false.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();

            } else {
                AGLog.e(this, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    private class ViewMapper {
        private ZZZWebView webviewStart;
        private ZZZWebView webviewTop;

        public ViewMapper(Activity activity) {
            webviewStart = (ZZZWebView) activity.findViewById(R.id.intro_webview_start);
            webviewTop = (ZZZWebView) activity.findViewById(R.id.web_webview_top);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AGLog.d(this, "onActivityResult = " + requestCode + ", resultCode = " + resultCode);

        // Uses the same start time as startMainActivity, so time spent on the lock screen counts
        // toward the two seconds, and after a slow unlock login opens at once.
        long waitTime = INTRO_WAIT_TIME - (System.currentTimeMillis() - mThisStartTime);

        // Only the result code is checked, not requestCode; any other result leaves the intro open
        // without launching login.
        if (resultCode == ZZZEnvironment.ResultCode.LOCKPASSWPRD_OK) {
            AGLog.d(this, "ok");

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = getLoginIntent();
                    startActivity(intent);
                    IntroActivity.this.finish();
                }
            }, waitTime);
        }
    }


    /**
     * 푸시 관련
     ********************************************************************************/
    private void setDevice() {
        // 토큰 발급
        manager.setDevice(new NetworkUtility.ObjectListener() {
            @Override
            public void onComplete(String code, String message, JSONObject jsonObject) {
                AGLog.d(IntroActivity.this, "setDevice.onComplete : code : " + code + ", message : " + message);
                AGLog.d(IntroActivity.this, "setDevice.onComplete.token = " + GCMConstants.getProjectToken(getApplication()).toString());

                noticeAlertCheck(); //푸시 유무 띄우는 다이얼로그
            }

            @Override
            public void onError(String code, String message) {
                AGLog.d(IntroActivity.this, "setDevice.onError : code : " + code + ", message : " + message);

                noticeAlertCheck(); //푸시 유무 띄우는 다이얼로그
            }
        });

        // 발급된 토큰 확인
        AGLog.d(this, "setDevice.token = " + GCMConstants.getProjectToken(IntroActivity.this));

        if (GCMConstants.getProjectToken(IntroActivity.this) != null && !GCMConstants.getProjectToken(IntroActivity.this).equals("")) {
            AGLog.d(this, "등록");
        } else {
            AGLog.d(this, "안됨");
        }

        //앱 정보 보고
        appInfo();

    }

    /*
         * 푸시여부 다이얼로그
         */
    private void noticeAlertCheck() {
		/* 푸시 여부 알림 팝업을 보여줬는지 체크 */
        if (!PrefManager.isNoticeAlert()) {

            mCustomDialog = new CustomDialog(IntroActivity.this, "푸시알림(광고포함)을 보내고자 합니다.", "푸시알림을 설정하시겠습니까?", cancelClickListener, yesClickListener, "허용 안함",
                    "승인");
            mCustomDialog.show();
            // The flag is set as soon as the dialog appears, not when it is answered, so leaving
            // before choosing means the question is not asked again and the message preferences
            // keep their previous values.
            PrefManager.setNoticeAlert(true);

        } else {

            appVersionCheck();

        }
    }

    private void appVersionCheck() {

        ZZZVersionDao dao = new ZZZVersionDao();
        // The reply arrives in onReceive, or in onReceiveError, which shows an alert that ends the
        // app when tapped.
        executeDao(dao);

    }

    @Override
    public void onReceive(AGDao baseDao) {
        super.onReceive(baseDao);

        if (baseDao.getId() == R.id.dao_version) {

            AGLog.d(this, "통신성공");

            mServerVersion = ((ZZZVersionDao) baseDao).getVer(); // 서버에서 받아온 version
            // SystemUtil.getAppVersion must return a dot-separated string of integers for the
            // comparison below.
            mAppVersion = SystemUtil.getAppVersion(this); // 현재 디바이스에 들어잇는 버전

            compareAppVersion(mAppVersion, mServerVersion);

        }

    }

    @Override
    public void onReceiveError(AGDao baseDao, AGException e) {
        super.onReceiveError(baseDao, e);

        // Any request failure, including one from the version check, is treated as final: the
        // alert's button ends the app.
        e.alert(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityStackManager.finishApp();
            }
        });
    }

    private void appInfo() {
        manager.getAppReport(new NetworkUtility.ObjectListener() {
            @Override
            public void onError(String code, String message) {
                AGLog.d(this, "code : " + code + "\nmessage : " + message);
            }

            @Override
            public void onComplete(String code, String message, JSONObject jsonObject) {
                AGLog.d(this, "code : " + code + "\nmessage : " + message);

                // Fields are read with optString, so a missing key logs an empty string instead of
                // throwing.
                if (jsonObject != null && jsonObject.length() > 0) {
                    AGLog.d(this, "App Key : " + jsonObject.optString("appid"));
                    AGLog.d(this, "\nApp Name : " + jsonObject.optString("app_name"));
                    AGLog.d(this, "\nUser Id : " + jsonObject.optString("user_id"));
                    AGLog.d(this, "\nIcon : " + jsonObject.optString("icon"));
                    AGLog.d(this, "\nCategory : " + jsonObject.optString("category"));
                    AGLog.d(this, "\nEnvironments : " + jsonObject.optString("environments"));
                    AGLog.d(this, "\nBe Android : " + jsonObject.optString("beandroid"));
                    AGLog.d(this, "\nVersion : " + jsonObject.optString("android_version"));
                    AGLog.d(this, "\nAndroid Update Link : " + jsonObject.optString("android_upd_link"));
                    AGLog.d(this, "\nBe Update Alert : " + jsonObject.optString("beupdalert_a"));
                    AGLog.d(this, "\nupdate Date : " + jsonObject.optString("ver_update_date_a"));
                }

            }
        });
    }

    /* 자리마다 세 자리씩 붙인 버전 숫자 (1.2.10 -> 1002010) */
    private int versionNumber(String ver) {
        // Each part takes three decimal digits, so a part of 1000 or more spills into the next
        // one; for example, 2.0.1 gives (2*1000 + 0)*1000 + 1 = 2000001. Every part must parse as
        // an integer.
        int number = 0;
        for (String part : ver.split("\\.")) {
            number = number * 1000 + Integer.parseInt(part);
        }
        return number;
    }

    private void compareAppVersion(String appVer, String serverVer) {

        AGLog.d(this, "IntroActivity.compareAppVersion() - 앱버전 : " + appVer);
        AGLog.d(this, "IntroActivity.compareAppVersion() - 서버버전 : " + serverVer);

        int forcedUpdateCheck = 0;

        // An absent, empty or literal "null" server version keeps forcedUpdateCheck at 0 and goes
        // straight on.
        if (serverVer != null && !"".equals(serverVer) && !"null".equals(serverVer)) {
            int serverVer1 = versionNumber(serverVer);
            int appVer1 = versionNumber(appVer);

            // Parts are compared only when the packed server number is greater, so an equal or
            // older server version never triggers a dialog.
            if (serverVer1 > appVer1) {
                // Trace with app 1.2.10: server 2.0.0 or 1.3.0 gives 2, and server 1.2.11 gives 1.
                // The index reads below assume both versions have at least three parts.
                String[] appVersion = appVer.split("\\.");
                String[] serverVersion = serverVer.split("\\.");

				/* 대문자 강제 업데이트 */
                if (Integer.parseInt(serverVersion[0]) > Integer.parseInt(appVersion[0])) {
                    forcedUpdateCheck = 2;
                } else if (Integer.parseInt(serverVersion[1]) > Integer.parseInt(appVersion[1])) {
					/* 중간문자 강제 업데이트 */
                    forcedUpdateCheck = 2;
                } else if (Integer.parseInt(serverVersion[2]) > Integer.parseInt(appVersion[2])) {
					/* 소문자 선택 업데이트 */
                    forcedUpdateCheck = 1;
                }

            }

        }

        // A forced update offers only ending the app or opening the store, and both buttons end
        // the app, so there is no way to continue.
        if (forcedUpdateCheck == 2) { // 강제 업데이트

            mCustomDialog = new CustomDialog(
                    IntroActivity.this,
                    "알림",
                    "서비스가 개편되었습니다.\n스토어에서 다운로드 후 사용해 주십시오.\n보다 나은 서비스를 위해 노력하겠습니다.",
                    finishClickListener, downClickListener, "종료", "업데이트");
            mCustomDialog.show();

        } else if (forcedUpdateCheck == 1) { // 선택 업데이트

            // An optional update shows the raw server version string in its message; the later
            // button continues to startMainActivity, and the update button opens the store.
            mCustomDialog = new CustomDialog(IntroActivity.this, "알림", "새로운 " + mServerVersion
                    + "버전이 있습니다.\n지금 업데이트 하시겠습니까?", nextClickListener, downClickListener, "나중에",
                    "업데이트");
            mCustomDialog.show();

        } else if (forcedUpdateCheck == 0) { // 최신 버전 설치 기기(업데이트 상관 없음)

            startMainActivity();

        }

    }

}

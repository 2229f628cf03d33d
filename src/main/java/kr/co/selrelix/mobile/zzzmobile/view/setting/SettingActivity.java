/*
 * Settings screen with switches for message receipt and a lock PIN, plus rows that open
 * lock-password change, version info and terms, and a row that logs out. Both switches go to this
 * activity's onClick, chosen by view id, and the button and rows share mSettingButtonListener.
 * Each switch tap writes the new state to PrefManager, and the message switch is restored from
 * PrefManager when the screen is built. The lock section is hidden in onViewInit, so the lock
 * branch of onClick can only run if that section is shown again.
 */
package kr.co.selrelix.mobile.zzzmobile.view.setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fingerpush.android.FingerPushManager;

import kr.co.selrelix.mobile.fw.util.AGLog;
import kr.co.selrelix.mobile.zzzmobile.R;
import kr.co.selrelix.mobile.zzzmobile.manager.IntentManager;
import kr.co.selrelix.mobile.zzzmobile.manager.PrefManager;
import kr.co.selrelix.mobile.zzzmobile.view.common.SubCommonActivity;
import kr.co.selrelix.mobile.zzzmobile.view.main.MainWebActivity;
import kr.co.selrelix.mobile.zzzmobile.widget.ZZZToolbar;

public class SettingActivity extends SubCommonActivity implements View.OnClickListener{

    private ViewMapper mMapper;
    private String mTitle;
    private Activity mAct;
    private FingerPushManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mMapper = new ViewMapper(this);
        onViewInit(savedInstanceState);
    }

    @Override
    protected void onViewInit(Bundle savedInstanceState) {
        mMapper.toolbar.attachActivity(this);
        mMapper.toolbar.setTitle("설정");

        AGLog.d(this, "onViewInit message = " + PrefManager.getMessage());

        //스위치에 대한 리스너, button에 대한 이벤트 리스너 설정
        mMapper.switchLock.setOnClickListener(this);
        // Switches use click listeners, so the checked state has already flipped when onClick
        // reads isChecked.
        mMapper.switchMessage.setOnClickListener(this);
        mMapper.buttonModifyLockPassword.setOnClickListener(mSettingButtonListener);
        mMapper.layoutVersion.setOnClickListener(mSettingButtonListener);
        mMapper.layoutAgreement.setOnClickListener(mSettingButtonListener);
        mMapper.layoutLogout.setOnClickListener(mSettingButtonListener);

        //일단은 핀번호 활성화없이해놨습니다.
        mMapper.lockLayout.setVisibility(View.GONE);

        //메세지
        if (PrefManager.getMessage()) {
            // setChecked does not fire the click listener, so restoring the saved state here does
            // not call PrefManager.setMessage again.
            mMapper.switchMessage.setChecked(true);
        } else {
            mMapper.switchMessage.setChecked(false);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //핀번호 사용여부 on/off
            case R.id.setting_switch_lock:
                // When the lock is turned on and a PIN is already stored, the update row is simply
                // shown. Otherwise the lock screen is opened to create a PIN. In both cases the
                // lock flag is saved as true at once.
                if (mMapper.switchLock.isChecked()) {
                    //핀 번호가 일단 초기화 되어있으면, 해당 layout VISIBLE
                    if (PrefManager.getMyPassword() != null) {
                        mMapper.layoutPwUpdate.setVisibility(View.VISIBLE);
                    } else {
                        //핀번호 활성화
                        startActivity(IntentManager.getLockIntent(this));
                        mMapper.layoutPwUpdate.setVisibility(View.VISIBLE);
                    }
                    PrefManager.setLock(true);
                } else {
                    // When the lock is turned off, the update row is hidden and the flag is
                    // cleared, but the stored PIN is kept. Turning the lock on again therefore
                    // skips the lock screen.
                    mMapper.layoutPwUpdate.setVisibility(View.GONE);
                    PrefManager.setLock(false);
                }
                break;
            //메세지 수신을 동의할거냐 말거냐
            case R.id.setting_switch_message:

                // Both branches show the loading dialog first and then pass the new checked state,
                // with this activity, to PrefManager.setMessage.
                if (mMapper.switchMessage.isChecked()) {
                    showLoadingDialog();
                    PrefManager.setMessage(this, true);
                } else {
                    showLoadingDialog();
                    PrefManager.setMessage(this, false);
                }
                break;
        }
    }

    /**
     * Handles the password button and the version, terms and logout rows. Each of the first three
     * ids opens one screen built by IntentManager.
     */
    private View.OnClickListener mSettingButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case    R.id.setting_button_modify_lock_password:
                    startActivity(IntentManager.getLockSettingIntent(SettingActivity.this));
                    break;
                case R.id.setting_layout_version:
                    startActivity(IntentManager.getVersionIntent(SettingActivity.this));
                    break;
                case R.id.setting_layout_agreement:
                    startActivity(IntentManager.getAgreeMentIntent(SettingActivity.this));
                    break;

                case R.id.setting_layout_logout:
                // Logout is sent to the main web screen through its static mainWebActivity
                // reference, which must be non-null when this row is tapped. This screen then
                // closes, so the user is taken back there.
                MainWebActivity.mainWebActivity.sendAction(R.id.action_logout, null);
                SettingActivity.this.finish();


                break;
            }
        }
        ;
    };



    @Override
    protected WebView getWebview() {
        // This screen has no web view, so the base class gets null here.
        return null;
    }

    /**
     * Holds the views of activity_setting, looked up once after setContentView. Each id must exist
     * in that layout with the type it is cast to.
     */
    private class ViewMapper {
        private ZZZToolbar toolbar;
        private SwitchCompat switchMessage;
        private LinearLayout lockLayout;
        private TextView textSwitchLockDesc;
        private TextView buttonModifyLockPassword;
        private ViewGroup layoutVersion;
        private ViewGroup layoutAgreement;
        private ViewGroup layoutLogout;
        private SwitchCompat switchLock;
        private ViewGroup layoutPwUpdate;

        public ViewMapper(Activity activity) {
            toolbar = (ZZZToolbar) activity.findViewById(R.id.setting_toolbar_toolbar);
            switchMessage = (SwitchCompat) activity.findViewById(R.id.setting_switch_message);
            lockLayout = (LinearLayout) activity.findViewById(R.id.setting_lock_layout);
            switchLock = (SwitchCompat) activity.findViewById(R.id.setting_switch_lock);
            textSwitchLockDesc = (TextView) activity.findViewById(R.id.setting_switch_lock_desc);
            buttonModifyLockPassword = (TextView) activity.findViewById(R.id.setting_button_modify_lock_password);
            layoutVersion = (ViewGroup) activity.findViewById(R.id.setting_layout_version);
            layoutAgreement = (ViewGroup) activity.findViewById(R.id.setting_layout_agreement);
            layoutLogout = (ViewGroup) activity.findViewById(R.id.setting_layout_logout);
            layoutPwUpdate = (ViewGroup) activity.findViewById(R.id.setting_layout_pw_update);
        }

    }
}

/*
 * Tests the settings screen: the message switch turns push off and on through the push SDK, and
 * each row opens its screen, with logout carried out by an open MainWebActivity. The SDK answers
 * later on the main looper, so the tests idle it between the tap and the checks of the stored
 * preference, the SDK state and the progress dialog.
 */
package kr.co.selrelix.mobile.zzzmobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import kr.co.selrelix.mobile.zzzmobile.etc.ZZZEnvironment;
import kr.co.selrelix.mobile.zzzmobile.manager.IntentManager;
import kr.co.selrelix.mobile.zzzmobile.manager.PrefManager;
import kr.co.selrelix.mobile.zzzmobile.view.lock.LockSettingActivity;
import kr.co.selrelix.mobile.zzzmobile.view.main.MainWebActivity;
import kr.co.selrelix.mobile.zzzmobile.view.setting.AgreeMentActivity;
import kr.co.selrelix.mobile.zzzmobile.view.setting.SettingActivity;
import kr.co.selrelix.mobile.zzzmobile.view.setting.VersionActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static SettingActivity start() {
        Context c = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(SettingActivity.class,
                new android.content.Intent(c, SettingActivity.class)).setup().get();
    }

    /**
     * Reads the push state the push SDK records; a missing key counts as on.
     */
    private static boolean pushAlive() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("fingerpush_standin", 0)
                .getBoolean("push_alive", true);
    }

    @Test
    public void messageSwitchTurnsPushOffAndOnThroughSdk() {
        Context c = RuntimeEnvironment.getApplication();
        // commit() writes at once, so the switch reads true when the screen is created.
        PreferenceManager.getDefaultSharedPreferences(c).edit()
                .putBoolean(c.getString(R.string.pref_message), true).commit();
        SettingActivity a = start();
        SwitchCompat sw = a.findViewById(R.id.setting_switch_message);
        assertTrue(sw.isChecked());

        // The switch flips at once and a progress dialog shows while the SDK call is pending.
        sw.performClick();
        assertFalse(sw.isChecked());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(PrefManager.getMessage()); // not stored before the SDK answers
        shadowOf(Looper.getMainLooper()).idle();
        // Only after the SDK answers is the preference stored and the dialog closed.
        assertFalse(PrefManager.getMessage());
        assertFalse(pushAlive());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Turning back on follows the same order: dialog first, then after idling both the
        // preference and the SDK state are on.
        sw.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrefManager.getMessage());
        assertTrue(pushAlive());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rowsOpenScreensAndLogoutRunsMainLogout() {
        SettingActivity a = start();
        // With no stored preference the switch starts off.
        assertFalse(((SwitchCompat) a.findViewById(R.id.setting_switch_message)).isChecked());

        a.findViewById(R.id.setting_layout_version).performClick();
        assertEquals(VersionActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.setting_button_modify_lock_password).performClick();
        assertEquals(LockSettingActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.setting_layout_agreement).performClick();
        android.content.Intent terms = next(a);
        assertEquals(AgreeMentActivity.class.getName(), terms.getComponent().getClassName());
        // The agreement screen loads the agreement URL from ZZZEnvironment.
        Activity agree = Robolectric.buildActivity(AgreeMentActivity.class, terms).setup().get();
        assertEquals(ZZZEnvironment.URL.getAgreement(),
                shadowOf((WebView) agree.findViewById(R.id.agreement_webview_top)).getLastLoadedUrl());

        // A main screen is opened first, since the logout is carried out by it rather than by the
        // settings screen.
        MainWebActivity main = Robolectric.buildActivity(MainWebActivity.class, IntentManager.getMainIntent(
                a, ZZZEnvironment.URL.getMain(), "[]", "[]", "[]", null, null)).setup().get();
        a.findViewById(R.id.setting_layout_logout).performClick();
        // Settings finishes at once, while the main screen's logOut() call arrives only after the
        // main looper idles.
        assertTrue(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:logOut()",
                shadowOf((WebView) main.findViewById(R.id.main_webview_top)).getLastLoadedUrl());
    }

    private static android.content.Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}

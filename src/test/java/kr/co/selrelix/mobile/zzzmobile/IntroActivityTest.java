/*
 * Starts IntroActivity with the launcher intent and checks that the push consent dialog is
 * showing, with its title and its btn_close and btn_open labels.
 */
package kr.co.selrelix.mobile.zzzmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import kr.co.selrelix.mobile.zzzmobile.view.main.IntroActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class IntroActivityTest {

    @Test
    public void firstRunShowsPushConsentDialog() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(IntroActivity.class, launcher).setup();
        // Idling the main looper runs the work posted during setup, so the dialog is shown before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog returns the most recently created dialog, so the checks below apply to
        // whichever dialog startup showed last.
        assertTrue(dialog.isShowing());
        assertEquals("푸시알림(광고포함)을 보내고자 합니다.", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("허용 안함", ((Button) dialog.findViewById(R.id.btn_close)).getText().toString());
        assertEquals("승인", ((Button) dialog.findViewById(R.id.btn_open)).getText().toString());
    }
}

/*
 * Tests the six-box PIN entry shared by LockActivity, FirstLockActivity and LockSettingActivity,
 * and how the intro screen waits on the first lock. Digits are typed one per box with setText and
 * the main looper is then idled, so the focus moves, dot updates and PIN checks the screens post
 * have run before anything is asserted. Stored PINs are set and read through PrefManager, whose
 * value decides whether a typed PIN becomes the PIN, matches it or is rejected. The intro test
 * runs a local MobileApiServer and points the app at it through a system property.
 */
package kr.co.selrelix.mobile.zzzmobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import kr.co.selrelix.mobile.zzzmobile.manager.PrefManager;
import kr.co.selrelix.mobile.zzzmobile.view.lock.FirstLockActivity;
import kr.co.selrelix.mobile.zzzmobile.view.lock.LockActivity;
import kr.co.selrelix.mobile.zzzmobile.view.lock.LockSettingActivity;
import kr.co.selrelix.mobile.zzzmobile.view.main.IntroActivity;
import kr.co.selrelix.mobile.zzzmobile.view.main.LoginWebActivity;
import mobileapi.MobileApiServer;

@RunWith(RobolectricTestRunner.class)
public class PinLockTest {

    /**
     * Ids of the six digit boxes, looked up inside the password layout whose id is given, since
     * one screen can hold several such layouts.
     */
    private static final int[] BOX = {R.id.layout_password_edittext1, R.id.layout_password_edittext2,
            R.id.layout_password_edittext3, R.id.layout_password_edittext4, R.id.layout_password_edittext5,
            R.id.layout_password_edittext6};
    /**
     * Ids of the dots, in the same order as BOX; a visible dot marks a filled box.
     */
    private static final int[] DOT = {R.id.layout_password_imageview1, R.id.layout_password_imageview2,
            R.id.layout_password_imageview3, R.id.layout_password_imageview4, R.id.layout_password_imageview5,
            R.id.layout_password_imageview6};

    static <T extends Activity> T start(Class<T> c) {
        // setup() takes the activity through create, start and resume, so its views and focus
        // exist.
        return Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    static EditText box(Activity a, int edit, int i) {
        // The layout is looked up first because the same box ids repeat in each layout of a
        // screen.
        return a.findViewById(edit).findViewById(BOX[i]);
    }

    static boolean dot(Activity a, int edit, int i) {
        return a.findViewById(edit).findViewById(DOT[i]).getVisibility() == View.VISIBLE;
    }

    /** Types digits into the boxes from box `from` on. */
    static void type(Activity a, int edit, int from, String digits) {
        for (int i = 0; i < digits.length(); i++) {
            // One character per box; moving focus to the next box is left to the screen.
            box(a, edit, from + i).setText(digits.substring(i, i + 1));
        }
        // Idles once after all digits so the screen's posted reactions, including the check when
        // the last box fills, are done.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void del(Activity a, int edit, int i) {
        // The box must consume the DEL key event.
        assertTrue(box(a, edit, i).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
    }

    /** All six boxes empty and no dot shown. */
    static void assertCleared(Activity a, int edit) {
        for (int i = 0; i < 6; i++) {
            assertEquals(0, box(a, edit, i).length());
            assertFalse(dot(a, edit, i));
        }
        // After a clear, focus goes back to the first box.
        assertTrue(box(a, edit, 0).isFocused());
    }

    @Test
    public void passwordBoxesFillDeleteAndHandOverPin() {
        int e = R.id.locksetting_layout_password_edit;
        LockActivity a = start(LockActivity.class);
        assertTrue(box(a, e, 0).isFocused());
        type(a, e, 0, "123");
        for (int i = 0; i < 3; i++) assertTrue(dot(a, e, i));
        assertFalse(dot(a, e, 3));
        // Focus moves on to the next empty box, here box 3 after three digits.
        assertTrue(box(a, e, 3).isFocused());

        del(a, e, 3); // empty box: clears the one before
        assertEquals(0, box(a, e, 2).length());
        assertFalse(dot(a, e, 2));
        assertTrue(box(a, e, 2).isFocused());
        del(a, e, 1); // filled box: clears itself
        assertEquals(0, box(a, e, 1).length());
        assertFalse(dot(a, e, 1));
        assertTrue(box(a, e, 1).isFocused());
        // Box 0 is untouched by deletes further along.
        assertEquals("1", box(a, e, 0).getText().toString());

        // Fills boxes 1 to 4 with 5, 6, 7 and 8, leaving box 5 empty and focused.
        type(a, e, 1, "5678");
        assertTrue(box(a, e, 5).isFocused());
        del(a, e, 5); // last box empty: clears box 5
        assertEquals(0, box(a, e, 4).length());
        assertFalse(dot(a, e, 4));
        assertTrue(box(a, e, 4).isFocused());

        // No PIN stored yet: the six digits become the PIN and the screen closes
        type(a, e, 4, "90");
        // The PIN is read from the boxes in order: 1, 5, 6, 7 left after the delete emptied box 4,
        // then 9 and 0 typed into boxes 4 and 5.
        assertEquals("156790", PrefManager.getMyPassword());
        assertTrue(a.isFinishing());
    }

    @Test
    public void lockActivityChecksStoredPin() {
        int e = R.id.locksetting_layout_password_edit;
        // A stored PIN makes LockActivity check the entry instead of storing it.
        PrefManager.setMyPassword("246810");
        LockActivity a = start(LockActivity.class);
        // Back is ignored while the lock is shown.
        a.onBackPressed();
        assertFalse(a.isFinishing());

        // One wrong digit shows the error text and clears every box.
        type(a, e, 0, "246811");
        assertEquals(View.VISIBLE, a.findViewById(R.id.locksetting_textview_check).getVisibility());
        assertCleared(a, e);
        assertFalse(a.isFinishing());

        // a short PIN ending in the last box is checked and cleared the same way
        type(a, e, 0, "24");
        // Here boxes 0, 1 and 5 hold 2, 4 and 6; filling box 5 runs the check despite the gap, and
        // it fails.
        type(a, e, 5, "6");
        assertCleared(a, e);
        assertFalse(a.isFinishing());

        type(a, e, 0, "246810");
        assertTrue(a.isFinishing());
        // A passed check leaves the stored PIN as it was.
        assertEquals("246810", PrefManager.getMyPassword());
    }

    @Test
    public void firstLockGivesResult100OrClearsOnWrongPin() {
        int e = R.id.lock_layout_password_edit;
        PrefManager.setMyPassword("135790");
        FirstLockActivity a = start(FirstLockActivity.class);
        type(a, e, 0, "135791");
        assertEquals(View.VISIBLE, a.findViewById(R.id.lock_step1_textview_check).getVisibility());
        assertCleared(a, e);
        assertFalse(a.isFinishing());

        type(a, e, 0, "135790");
        // A correct PIN ends the screen with result code 100, the code the intro moves on for.
        assertEquals(100, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void firstLockBackTwiceQuitsApp() {
        // A second open screen shows that the second back closes the app's other screens too.
        LockActivity other = start(LockActivity.class);
        FirstLockActivity a = start(FirstLockActivity.class);
        a.onBackPressed();
        // The first back only shows this toast.
        assertEquals("'뒤로'버튼을 한번 더 누르시면 종료됩니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void lockSettingChecksCurrentThenConfirmsNewPin() {
        PrefManager.setMyPassword("111111");
        LockSettingActivity a = start(LockSettingActivity.class);
        int e = R.id.locksetting_layout_password_edit;
        type(a, e, 0, "111112");
        assertEquals(View.VISIBLE, a.findViewById(R.id.locksetting_textview_check).getVisibility());
        assertCleared(a, e);
        // A wrong current PIN keeps the screen on the first step, so the step-one layout does not
        // exist yet.
        assertNull(a.findViewById(R.id.locksetting_step1_layout_password_edit));

        type(a, e, 0, "111111");
        int e1 = R.id.locksetting_step1_layout_password_edit;
        assertNotNull(a.findViewById(e1));
        assertNull(a.findViewById(R.id.locksetting_step2_layout_password_edit));
        type(a, e1, 0, "222333");
        // The new PIN is held as the check password until confirmed; the stored PIN is still the
        // old one.
        assertEquals("222333", PrefManager.getCheckPassword());

        int e2 = R.id.locksetting_step2_layout_password_edit;
        type(a, e2, 0, "222334");
        assertEquals(View.VISIBLE, a.findViewById(R.id.locksetting_step2_textview_check).getVisibility());
        assertCleared(a, e2);
        // A confirmation that differs clears step two and keeps the old PIN.
        assertEquals("111111", PrefManager.getMyPassword());
        assertFalse(a.isFinishing());

        type(a, e2, 0, "222333");
        // Only a matching confirmation replaces the stored PIN and closes the screen.
        assertEquals("222333", PrefManager.getMyPassword());
        assertTrue(a.isFinishing());
    }

    @Test
    @Config(shadows = ShadowPlayServices.class)
    public void introOpensFirstLockAndGoesOnOnResult100() throws Exception {
        PrefManager.setMyPassword("135790");
        PrefManager.setNoticeAlert(true);
        // Port 0 lets the server pick a free port, read back with getPort.
        MobileApiServer server = new MobileApiServer(0);
        server.start();
        // Points the app's API calls at the local server; finally clears it so other tests see the
        // default.
        System.setProperty("zzzmobile.api.endpoint", "http://127.0.0.1:" + server.getPort());
        try {
            IntroActivity intro = Robolectric.buildActivity(IntroActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
            Intent lock = null;
            // Polls up to 250 times, 20 ms apart (about 5 s of real time), because the intro opens
            // the lock only after work against the server; each pass idles the main looper so
            // results posted back are handled.
            for (int i = 0; i < 250 && lock == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                lock = shadowOf(intro).getNextStartedActivity();
                Thread.sleep(20);
            }
            assertEquals(FirstLockActivity.class.getName(), lock.getComponent().getClassName());

            // A cancelled lock result must not move the intro on, even after 3 s of looper time.
            shadowOf(intro).receiveResult(lock, Activity.RESULT_CANCELED, null);
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertNull(shadowOf(intro).getNextStartedActivity());

            // the intro wait (2 s from start, real clock) then the login screen
            shadowOf(intro).receiveResult(lock, 100, null);
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertEquals(LoginWebActivity.class.getName(),
                    shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
            // The intro finishes once the login screen starts.
            assertTrue(intro.isFinishing());
        } finally {
            // Runs even when an assert fails, so the property and the server never leak into other
            // tests.
            System.clearProperty("zzzmobile.api.endpoint");
            server.stop();
        }
    }
}

/*
 * Launches the app from the launcher intent against a local MobileApiServer and prints what each
 * screen shows; it makes no assertions. The server's address reaches the app through the
 * zzzmobile.api.endpoint system property. The finally block clears that property and stops the
 * server even when a step throws. The run taps the consent dialog's btn_open, then polls until the
 * intro either starts another activity or shows a different dialog, and reports whichever
 * happened.
 */
package kr.co.selrelix.mobile.zzzmobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import kr.co.selrelix.mobile.zzzmobile.view.main.IntroActivity;
import kr.co.selrelix.mobile.zzzmobile.view.main.LoginWebActivity;
import mobileapi.MobileApiServer;

/**
 * Starts the app as Android does (manifest, ZZZApplication, IntroActivity from the launcher) against the
 * mobile API stand-in on this machine, plays a first-run user, and prints what the screens show.
 * Run: mvn -q test -Dtest=AppRun
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        // Port 0 lets the server take any free port, which getPort() reads back to build the
        // endpoint.
        MobileApiServer server = new MobileApiServer(0);
        server.start();
        // The property is set before IntroActivity is built and cleared in finally, so later tests
        // in the same JVM do not inherit this endpoint.
        System.setProperty("zzzmobile.api.endpoint", "http://127.0.0.1:" + server.getPort());
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity intro = Robolectric.buildActivity(IntroActivity.class, launcher).setup().get();
            // Runs the main-looper work posted during setup, so the consent dialog exists before
            // getLatestDialog reads it.
            shadowOf(Looper.getMainLooper()).idle();

            Dialog consent = ShadowDialog.getLatestDialog();
            System.out.println("[IntroActivity] dialog");
            for (int id : new int[] {R.id.dialog_title, R.id.dialog_msg, R.id.btn_close, R.id.btn_open}) {
                System.out.println("  " + ((TextView) consent.findViewById(id)).getText());
            }
            System.out.println("[user] taps 승인");
            consent.findViewById(R.id.btn_open).performClick();

            // The version check runs on a background thread; then the intro waits and opens the next screen.
            Intent next = null;
            // There are at most 250 rounds of a 20 ms real sleep plus 100 ms of looper time, about
            // 5 s of wall clock. The sleep gives the background thread time to finish, and idleFor
            // lets delayed posts on the main looper run.
            for (int i = 0; i < 250 && next == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(intro).getNextStartedActivity();
            }
            Dialog last = ShadowDialog.getLatestDialog();
            if (next != null) {
                System.out.println("[IntroActivity] version checked, opens " + next.getComponent().getShortClassName());
                Activity login = Robolectric.buildActivity(LoginWebActivity.class, next).setup().get();
                WebView web = login.findViewById(R.id.web_webview_top);
                System.out.println("[LoginWebActivity] loads " + shadowOf(web).getLastLoadedUrl());
            } else if (last != consent && last != null && last.isShowing()) {
                System.out.println("[IntroActivity] shows a dialog: "
                        + ((TextView) last.findViewById(R.id.dialog_msg)).getText());
            }
        } finally {
            System.clearProperty("zzzmobile.api.endpoint");
            server.stop();
        }
    }
}

/*
 * Tests the push path from delivery to the alert screen: IntentService posts a notification and,
 * for a push with a msgTag, starts GCMAlertService, which starts PushAlertActivity. The message
 * preference decides whether anything is shown, and PrefManager holds the push link until the
 * alert screen opens it. PushAlertActivity shows a text dialog or a CustomImgDialog depending on
 * the image URL, and where its open button leads depends on the recent task the ActivityManager
 * reports. ShadowPlayServices makes Play services report as available in every test.
 */
package kr.co.selrelix.mobile.zzzmobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import kr.co.selrelix.mobile.fw.util.SharedPreferencesUtil;
import kr.co.selrelix.mobile.zzzmobile.manager.PrefManager;
import kr.co.selrelix.mobile.zzzmobile.view.main.IntroActivity;
import kr.co.selrelix.mobile.zzzmobile.view.main.MainWebActivity;
import kr.co.selrelix.mobile.zzzmobile.view.push.CustomImgDialog;
import kr.co.selrelix.mobile.zzzmobile.view.push.PushAlertActivity;
import kr.co.selrelix.mobile.zzzmobile.view.web.PopupWebActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class PushTest {

    static final String LINK = "http://push.test/event?id=3";

    final Application app = RuntimeEnvironment.getApplication();

    void messages(boolean on) {
        // Sets the app's message switch, the preference that decides whether a push is shown.
        SharedPreferencesUtil.putSharedPreference(app, app.getString(R.string.pref_message), on);
    }

    /** Delivers a push the way the FCM service hands it to IntentService. */
    void push(String msgTag) {
        // Title and message arrive URL-encoded; the message also carries tag-like tokens that the
        // alert screen converts.
        Intent fcm = new Intent(app, IntentService.class)
                .putExtra("title", "%EC%95%8C%EB%A6%BC+1")
                .putExtra("message", "a%3Cbr%3Eb%3Cbs%3Ec%3Cquat%3Ed")
                .putExtra("weblink", LINK)
                .putExtra("imgUrl", "http://127.0.0.1:1/i.png")
                .putExtra("mode", "DEFT")
                .putExtra("labelCode", "L1");
        // msgTag is optional; without it only the notification is posted.
        if (msgTag != null) fcm.putExtra("msgTag", msgTag);
        Robolectric.buildService(IntentService.class, fcm).create().startCommand(0, 1);
        // Idles so work posted by the service is done before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void pushNotifiesAndStartsAlertScreen() {
        messages(true);
        push("77");
        // The push link is stored as soon as the push arrives.
        assertEquals(LINK, PrefManager.getPushUrl());
        Notification n = notifications().get(0);
        assertEquals("알림 1", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The notification text is only URL-decoded; the tokens stay as they came.
        assertEquals("a<br>b<bs>c<quat>d", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification opens IntroActivity with the tag, mode, label code (as lCode)
        // and image URL.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(IntroActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("77", open.getStringExtra("msgTag"));
        assertEquals("DEFT", open.getStringExtra("mode"));
        assertEquals("L1", open.getStringExtra("lCode"));
        assertEquals("http://127.0.0.1:1/i.png", open.getStringExtra("imgUrl"));

        Intent svc = shadowOf(app).getNextStartedService();
        assertEquals(GCMAlertService.class.getName(), svc.getComponent().getClassName());
        // Runs the alert service with the very intent IntentService started.
        Robolectric.buildService(GCMAlertService.class, svc).create().startCommand(0, 1);
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(PushAlertActivity.class.getName(), alert.getComponent().getClassName());
        // For the alert the tokens become characters: <br> a newline, <bs> a backslash and <quat>
        // a double quote, so a<br>b<bs>c<quat>d turns into a, newline, b, backslash, c, quote, d.
        assertEquals("a\nb\\c\"d", alert.getStringExtra("msg"));
        assertEquals("77", alert.getStringExtra("msgTag"));
        assertEquals(LINK, alert.getStringExtra("link"));
        assertEquals("http://127.0.0.1:1/i.png", alert.getStringExtra("imgUrl"));

        // no msgTag: notification only
        push(null);
        // The second push adds a notification rather than replacing the first.
        assertEquals(2, notifications().size());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void messagesOffShowsNothing() {
        messages(false);
        push("77");
        assertTrue(notifications().isEmpty());
        assertNull(shadowOf(app).getNextStartedService());
        // With messages off nothing is posted and no link is stored.
        assertNull(PrefManager.getPushUrl());
    }

    ActivityController<PushAlertActivity> alert(String msg, String imgUrl) {
        // Builds the alert screen as GCMAlertService starts it, with a fixed tag and LINK; a null
        // imgUrl gives the text dialog.
        Intent i = new Intent(app, PushAlertActivity.class).putExtra("msg", msg)
                .putExtra("msgTag", "77").putExtra("link", LINK).putExtra("imgUrl", imgUrl);
        return Robolectric.buildActivity(PushAlertActivity.class, i).setup();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Makes the ActivityManager report one recent task whose base intent targets the given screen;
     * the alert screen decides from it where the open button leads.
     */
    void recentTask(Class<?> base) {
        ActivityManager.RecentTaskInfo t = new ActivityManager.RecentTaskInfo();
        t.baseIntent = new Intent(app, base);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setRecentTasks(Collections.singletonList(t));
    }

    @Test
    public void textAlertClosesOrOpensLink() {
        PushAlertActivity a = alert("hello", null).get();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(app.getString(R.string.app_name), text(d, R.id.dialog_title));
        assertEquals("hello", text(d, R.id.dialog_msg));
        assertEquals("닫기", text(d, R.id.btn_close));
        assertEquals("확인", text(d, R.id.btn_open));
        // Showing the alert does not consume the stored link.
        assertEquals(LINK, PrefManager.getPushUrl());
        d.findViewById(R.id.btn_close).performClick();
        assertFalse(d.isShowing());
        assertTrue(a.isFinishing());
        // Close starts no screen.
        assertNull(shadowOf(a).getNextStartedActivity());

        // app running: the link opens in a popup, once
        recentTask(MainWebActivity.class);
        a = alert("hello", null).get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_open).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(PopupWebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(LINK, i.getStringExtra("url"));
        // Opening the link clears the stored push link.
        assertNull(PrefManager.getPushUrl());
        assertTrue(a.isFinishing());

        // task started by the push screen: the intro starts
        recentTask(PushAlertActivity.class);
        a = alert("hello", null).get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_open).performClick();
        assertEquals(IntroActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void imageAlertShowsTextBlockOnlyWithText() {
        PushAlertActivity a = alert("hello", "http://127.0.0.1:1/i.png").get();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CustomImgDialog);
        // The image dialog's text block shows only when the message is not empty.
        assertEquals(View.VISIBLE, d.findViewById(R.id.dialog_img_layout_text).getVisibility());
        assertEquals("hello", text(d, R.id.dialog_img_msg));
        d.findViewById(R.id.img_btn_close).performClick();
        assertFalse(d.isShowing());
        assertTrue(a.isFinishing());

        alert("", "http://127.0.0.1:1/i.png");
        // An empty message hides the text block.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_img_layout_text).getVisibility());

        // open with no recent task of the app: the intro starts
        a = alert("hello", "http://127.0.0.1:1/i.png").get();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_btn_open).performClick();
        assertEquals(IntroActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The alert screen finishes after starting the intro.
        assertTrue(a.isFinishing());
    }
}

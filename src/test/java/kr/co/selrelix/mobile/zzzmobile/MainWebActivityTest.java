/*
 * Drives MainWebActivity, built from IntentManager.getMainIntent with fixed JSON for the left
 * shortcuts and two right-menu category tabs. Tests check the toolbar, drawers, menu rows, push
 * registration, deep links and back handling. The shadows swap Robolectric's TabHost and TabSpec
 * for the real classes and let Toast take null text. The controller and server fields live for one
 * test; tearDown stops the server and clears the endpoint property that a test may set. Helper
 * methods idle the main looper, find the WebView and drawer, and pop the next started activity.
 */
package kr.co.selrelix.mobile.zzzmobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.fingerpush.android.FingerPushManager;
import com.fingerpush.android.GCMConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import java.time.Duration;

import kr.co.selrelix.mobile.zzzmobile.etc.ZZZEnvironment;
import kr.co.selrelix.mobile.zzzmobile.manager.IntentManager;
import kr.co.selrelix.mobile.zzzmobile.manager.PrefManager;
import kr.co.selrelix.mobile.zzzmobile.view.main.MainWebActivity;
import kr.co.selrelix.mobile.zzzmobile.view.setting.SettingActivity;
import kr.co.selrelix.mobile.zzzmobile.view.web.AgreementWebActivity;
import kr.co.selrelix.mobile.zzzmobile.view.web.PopupWebActivity;
import kr.co.selrelix.mobile.zzzmobile.view.web.SubWebActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPlayServices.class, MainWebActivityTest.RealTabHost.class,
        MainWebActivityTest.RealTabSpec.class, MainWebActivityTest.NullTextToast.class})
public class MainWebActivityTest {

    /** Robolectric's ShadowTabHost fakes tabs (getTabWidget null before attach): run the real TabHost. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    // This empty shadow has no @Implementation methods, so calls reach the real TabSpec code, as
    // RealTabHost does for TabHost.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** Android's Toast.makeText takes null text (AGToastHelper passes it); ShadowToast does not. */
    @Implements(Toast.class)
    public static class NullTextToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context c, CharSequence text, int duration) {
            // Only null is changed, to an empty string, before ShadowToast sees it; any other text
            // passes through as given.
            return ShadowToast.makeText(c, text == null ? "" : text, duration);
        }
    }

    static final String URL = "http://m.example.test/main";
    // S2 has neither linktype nor link, which drives the left menu's toast path.
    static final String SHORTCUTS = "[{\"id\":\"S1\",\"name\":\"복지몰\",\"linktype\":\"inmall\",\"link\":\"http://shop.test/m\"},"
            + "{\"id\":\"S2\",\"name\":\"준비중\"}]";
    // C1 has one child with a link and C2 has an empty child list; this JSON feeds the first tab.
    static final String CATS1 = "[{\"id\":\"C1\",\"name\":\"가전\",\"subcategory\":[{\"id\":\"A1\",\"name\":\"청소기\",\"link\":\"http://shop.test/a1\"}]},"
            + "{\"id\":\"C2\",\"name\":\"여행\",\"subcategory\":[]}]";
    // B1 has no link, so in the second tab this child turns into a javascript search rather than a
    // new screen.
    static final String CATS2 = "[{\"id\":\"C3\",\"name\":\"식품\",\"subcategory\":[{\"id\":\"B1\",\"name\":\"건강식품\"}]}]";

    ActivityController<MainWebActivity> controller;
    mobileapi.MobileApiServer server;

    // server is null in tests that never start one, hence the check.
    @After
    public void tearDown() {
        System.clearProperty("zzzmobile.api.endpoint");
        if (server != null) server.stop();
    }

    // The plain Activity serves only as the Context for getMainIntent. The arguments are the left
    // shortcuts JSON, the two tabs' category JSON, the member JSON and a group id; any of them may
    // be null. controller is kept so later tests can call newIntent.
    MainWebActivity start(String left, String r1, String r2, String me, String gid) {
        Activity web = Robolectric.buildActivity(Activity.class).get();
        controller = Robolectric.buildActivity(MainWebActivity.class,
                IntentManager.getMainIntent(web, URL, left, r1, r2, me, gid)).setup();
        idle();
        return controller.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static WebView web(Activity a) {
        return (WebView) a.findViewById(R.id.main_webview_top);
    }

    static DrawerLayout drawer(Activity a) {
        return (DrawerLayout) a.findViewById(R.id.drawer_layout);
    }

    /** Lets the drawer's slide animation finish (nothing draws in Robolectric). */
    static void settle(Activity a) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll lets the drawer's drag helper apply the scroll that the advanced clock has
        // finished; without it isDrawerOpen can still report the old state.
        drawer(a).computeScroll();
        idle();
    }

    static Intent next(Activity a) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // pending start or null.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void loadsUrlAndToolbarOpensDrawersAndReloads() {
        MainWebActivity a = start(SHORTCUTS, CATS1, CATS2, null, null);
        assertEquals(URL, shadowOf(web(a)).getLastLoadedUrl());
        ActionBar bar = a.getSupportActionBar();
        // With shortcuts present the home-as-up flag is on, and the home item opens the start
        // drawer.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // The home item opens only the start side and the right-menu item opens only the end side,
        // as the paired checks confirm.
        shadowOf(a).clickMenuItem(android.R.id.home);
        settle(a);
        assertTrue(drawer(a).isDrawerOpen(Gravity.START));
        assertFalse(drawer(a).isDrawerOpen(Gravity.END));
        drawer(a).closeDrawers();
        settle(a);
        shadowOf(a).clickMenuItem(R.id.menu_main_rightmenu);
        settle(a);
        assertTrue(drawer(a).isDrawerOpen(Gravity.END));
        assertFalse(drawer(a).isDrawerOpen(Gravity.START));

        a.findViewById(R.id.main_imageview_toolbar).performClick();
        // One tap on the toolbar image gives exactly one WebView reload.
        assertEquals(1, shadowOf(web(a)).getReloadInvocations());
    }

    @Test
    public void noShortcutsNoCategoriesHidesHomeAndTabs() {
        // An empty shortcut array and null categories turn off home-as-up and set the tab widget
        // to GONE.
        MainWebActivity a = start("[]", null, null, null, null);
        assertEquals(0, a.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        FragmentTabHost host = (FragmentTabHost) a.findViewById(android.R.id.tabhost);
        assertEquals(View.GONE, host.getTabWidget().getVisibility());
    }

    @Test
    public void leftMenuRowsOpenLinkOrToast() {
        MainWebActivity a = start(SHORTCUTS, null, null, null, null);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.leftmenu_recyclerview_shortcuts);
        // Measuring and laying out at 600x1200 makes the RecyclerView bind its rows; before layout
        // it has no children to inspect.
        rv.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 600, 1200);
        assertEquals(2, rv.getChildCount());
        assertEquals("복지몰", ((TextView) rv.getChildAt(0).findViewById(R.id.leftmenu_item_textview_title)).getText().toString());
        assertEquals("준비중", ((TextView) rv.getChildAt(1).findViewById(R.id.leftmenu_item_textview_title)).getText().toString());

        drawer(a).openDrawer(Gravity.START);
        settle(a);
        rv.getChildAt(0).performClick();
        settle(a);
        // Tapping a row with a link also closes the start drawer before opening the page.
        assertFalse(drawer(a).isDrawerOpen(Gravity.START));
        Intent i = next(a);
        assertEquals(AgreementWebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("http://shop.test/m", i.getStringExtra("link"));
        // S1's link and id travel as the "link" and "id" extras.
        assertEquals("S1", i.getStringExtra("id"));

        // A row without a link starts nothing and shows the message toast instead.
        rv.getChildAt(1).performClick();
        idle();
        assertNull(next(a));
        assertEquals("Link 정보가 존재하지 않습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rightMenuTabsGroupsChildrenAndButtons() {
        MainWebActivity a = start(SHORTCUTS, CATS1, CATS2, null, null);
        Fragment right = a.getSupportFragmentManager().findFragmentById(R.id.main_layout_drawer_right);
        FragmentTabHost host = (FragmentTabHost) a.findViewById(android.R.id.tabhost);
        // CATS1 and CATS2 become two tabs, and the first tab's tag is current after start.
        assertEquals(2, host.getTabWidget().getTabCount());
        assertEquals("포인트 샵", host.getCurrentTabTag());

        ExpandableListView list = (ExpandableListView) right.getChildFragmentManager().findFragmentByTag("포인트 샵").getView();
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // performItemClick takes a flat position: 0 is group 0 here, which expands it.
        list.performItemClick(null, 0, 0);
        assertTrue(list.isGroupExpanded(0));
        // With group 0 open, flat 0 is group 0, flat 1 its child and flat 2 group 1. Opening group
        // 1 collapses group 0, so only one group stays open.
        list.performItemClick(null, 2, 1); // group 1 below group 0's child
        assertFalse(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(1));
        // Now that group 0 is closed, group 1 sits at flat 1, and tapping it again collapses it.
        list.performItemClick(null, 1, 1); // same group again closes it
        assertFalse(list.isGroupExpanded(1));

        list.performItemClick(null, 0, 0);
        // Group 0 is re-expanded first, so flat 1 is its child A1.
        list.performItemClick(null, 1, 1); // child 청소기
        idle();
        Intent i = next(a);
        assertEquals(AgreementWebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("http://shop.test/a1", i.getStringExtra("link"));
        // The id extra is "M001", not the child's own id "A1".
        assertEquals("M001", i.getStringExtra("id"));

        host.setCurrentTab(1);
        idle();
        ExpandableListView list2 = (ExpandableListView) right.getChildFragmentManager().findFragmentByTag("복지플러스 샵").getView();
        list2.performItemClick(null, 0, 0);
        list2.performItemClick(null, 1, 1);
        idle();
        assertNull(next(a));
        // The second tab's linkless child B1 starts no screen; its id and name go into a
        // javascript:nativeSearchProduct call loaded in the main WebView.
        assertEquals("javascript:nativeSearchProduct('B1','건강식품')", shadowOf(web(a)).getLastLoadedUrl());

        drawer(a).openDrawer(Gravity.END);
        settle(a);
        // Each button pops its own intent; mypage and customer support open SubWebActivity with
        // URLs from ZZZEnvironment.URL.
        a.findViewById(R.id.rightmenu_button_setting).performClick();
        assertEquals(SettingActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.rightmenu_button_mypage).performClick();
        i = next(a);
        assertEquals(SubWebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(ZZZEnvironment.URL.getMyPage(), i.getStringExtra("url"));
        a.findViewById(R.id.rightmenu_button_customersupport).performClick();
        assertEquals(ZZZEnvironment.URL.getCustomSupport(), next(a).getStringExtra("url"));
        // None of the buttons finishes the main screen.
        assertFalse(a.isFinishing());
    }

    /** Idles the main looper until the API stand-in holds a posted device or 5 s pass. */
    void awaitPost() throws InterruptedException {
        // There are at most 250 rounds of 20 ms, about 5 s, stopping early once a device post has
        // arrived.
        for (int i = 0; i < 250 && server.getPostedDevices().isEmpty(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    static String alertText() {
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no alert has been shown in this test.
        return d == null ? null : shadowOf(d).getMessage().toString();
    }

    @Test
    public void deviceIsPostedAndPushIdentityAndTagSet() throws Exception {
        server = new mobileapi.MobileApiServer(0);
        server.start();
        System.setProperty("zzzmobile.api.endpoint", "http://127.0.0.1:" + server.getPort());
        Context app = RuntimeEnvironment.getApplication();
        // The push manager's device is set to null before registration is exercised.
        FingerPushManager.getInstance(app).setDevice(null);
        idle();
        // The identity and tag the app hands to the push manager are read back from this
        // preferences file.
        SharedPreferences push = app.getSharedPreferences("fingerpush_standin", Context.MODE_PRIVATE);

        // no access token: nothing is registered
        start(SHORTCUTS, CATS1, CATS2, null, null);
        // A fixed 200 ms wait gives any background post time to arrive before asserting that none
        // did.
        Thread.sleep(200);
        idle();
        assertNull(alertText());
        assertTrue(server.getPostedDevices().isEmpty());

        PrefManager.setAccessToken("tok");
        // With an access token, a member id U1 and a group G7, the post carries the project token
        // as deviceId, the package name as appId and os "android". The identity becomes U1 and the
        // tag G7.
        start(SHORTCUTS, CATS1, CATS2, "{\"id\":\"U1\"}", "G7");
        awaitPost();
        String posted = server.getPostedDevices().get(0);
        assertTrue(posted, posted.contains("\"deviceId\":\"" + GCMConstants.getProjectToken(app) + "\""));
        assertTrue(posted, posted.contains("\"appId\":\"" + app.getPackageName() + "\""));
        assertTrue(posted, posted.contains("\"os\":\"android\""));
        assertEquals("U1", push.getString("identity", null));
        assertEquals("G7", push.getString("tag", null));
        assertNull(alertText());

        // The preferences are cleared so the tag left by the previous start cannot satisfy the
        // null check below.
        push.edit().clear().commit();
        FingerPushManager.getInstance(app).setDevice(null);
        start(SHORTCUTS, CATS1, CATS2, "{\"id\":\"U2\"}", null);
        // A member id without a group id still sets the identity but sets no tag, and shows this
        // alert.
        assertEquals("고객사정보를 가져올 수 없습니다. 고객센타로 문의 바랍니다.", alertText());
        assertEquals("U2", push.getString("identity", null));
        assertNull(push.getString("tag", null));

        start(SHORTCUTS, CATS1, CATS2, null, "G7");
        // A group id without member JSON shows a different alert and still sets no tag.
        assertEquals("가입정보를 가져올 수 없습니다. 고객센타로 문의 바랍니다.", alertText());
        assertNull(push.getString("tag", null));
    }

    @Test
    public void pushUrlAndNewIntentUrlOpenPopups() {
        // The push's weblink is stored as it came, percent-encoded.
        PrefManager.setPushUrl("https%3A%2F%2Fm.service.example%2Fevent%2Fview.html%3Fno%3D32");
        MainWebActivity a = start(SHORTCUTS, CATS1, CATS2, null, null);
        Intent i = next(a);
        assertEquals(PopupWebActivity.class.getName(), i.getComponent().getClassName());
        // The stored value is percent-decoded once into the popup URL.
        assertEquals("https://m.service.example/event/view.html?no=32", i.getStringExtra("url"));
        // The push URL is cleared once used, so a later start does not reopen it.
        assertNull(PrefManager.getPushUrl());

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("zzzmobile://order?url=http://shop.test/o@id!5*x!1")));
        i = next(a);
        assertEquals(PopupWebActivity.class.getName(), i.getComponent().getClassName());
        // The deep link's url parameter is rewritten: '@' becomes '?', '!' becomes '=' and '*'
        // becomes '&', so o@id!5*x!1 turns into o?id=5&x=1.
        assertEquals("http://shop.test/o?id=5&x=1", i.getStringExtra("url"));
        // Each deep link starts a single popup.
        assertNull(next(a));

        // a link without url opens nothing
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("zzzmobile://order")));
        assertNull(next(a));
    }

    @Test
    public void backClosesDrawerThenTwiceQuitsAndActionsReload() throws Exception {
        MainWebActivity a = start(SHORTCUTS, CATS1, CATS2, null, null);
        drawer(a).openDrawer(Gravity.END);
        settle(a);
        // While the end drawer is open, back only closes it and shows no quit toast.
        a.onBackPressed();
        settle(a);
        assertFalse(drawer(a).isDrawerOpen(Gravity.END));
        assertNull(ShadowToast.getTextOfLatestToast());

        String quit = a.getString(R.string.message_quit);
        // The first back on a closed drawer shows the quit message instead of finishing.
        a.onBackPressed();
        assertEquals(quit, ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // too late for the second back
        // After the 2.1 s wait this back counts as a first press again, so the activity stays.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        // A second back right after the previous one finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());

        // The action reaches the screen through the static mainWebActivity field and loads
        // javascript:logOut() into the main WebView.
        MainWebActivity.mainWebActivity.sendAction(R.id.action_logout, null);
        idle();
        assertEquals("javascript:logOut()", shadowOf(web(a)).getLastLoadedUrl());
        // The local broadcast brRefreshMainpage reloads the WebView; the count is 1 because
        // nothing reloaded it earlier in this test.
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("brRefreshMainpage"));
        idle();
        assertEquals(1, shadowOf(web(a)).getReloadInvocations());
    }
}

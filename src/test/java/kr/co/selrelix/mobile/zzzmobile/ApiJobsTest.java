/*
 * Robolectric tests that drive the app's intro, version and settings screens and its DAOs against
 * a local MobileApiServer. The app reaches that server through the zzzmobile.api.endpoint system
 * property. setUp replaces AsyncTask's executor with real threads counted in running. awaitTasks
 * waits for that count to reach zero and then runs the main looper, so results delivered on the
 * main thread can be asserted. Helpers set the served app version by writing or deleting
 * appver.json in a temporary folder. tearDown stops the server, clears the property and turns
 * dummy mode off, so tests do not affect each other.
 */
package kr.co.selrelix.mobile.zzzmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fingerpush.android.FingerPushManager;
import com.fingerpush.android.NetworkUtility;
import com.fingerpush.android.dataset.DeviceInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import kr.co.selrelix.mobile.fw.exception.AGException;
import kr.co.selrelix.mobile.fw.exception.AGNetworkErrorException;
import kr.co.selrelix.mobile.fw.util.SharedPreferencesUtil;
import kr.co.selrelix.mobile.zzzmobile.application.ZZZApplication;
import kr.co.selrelix.mobile.zzzmobile.dao.ZZZCategoriesDao;
import kr.co.selrelix.mobile.zzzmobile.dao.ZZZCommonDao;
import kr.co.selrelix.mobile.zzzmobile.dao.ZZZDeviceDao;
import kr.co.selrelix.mobile.zzzmobile.dao.ZZZShortCutsDao;
import kr.co.selrelix.mobile.zzzmobile.domain.ZZZCategory;
import kr.co.selrelix.mobile.zzzmobile.domain.ZZZDevice;
import kr.co.selrelix.mobile.zzzmobile.domain.ZZZShortCut;
import kr.co.selrelix.mobile.zzzmobile.manager.PrefManager;
import kr.co.selrelix.mobile.zzzmobile.view.lock.FirstLockActivity;
import kr.co.selrelix.mobile.zzzmobile.view.main.IntroActivity;
import kr.co.selrelix.mobile.zzzmobile.view.main.LoginWebActivity;
import kr.co.selrelix.mobile.zzzmobile.view.setting.SettingActivity;
import kr.co.selrelix.mobile.zzzmobile.view.setting.VersionActivity;

import mobileapi.MobileApiServer;

/** Jobs that call the shop's mobile API, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class ApiJobsTest {
    /**
     * System property read as the API base URL. Each test points it at a local server's port, and
     * tearDown clears it.
     */
    private static final String ENDPOINT = "zzzmobile.api.endpoint";
    /**
     * Expected alert text for server-side failures, compared exactly, including the line break.
     */
    private static final String MAINTENANCE = "시스템 점검 중입니다.\n잠시 후 다시 이용해 주십시오.";
    /**
     * Equals the message of AGNetworkErrorException, which the tests compare with e.getMessage().
     */
    private static final String NETWORK = "네트워크 연결이 원활하지 않습니다.\n연결 상태를 확인 후 다시 시도해 주십시오.";
    /**
     * Store link that every update button is expected to open.
     */
    private static final String STORE = "market://details?id=kr.co.selrelix.mobile.zzzmobile";

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private MobileApiServer server;
    private File data;
    /**
     * Number of DAO task threads started and not yet finished. awaitTasks polls it.
     */
    private final AtomicInteger running = new AtomicInteger();

    @Before
    public void setUp() {
        // DAO tasks still run on their own thread; counted so a test can wait for them
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            running.incrementAndGet();
            new Thread(() -> {
                try {
                    r.run();
                } finally {
                    // Decremented in finally, so a task that throws still lets awaitTasks end.
                    running.decrementAndGet();
                }
            }).start();
        });
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
        System.clearProperty(ENDPOINT);
        // Dummy mode is a setting on the application singleton, so it is reset here so that a
        // later test does not inherit it.
        ZZZApplication.getInstance().setUseDummyMode(false);
    }

    /** Starts the stand-in on dir (null: its own data) and points the app at it. */
    private void serve(File dir) throws Exception {
        // Port 0 lets the system choose a free port, which getPort reads back for the endpoint.
        server = dir == null ? new MobileApiServer(0) : new MobileApiServer(0, dir);
        server.start();
        System.setProperty(ENDPOINT, "http://127.0.0.1:" + server.getPort());
    }

    private void serveVersion() throws Exception {
        // A fresh temporary folder per test, so one test's appver.json never reaches another.
        data = tmp.newFolder();
        serve(data);
    }

    private void setServerVersion(String ver) throws Exception {
        File f = new File(data, "appver.json");
        // A null version deletes the file, so the version request gets a 404, as
        // introApiErrorShowsMessageAndQuits relies on.
        if (ver == null) f.delete();
        else Files.write(f.toPath(), ("{\"android\":\"" + ver + "\",\"iphone\":\"1.0.0\"}").getBytes(StandardCharsets.UTF_8));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until every DAO task has run, then delivers their results on the main looper. */
    private void awaitTasks() throws InterruptedException {
        // Waits at most 500 × 20 ms = 10 s. If tasks are still running after that, the test goes
        // on and its assertions decide.
        for (int i = 0; i < 500 && running.get() > 0; i++) Thread.sleep(20);
        // Results reach the screens through main-looper messages, which run only when the paused
        // looper is idled.
        idle();
    }

    /** Starts the intro as the launcher does; on a first run answers the push dialog with button. */
    private IntroActivity intro(String serverVer, int button) throws Exception {
        // A launcher MAIN intent carries no deep-link data, unlike the VIEW intent used in
        // introWithPinOpensLockFirst.
        return intro(serverVer, button, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    private IntroActivity intro(String serverVer, int button, Intent start) throws Exception {
        setServerVersion(serverVer);
        // Read before the activity starts, because the push consent dialog appears only while the
        // notice flag is unset. The click below is done only in that case.
        boolean firstRun = !PrefManager.isNoticeAlert();
        IntroActivity a = Robolectric.buildActivity(IntroActivity.class, start).setup().get();
        idle();
        if (firstRun) {
            // button is the id clicked in that dialog. R.id.btn_open agrees and R.id.btn_close
            // declines, as pushConsentStoresChoiceThenChecksVersion shows.
            ShadowDialog.getLatestDialog().findViewById(button).performClick();
        }
        // Lets the version request finish and its result reach the screen before the caller
        // inspects dialogs.
        awaitTasks();
        return a;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The intro waits its 2000 ms, then opens the login page and finishes. */
    private static void assertLoginAfterWait(Activity intro) {
        ShadowActivity s = shadowOf(intro);
        // Nothing has started yet, because the login page opens only once the 2000 ms delay has
        // passed.
        assertNull(s.getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(LoginWebActivity.class.getName(), s.getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    private static AlertDialog assertAlert(String message) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(message, shadowOf(alert).getMessage().toString());
        return alert;
    }

    @Test
    public void introForcedUpdateQuitsOrOpensStore() throws Exception {
        serveVersion();
        // Server 2.0.0 against app 1.0.0 is a major version above, which gives the forced-update
        // dialog with a quit button.
        IntroActivity a = intro("2.0.0", R.id.btn_open);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("종료", text(d, R.id.btn_close));
        assertEquals("업데이트", text(d, R.id.btn_open));
        // Quit finishes the intro without opening the store or the login page.
        d.findViewById(R.id.btn_close).performClick();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());

        // minor above the app's: forced as well
        a = intro("1.1.0", 0);
        Dialog d2 = ShadowDialog.getLatestDialog();
        // A different dialog object proves a second update check ran, rather than the old dialog
        // being found again.
        assertNotSame(d, d2);
        assertEquals("종료", text(d2, R.id.btn_close));
        d2.findViewById(R.id.btn_open).performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
        assertTrue(a.isFinishing());

        // a two-digit part: app 1.2.10 is below 1.3.0
        Application app = RuntimeEnvironment.getApplication();
        // Changes the versionName Robolectric reports for the installed app. Compared part by
        // part, 2 < 3 in the second part makes 1.3.0 a forced update. Joining the digits instead
        // (1210 against 130) would rank the app newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.2.10";
        intro("1.3.0", 0);
        assertNotSame(d2, ShadowDialog.getLatestDialog());
        assertEquals("종료", text(ShadowDialog.getLatestDialog(), R.id.btn_close));
    }

    @Test
    public void introOptionalUpdateOrSameVersionGoesOnToLogin() throws Exception {
        serveVersion();
        // 1.0.1 is only a last-part step above the app's 1.0.0, so the update is optional.
        IntroActivity a = intro("1.0.1", R.id.btn_open);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("나중에", text(d, R.id.btn_close));
        assertEquals("업데이트", text(d, R.id.btn_open));
        // The message names the server's version.
        assertTrue(text(d, R.id.dialog_msg).contains("1.0.1"));
        d.findViewById(R.id.btn_close).performClick();
        // Dismissing the optional dialog lets start-up continue.
        assertFalse(d.isShowing());
        assertLoginAfterWait(a);

        // same version: no dialog at all
        int shown = ShadowDialog.getShownDialogs().size();
        // The button 0 is never clicked, because the push answer from the first call is stored and
        // no consent dialog is expected.
        a = intro("1.0.0", 0);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertLoginAfterWait(a);
    }

    @Test
    public void introWithPinOpensLockFirst() throws Exception {
        serveVersion();
        // A stored PIN makes the intro open FirstLockActivity for a result before going on.
        PrefManager.setMyPassword("123456");
        // The deep link's cerKey, userKey and userId query values must survive the detour through
        // the lock screen.
        IntroActivity a = intro("1.0.0", R.id.btn_open, new Intent(Intent.ACTION_VIEW,
                Uri.parse("zzzmobile://login?cerKey=ck&userKey=uk&userId=id")));
        ShadowActivity s = shadowOf(a);
        ShadowActivity.IntentForResult lock = s.getNextStartedActivityForResult();
        assertEquals(FirstLockActivity.class.getName(), lock.intent.getComponent().getClassName());
        assertEquals(1, lock.requestCode);
        // Drains the plain started-activity queue, which also holds the lock intent, so later
        // getNextStartedActivity calls see only new starts.
        s.getNextStartedActivity();

        // back from the lock without the PIN: the intro stays
        s.receiveResult(lock.intent, Activity.RESULT_CANCELED, null);
        // Even after the 2000 ms wait, no login page opens while the lock was cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(s.getNextStartedActivity());
        assertFalse(a.isFinishing());

        // Result code 100, not RESULT_OK (-1), is what the intro treats as a passed lock here.
        s.receiveResult(lock.intent, 100, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent login = s.getNextStartedActivity();
        assertEquals(LoginWebActivity.class.getName(), login.getComponent().getClassName());
        // the link's values go on to the login page as without a PIN
        assertEquals("ck", login.getStringExtra("cerKey"));
        assertEquals("uk", login.getStringExtra("userKey"));
        assertEquals("id", login.getStringExtra("userId"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void introApiErrorShowsMessageAndQuits() throws Exception {
        serveVersion();
        IntroActivity a = intro(null, R.id.btn_open); // no appver.json: 404
        // A failed version request shows the maintenance alert, and the intro stays until its
        // button is pressed.
        AlertDialog alert = assertAlert(MAINTENANCE);
        assertFalse(a.isFinishing());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's effect runs through the main looper, so the looper is idled before
        // isFinishing is checked.
        idle();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());

        // With the server stopped, the connection is refused, which maps to the network message
        // instead.
        server.stop();
        a = intro("1.0.0", 0);
        alert = assertAlert(NETWORK);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }

    /** Push state as the push SDK reports it: "A" on, "D" off. */
    private static String pushActivity() {
        // One-element array so the anonymous listener can hand the value back.
        final String[] out = {null};
        FingerPushManager.getInstance(RuntimeEnvironment.getApplication()).getDeviceInfo(new NetworkUtility.ObjectListener() {
            @Override public void onComplete(String code, String message, JSONObject obj) {
                out[0] = obj.optString(DeviceInfo.ACTIVITY);
            }
            @Override public void onError(String code, String message) { }
        });
        // The SDK's answer is delivered on the main looper, so idling runs it before out[0] is
        // read. If onError runs instead, null is returned.
        idle();
        return out[0];
    }

    @Test
    public void pushConsentStoresChoiceThenChecksVersion() throws Exception {
        serveVersion();
        // Agreeing in the first-run push dialog turns on the message setting, the push activity
        // and the advertising preference.
        intro("1.0.0", R.id.btn_open);
        idle();
        assertTrue(PrefManager.getMessage());
        assertEquals("A", pushActivity());
        Application app = RuntimeEnvironment.getApplication();
        // The default is false here, so true proves the value was stored. The check below uses the
        // opposite default for the same reason.
        assertTrue(SharedPreferencesUtil.getBooleanSharedPreference(app, app.getString(R.string.pref_advertise_message), false));

        // Clearing the notice flag makes the next intro a first run again, so the dialog reappears
        // and can be declined.
        PrefManager.setNoticeAlert(false);
        IntroActivity a = intro("1.0.0", R.id.btn_close);
        idle();
        assertFalse(PrefManager.getMessage());
        assertEquals("D", pushActivity());
        assertFalse(SharedPreferencesUtil.getBooleanSharedPreference(app, app.getString(R.string.pref_advertise_message), true));
        assertLoginAfterWait(a);
    }

    /** VersionActivity as the settings screen opens it. */
    private VersionActivity version() throws Exception {
        // Opens the version screen by clicking the settings row, so the test also covers the
        // intent SettingActivity builds.
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.setting_layout_version).performClick();
        Intent intent = shadowOf(s).getNextStartedActivity();
        VersionActivity v = Robolectric.buildActivity(VersionActivity.class, intent).setup().get();
        // The version screen requests the server version on start. Waiting lets its text views
        // fill in.
        awaitTasks();
        return v;
    }

    @Test
    public void versionScreenShowsVersionsAndUpdateButton() throws Exception {
        serveVersion();
        setServerVersion("1.0.0");
        VersionActivity v = version();
        assertEquals("1.0.0", ((TextView) v.findViewById(R.id.version_textview_current_version)).getText().toString());
        assertEquals("1.0.0", ((TextView) v.findViewById(R.id.version_textview_new_version)).getText().toString());
        // With equal versions the update button is hidden.
        assertEquals(View.GONE, v.findViewById(R.id.version_button_update).getVisibility());

        setServerVersion("1.0.1");
        v = version();
        assertEquals("1.0.1", ((TextView) v.findViewById(R.id.version_textview_new_version)).getText().toString());
        View update = v.findViewById(R.id.version_button_update);
        assertEquals(View.VISIBLE, update.getVisibility());
        // The update button opens the same store link as the intro.
        update.performClick();
        Intent store = shadowOf(v).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
    }

    private static ZZZCategoriesDao categories(String customer, String mall) {
        ZZZCategoriesDao dao = new ZZZCategoriesDao();
        dao.setCustomerId(customer);
        dao.setMallId(mall);
        return dao;
    }

    private static ZZZDeviceDao device(String id) {
        ZZZDevice d = new ZZZDevice();
        d.setAppId("zzzmobile");
        d.setDeviceId(id);
        d.setOs("android");
        ZZZDeviceDao dao = new ZZZDeviceDao();
        dao.setDevice(d);
        return dao;
    }

    @Test
    public void daosFetchCategoriesShortcutsAndPostDevice() throws Exception {
        // null serves the server's built-in data, which the category, shortcut and device
        // expectations below are written against.
        serve(null);
        VersionActivity v = version();
        ZZZCategoriesDao cat = categories("C001", "M001");
        ZZZShortCutsDao sc = new ZZZShortCutsDao();
        sc.setCustomerId("C001");
        v.executeDao(cat);
        Dialog loading = ShadowDialog.getLatestDialog(); // pending DAO: loading dialog while it runs
        assertTrue(loading.isShowing());
        // One awaitTasks call covers all three DAOs started back to back.
        v.executeDao(sc);
        v.executeDao(device("dev-1"));
        awaitTasks();
        // The loading dialog closes once the pending DAOs are done, and no error alert was raised.
        assertFalse(loading.isShowing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        List<ZZZCategory> list = cat.getCategoryList();
        assertEquals(3, list.size());
        assertEquals("CAT101", list.get(0).getId());
        assertEquals("자동차용품", list.get(0).getName());
        assertEquals(3, list.get(0).getSubcategoryList().size());
        // The second category's second subcategory. Indexes follow the order the server returns.
        assertEquals("공기청정기", list.get(1).getSubcategoryList().get(1).getName());

        List<ZZZShortCut> shortcuts = sc.getShortcuts();
        assertEquals(3, shortcuts.size());
        assertEquals("복지몰", shortcuts.get(0).getName());
        assertEquals("com.example.sampletravel", shortcuts.get(1).getAndroid_app_id());

        // The server records each device POST body. Exactly one shows that the device DAO sent
        // dev-1 as JSON.
        List<String> posted = server.getPostedDevices();
        assertEquals(1, posted.size());
        assertTrue(posted.get(0), posted.get(0).contains("\"deviceId\":\"dev-1\""));
    }

    /**
     * Runs a DAO synchronously on the test thread and returns the AGException it throws. A DAO
     * that succeeds fails the test.
     */
    private static AGException failure(ZZZCommonDao dao) {
        try {
            dao.execute();
        } catch (AGException e) {
            return e;
        }
        throw new AssertionError("no failure");
    }

    @Test
    public void daoErrorsMapToMaintenanceOrNetworkError() throws Exception {
        serve(null);
        VersionActivity v = version();
        // on a screen: a pending DAO's error is shown
        v.executeDao(categories("C999", "M001"));
        awaitTasks();
        assertAlert(MAINTENANCE);

        AGException e = failure(categories("C999", "M001")); // stand-in's 404
        assertEquals(MAINTENANCE, e.getMessage());
        // Server errors map to a plain AGException, not the network subclass.
        assertFalse(e instanceof AGNetworkErrorException);

        final int[] status = {0};
        // A separate JDK HttpServer on a free port answers every request with the status held in
        // status[0]. A length of -1 means no body is sent.
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        s.createContext("/", x -> { x.sendResponseHeaders(status[0], -1); x.close(); });
        s.start();
        try {
            System.setProperty(ENDPOINT, "http://127.0.0.1:" + s.getAddress().getPort());
            // 500 and 503 are both reported as maintenance.
            for (int code : new int[] {500, 503}) {
                status[0] = code;
                e = failure(categories("C001", "M001"));
                assertEquals(code + "", MAINTENANCE, e.getMessage());
                assertFalse(e instanceof AGNetworkErrorException);
            }
            status[0] = 400;
            // A 400 counts as a network error instead, unlike the 404 and 5xx codes above.
            assertTrue(failure(categories("C001", "M001")) instanceof AGNetworkErrorException);
        } finally {
            // Stopped in finally, so a failed assertion does not leave the port open.
            s.stop(0);
        }

        server.stop(); // connection refused
        // The old port now refuses connections, so the device POST fails before any response.
        System.setProperty(ENDPOINT, "http://127.0.0.1:" + server.getPort());
        e = failure(device("dev-2"));
        assertTrue(e instanceof AGNetworkErrorException);
        assertEquals(NETWORK, e.getMessage());
    }

    @Test
    public void noNetworkReportsErrorWithoutCall() throws Exception {
        serve(null);
        VersionActivity v = version();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            // Marks both mobile and Wi-Fi as disconnected, so the app sees no usable network.
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        ZZZCategoriesDao cat = categories("C001", "M001");
        // executeDao returns null and starts no request while no network is up.
        assertNull(v.executeDao(cat));
        assertAlert(NETWORK); // at once, before any idling

        ZZZDeviceDao dev = device("dev-3");
        // A second DAO while the network alert is open also returns null.
        assertNull(v.executeDao(dev));
        awaitTasks();
        // No list was loaded and the server recorded no device, so neither DAO reached it.
        assertNull(cat.getCategoryList());
        assertTrue(server.getPostedDevices().isEmpty());
    }

    @Test
    public void dummyModeAnswersWithoutServer() throws Exception {
        serve(null);
        VersionActivity v = version();
        // Set after version(), so only the DAOs below run in dummy mode. Five categories instead
        // of the server's three, and no posted device, show that neither call reached the server.
        ZZZApplication.getInstance().setUseDummyMode(true);
        ZZZCategoriesDao cat = categories("C001", "M001");
        v.executeDao(cat);
        v.executeDao(device("dev-4"));
        awaitTasks();
        List<ZZZCategory> list = cat.getCategoryList();
        assertEquals(5, list.size());
        for (ZZZCategory c : list) assertEquals(3, c.getSubcategoryList().size());
        assertTrue(server.getPostedDevices().isEmpty());
    }
}

/*
 * Exercises the framework helpers the screens build on, with each test hosted in a fresh
 * TextViewLog from screen(). One test drives ZZZDialogHelper and AGDialogHelper dialogs and checks
 * their titles, button labels, list rows, HTML body and callbacks. Another checks that
 * AGLoadingDialog keeps its cancel listener across show and hide. A third feeds SystemUtil faked
 * Wi-Fi and LTE connectivity. The last marks both networks disconnected and calls executeDao on an
 * adapter, a dialog and a pager, expecting each to report the AGNetworkErrorException message as a
 * toast or an alert.
 */
package kr.co.selrelix.mobile.zzzmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import kr.co.selrelix.mobile.fw.dao.AGDao;
import kr.co.selrelix.mobile.fw.dialog.AGDialogHelper;
import kr.co.selrelix.mobile.fw.dialog.AGLoadingDialog;
import kr.co.selrelix.mobile.fw.dialog.ZZZDialogHelper;
import kr.co.selrelix.mobile.fw.exception.AGNetworkErrorException;
import kr.co.selrelix.mobile.fw.util.SystemUtil;
import kr.co.selrelix.mobile.fw.view.AGCommonActivity;
import kr.co.selrelix.mobile.fw.view.AGCommonAdapter;
import kr.co.selrelix.mobile.fw.view.AGCommonDialog;
import kr.co.selrelix.mobile.fw.view.AGCommonPagerAdapter;
import kr.co.selrelix.mobile.zzzmobile.dao.ZZZVersionDao;
import kr.co.selrelix.mobile.zzzmobile.view.main.TextViewLog;

/** Framework parts the screens rest on: dialog helpers and the AGCommon* bases' error routing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPlayServices.class, MainWebActivityTest.NullTextToast.class})
public class FrameworkTest {

    // setup() takes the activity through create, start and resume, so it can host dialogs. Each
    // call builds a new instance.
    static AGCommonActivity screen() {
        return Robolectric.buildActivity(TextViewLog.class).setup().get();
    }

    @Test
    public void dialogHelpersShowAndAnswer() {
        AGCommonActivity a = screen();
        ZZZDialogHelper helper = ZZZDialogHelper.newInstance(a);
        // These setters are static, so the labels are shared beyond this helper instance; the
        // later checks on the positive and negative button texts depend on them.
        ZZZDialogHelper.setPositiveButtonName("확인");
        ZZZDialogHelper.setNegativeButtonName("취소");

        final List<String> got = new ArrayList<>();
        helper.input("제목", "입력", new ZZZDialogHelper.OnInputListener() {
            @Override
            public void onInput(String val) {
                got.add(val);
            }
        });
        // The latest alert is the input dialog just shown, and its custom view is the EditText
        // that receives the typed text.
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText("hello");
        // Clicking positive hands the EditText's text to onInput once the looper runs, so got then
        // holds exactly one entry.
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[hello]", got.toString());

        // Row 1 is preselected, yet clicking row 0 reports which = 0, so the listener gets the
        // clicked row rather than the initial selection.
        helper.selectSingleChoiceDialog("고르기", new String[] {"a", "b"}, 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                got.add("picked " + which);
            }
        });
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(2, items.getCount());
        shadowOf(items).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The index is 1 because index 0 already holds "hello" from the input dialog.
        assertEquals("picked 0", got.get(1));

        helper.alertHtml("약관", "<b>약관</b> http://m.example.test/terms");
        assertEquals("약관", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        TextView html = (TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The bold tag is dropped from the shown text, while the bare URL stays and gets exactly
        // one URLSpan.
        assertEquals("약관 http://m.example.test/terms", html.getText().toString());
        assertEquals(1, ((Spanned) html.getText()).getSpans(0, html.length(), URLSpan.class).length);

        WebView page = new WebView(a);
        helper.showWebView("웹", page);
        AlertDialog web = ShadowAlertDialog.getLatestAlertDialog();
        // The WebView passed in becomes the dialog's view itself.
        assertEquals(page, shadowOf(web).getView());
        assertEquals("취소", web.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // yes/no names the buttons of its own dialog only; a single-button alert drops the negative one.
        helper.alertYesNo("계속?", null, null);
        // alertYesNo accepts null listeners and labels its negative button on its own, not with
        // the shared name set above.
        assertEquals("아니오", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        helper.alert("끝");
        AlertDialog single = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("확인", single.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The single-button alert keeps a negative button but sets it GONE, so getButton still
        // returns a view.
        assertEquals(View.GONE, single.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

        // Titled alerts pass icon -1 for "no icon".
        helper.alert("알림", "본문");
        assertEquals("알림", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        AGDialogHelper.newInstance(a).alert("공지", "본문");
        assertEquals("공지", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The resource-id overload resolves the title through getString, hence the comparison with
        // a.getString.
        helper.alert(R.string.app_name, R.string.message_quit, null);
        assertEquals(a.getString(R.string.app_name), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void loadingDialogPassesCancelToListener() {
        AGCommonActivity a = screen();
        AGLoadingDialog loading = new AGLoadingDialog();
        final List<String> got = new ArrayList<>();
        loading.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                got.add("cancel");
            }
        });
        loading.showLoadingDialog(a);
        // Cancelling the dialog fires the listener; idle runs any callback the cancel posts.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // shown again after hiding: the listener still holds
        loading.showLoadingDialog(a);
        // After a hide and a new show, the listener set once before the first show must still
        // fire, giving two "cancel" entries in total.
        loading.hideLoadingDialog();
        loading.showLoadingDialog(a);
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[cancel, cancel]", got.toString());
    }

    @Test
    public void networkStateOnWifiOnlyAndLteDevices() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null mobile NetworkInfo models a device without a mobile radio, while Wi-Fi is
        // connected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(SystemUtil.isNetworkOn(app));
        assertEquals("Wifi", SystemUtil.isInternetOnString(app));

        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        // With Wi-Fi still connected the answer becomes "LTE", taken from the subtype passed as
        // NETWORK_TYPE_LTE.
        assertEquals("LTE", SystemUtil.isInternetOnString(app));
    }

    @Test
    public void commonBasesReportNetworkErrorsWithoutCalling() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both types are set DISCONNECTED, so every executeDao below sees no network.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        // The expected text is taken from a new exception rather than written out, so it follows
        // the exception's own message.
        String message = new AGNetworkErrorException().getMessage();
        AGCommonActivity a = screen();

        // An adapter on a plain context falls back to a toast; on a screen it alerts.
        assertNull(new Adapter(RuntimeEnvironment.getApplication()).executeDao(new ZZZVersionDao()));
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        new Adapter(a).executeDao(new ZZZVersionDao());
        assertEquals(message, alertMessage());

        AGCommonDialog dialog = new AGCommonDialog(a);
        dialog.show();
        // reset forgets earlier alerts, so the latest alert read next can only be one raised by
        // executeDao.
        ShadowAlertDialog.reset();
        dialog.executeDao(new ZZZVersionDao());
        assertEquals(message, alertMessage());

        Pager pager = new Pager();
        // The pager gets its context only through setContext, which must come before executeDao so
        // the error can be shown as an alert.
        pager.setContext(a);
        ShadowAlertDialog.reset();
        pager.executeDao(new ZZZVersionDao());
        assertEquals(message, alertMessage());
    }

    // Reads the message of the most recent alert; with none shown, getLatestAlertDialog gives null
    // and this throws.
    static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    // A minimal concrete adapter with layout id 0: onAction returns null and the loading hooks do
    // nothing, so only the base class's error path runs.
    static class Adapter extends AGCommonAdapter<String> {
        Adapter(Context context) {
            super(context, 0);
        }

        @Override
        public Object onAction(int what, Object arg) {
            return null;
        }

        @Override
        public void showLoadingDialog() {
        }

        @Override
        public void hideLoadingDialog() {
        }
    }

    // A minimal concrete pager with zero pages and empty hooks, used only to reach executeDao's
    // network check.
    static class Pager extends AGCommonPagerAdapter {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return false;
        }

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object onAction(int what, Object arg) {
            return null;
        }

        @Override
        public void showLoadingDialog() {
        }

        @Override
        public void hideLoadingDialog() {
        }
    }
}

package kr.co.selrelix.mobile.zzzmobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.*;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import kr.co.selrelix.mobile.fw.dialog.AGDialogHelper;
import kr.co.selrelix.mobile.zzzmobile.etc.ZZZEnvironment;
import kr.co.selrelix.mobile.zzzmobile.manager.IntentManager;
import kr.co.selrelix.mobile.zzzmobile.manager.PrefManager;
import kr.co.selrelix.mobile.zzzmobile.view.main.*;
import kr.co.selrelix.mobile.zzzmobile.view.setting.SettingActivity;
import kr.co.selrelix.mobile.zzzmobile.view.web.*;

/** Login web, the zzzmobile:// links, the "Native" interface and the web clients of ZZZWebView. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    /**
     * Start page of each popup built by popup(); it is on the app's own site, which decides
     * whether a newPage main link may hand over a token.
     */
    static final String PAGE = "https://m.service.example/html/shop/list.html";

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static PopupWebActivity popup() {
        // Popup screen showing PAGE with the title T.
        return start(PopupWebActivity.class, IntentManager.getPopupWebIntent(RuntimeEnvironment.getApplication(), PAGE, "T", false));
    }

    static WebView web(Activity a) {
        // The popup, sub and payment result screens use this id; MainWebActivity uses
        // main_webview_top instead.
        return (WebView) a.findViewById(R.id.web_webview_top);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls a method of the "Native" interface as the page's script would. */
    static Object js(Activity a, String name, Object... args) throws Exception {
        // The object registered under "Native" is searched by reflection and the first declared
        // method with that name is invoked, so overloads are not told apart.
        Object o = shadowOf(web(a)).getJavascriptInterface("Native");
        for (Method m : o.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                // Lets the call reach methods the class does not make public.
                m.setAccessible(true);
                Object r = m.invoke(o, args);
                // Idles so work the method posts to the main thread is done before the caller
                // checks.
                idle();
                return r;
            }
        }
        // Fails the test when the interface has no method of that name.
        throw new AssertionError(name);
    }

    /** The page follows a link; it must be consumed and start a screen, which is returned. */
    static Intent follow(Activity a, String link) {
        // The link is the assertion message, so a failure names it.
        assertTrue(link, shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), link));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(link, next);
        return next;
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.toolbar_textview_title)).getText().toString();
    }

    static String enc(String s) throws Exception {
        // Form encoding: spaces become + and / becomes %2F.
        return URLEncoder.encode(s, "UTF-8");
    }

    @Test
    public void loginLoadsMainWithLoginQueryOnlyWhenAllThreeGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginWebActivity.class);
        intent.putExtra("cerKey", "a b/c").putExtra("userKey", "b").putExtra("userId", "c");
        // Each value is form-encoded into the query, so a b/c becomes a+b%2Fc.
        assertEquals(ZZZEnvironment.URL.getMain() + "?cerKey=a+b%2Fc&userKey=b&userId=c",
                shadowOf(web(start(LoginWebActivity.class, intent))).getLastLoadedUrl());

        intent.removeExtra("userId");
        // With one of the three extras missing no query is added at all.
        assertEquals(ZZZEnvironment.URL.getMain(), shadowOf(web(start(LoginWebActivity.class, intent))).getLastLoadedUrl());
    }

    @Test
    public void newPageLinksOpenTheirScreens() throws Exception {
        PopupWebActivity a = popup();
        String u = "https://m.service.example/p.html?x=1";
        // Shared tail of the links: the target URL and title, each URL-encoded as a page would
        // send them.
        String q = "&url=" + enc(u) + "&title=" + enc("제목");

        Intent i = follow(a, "zzzmobile://newPage?type=subpage" + q);
        assertEquals(SubWebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(u, i.getStringExtra("url"));
        assertEquals("제목", i.getStringExtra("title"));

        // finishOnBackground is passed on to the popup as a boolean extra.
        i = follow(a, "zzzmobile://newPage?type=popup&finishOnBackground=true" + q);
        assertEquals(PopupWebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(u, i.getStringExtra("url"));
        assertTrue(i.getBooleanExtra("finishOnBackground", false));

        i = follow(a, "zzzmobile://newPage?type=subpopup" + q);
        assertEquals(SubPopupWebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("제목", i.getStringExtra("title"));

        i = follow(a, "zzzmobile://newPage?type=fullpopup" + q);
        assertEquals(FullPopupWebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(u, i.getStringExtra("url"));

        // For inapp the screen reads its fields from the query of the nested url; mallId is passed
        // on as the extra id.
        String inner = "https://m.service.example/x?title=" + enc("샵") + "&link=" + enc("https://shop.example/?a=1")
                + "&linktype=inapp&url_android=ua&android_app_id=com.shop&mallId=M001&provider_name=shopapp";
        i = follow(a, "zzzmobile://newPage?type=inapp&url=" + enc(inner));
        assertEquals(AgreementWebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("샵", i.getStringExtra("title"));
        assertEquals("https://shop.example/?a=1", i.getStringExtra("link"));
        assertEquals("inapp", i.getStringExtra("linktype"));
        assertEquals("ua", i.getStringExtra("url_android"));
        assertEquals("com.shop", i.getStringExtra("android_app_id"));
        assertEquals("shopapp", i.getStringExtra("provider_name"));
        assertEquals("M001", i.getStringExtra("id"));

        i = follow(a, "zzzmobile://newPage?type=browser" + q);
        // browser hands the URL to whatever app takes a VIEW intent, not to a screen of this app.
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(Uri.parse(u), i.getData());

        i = follow(a, "zzzmobile://newPage?type=main" + q + "&leftmenu=L&rightmenu1=R1&rightmenu2=R2&me=ME&gid=G&access_token=tok");
        assertEquals(MainWebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(u, i.getStringExtra("url"));
        assertEquals("L", i.getStringExtra("leftmenu"));
        assertEquals("R1", i.getStringExtra("rightmenu1"));
        assertEquals("R2", i.getStringExtra("rightmenu2"));
        assertEquals("ME", i.getStringExtra("me"));
        assertEquals("G", i.getStringExtra("gid"));
        // main also stores access_token through PrefManager.
        assertEquals("tok", PrefManager.getAccessToken());
        // A page of another site can't hand over a token: its main link is consumed and ignored.
        web(a).loadUrl("https://shop.example/event.html");
        // The link is still consumed, so the page does not load it either.
        assertTrue(shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a),
                "zzzmobile://newPage?type=main" + q + "&access_token=other"));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("tok", PrefManager.getAccessToken());

        assertEquals(SettingActivity.class.getName(), follow(a, "zzzmobile://newPage?type=setting").getComponent().getClassName());

        // A plain web link stays in the view.
        assertFalse(shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), u));
        assertNull(shadowOf(a).getNextStartedActivity());
        // An unknown type opens none of the app's screens.
        shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), "zzzmobile://newPage?type=nope" + q);
        Intent next = shadowOf(a).getNextStartedActivity();
        // Either nothing starts or only an implicit intent does.
        assertTrue(next == null || next.getComponent() == null);
    }

    @Test
    public void nativeInterfaceActsOnTheScreen() throws Exception {
        PopupWebActivity a = popup();

        js(a, "setTitle", "새 제목");
        assertEquals("새 제목", title(a));

        js(a, "showLoadingDialog");
        // The same loading dialog is shown and then hidden.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        js(a, "hideLoadingDialog");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        final List<Intent> got = new ArrayList<>();
        // refreshMainPage sends a local broadcast with action brRefreshMainpage; this receiver
        // counts it.
        LocalBroadcastManager.getInstance(a).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                got.add(i);
            }
        }, new IntentFilter("brRefreshMainpage"));
        js(a, "refreshMainPage");
        assertEquals(1, got.size());

        // The width comes back as an Integer in pixels.
        assertEquals(a.getResources().getDisplayMetrics().widthPixels, js(a, "getDeviceWidth"));
        assertTrue((Integer) js(a, "getDeviceWidth") > 0);

        js(a, "reload");
        assertEquals(1, shadowOf(web(a)).getReloadInvocations());

        js(a, "log", "로그 내용");
        // log opens TextViewLog with the text in its intent.
        Intent log = shadowOf(a).getNextStartedActivity();
        TextView text = (TextView) start(TextViewLog.class, log).findViewById(R.id.textlog_textview);
        assertEquals("로그 내용", text.getText().toString());

        js(a, "finish");
        assertTrue(a.isFinishing());

        // restart: every screen is closed and the intro starts again as a restart.
        PopupWebActivity b = popup();
        // A second screen shows that restart finishes screens beyond the caller.
        SubWebActivity other = start(SubWebActivity.class, new Intent(b, SubWebActivity.class).putExtra("url", PAGE));
        js(b, "restart");
        assertTrue(b.isFinishing());
        assertTrue(other.isFinishing());
        Intent intro = shadowOf(b).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        assertTrue(intro.getBooleanExtra("isRestart", false));
    }

    @Test
    public void jsAlertAndConfirmShowDialogsAndAnswerThePage() {
        PopupWebActivity a = popup();
        final List<Boolean> answers = new ArrayList<>();
        // Records each answer a JsResult reports.
        JsResult.ResultReceiver rr = new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
                answers.add(r.getResult());
            }
        };

        // Returning true means the chrome client shows its own dialog instead of the default one.
        assertTrue(shadowOf(web(a)).getWebChromeClient().onJsAlert(web(a), PAGE, "알림", new JsResult(rr)));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("알림", shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(d.isShowing());

        JsResult[] results = { new JsResult(rr), new JsResult(rr) };
        for (int i = 0; i < 2; i++) {
            assertTrue(shadowOf(web(a)).getWebChromeClient().onJsConfirm(web(a), PAGE, "확인?", results[i]));
            d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("확인?", shadowOf(d).getMessage().toString());
            // The first confirm is accepted, the second declined.
            d.getButton(i == 0 ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
            idle();
        }
        // Robolectric's JsResult shadow records cancel() instead of answering the receiver.
        assertEquals("[true, true]", answers.toString());
        assertFalse(shadowOf(results[0]).wasCancelled());
        assertTrue(shadowOf(results[1]).wasCancelled());

        // A page asking for the location gets the user's answer, not a silent grant.
        final List<Boolean> granted = new ArrayList<>();
        GeolocationPermissions.Callback callback = new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                granted.add(allow);
            }
        };
        // Positive then negative: the callback must wait for the user's tap and pass on its
        // answer.
        for (int button : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
            int before = granted.size();
            shadowOf(web(a)).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://shop.example/", callback);
            // No answer is given before the tap.
            assertEquals(before, granted.size());
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            idle();
        }
        assertEquals("[true, false]", granted.toString());
    }

    @Test
    public void pageLoadShowsLoadingAndLoadErrorOffersRetryOrClose() {
        PopupWebActivity a = popup();
        WebView w = web(a);
        // An https page loads no http scripts.
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, w.getSettings().getMixedContentMode());
        // Page start shows the loading dialog; page finish hides it.
        shadowOf(w).getWebViewClient().onPageStarted(w, PAGE, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(w).getWebViewClient().onPageFinished(w, PAGE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A single-button alert clears the shared "cancel" name; the load error still offers cancel.
        AGDialogHelper.newInstance(a).alert("알림");
        // A page's own alert goes through the other helper and leaves the load error's "cancel".
        shadowOf(w).getWebChromeClient().onJsAlert(w, PAGE, "알림", new JsResult(null));
        String failing = "https://m.service.example/slow.html";
        for (int button : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
            // -8 is WebViewClient.ERROR_TIMEOUT, for which the screen shows its timeout message.
            shadowOf(w).getWebViewClient().onReceivedError(w, -8, "timeout", failing);
            // The view loads about:blank in place of the failed page before the dialog is
            // answered.
            assertEquals("about:blank", shadowOf(w).getLastLoadedUrl());
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(a.getString(R.string.message_error_webview_timeout), shadowOf(d).getMessage().toString());
            d.getButton(button).performClick();
            idle();
            // Retry loads the failing page again; cancel closes the screen.
            assertEquals(button == AlertDialog.BUTTON_POSITIVE, failing.equals(shadowOf(w).getLastLoadedUrl()));
            assertEquals(button == AlertDialog.BUTTON_NEGATIVE, a.isFinishing());
        }
    }
}

/*
 * Robolectric tests that start each web screen, play the page's part by hand through the shadow
 * WebView and its clients, and check what the screen does in reply: its title and first loaded
 * URL, going back through history before finishing, the result it returns, whether it reloads
 * after a child screen returns, and how it passes a file chooser result to the page. The static
 * helpers navigate, classOf, pkg and choose build the shared steps: fake history, class lookup, an
 * installed package and a file chooser request.
 */
package kr.co.selrelix.mobile.zzzmobile;

import static kr.co.selrelix.mobile.zzzmobile.WebBridgeTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.selrelix.mobile.zzzmobile.etc.ZZZEnvironment;
import kr.co.selrelix.mobile.zzzmobile.manager.IntentManager;
import kr.co.selrelix.mobile.zzzmobile.view.main.LoginWebActivity;
import kr.co.selrelix.mobile.zzzmobile.view.web.*;

/** The web screens: titles, loaded URLs, back through history, results, reload on return, file upload. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    /**
     * A second page, different from PAGE, so that each back step shows in the WebView's URL; it is
     * also the URL that child screens are opened with.
     */
    static final String P2 = "https://m.service.example/html/shop/item.html";

    /** The page navigated from the loaded URL to url: two history entries, the load finished. */
    static void navigate(Activity a, String url) {
        // The shadow WebView neither loads pages nor calls its clients, so history is built by
        // hand: first the URL loaded so far, then the new one. With two entries, one back step has
        // a page to return to.
        shadowOf(web(a)).pushEntryToHistory(shadowOf(web(a)).getLastLoadedUrl());
        shadowOf(web(a)).pushEntryToHistory(url);
        // The finish callback is invoked explicitly, because nothing else would deliver it to the
        // screen's WebViewClient.
        shadowOf(web(a)).getWebViewClient().onPageFinished(web(a), url);
    }

    @Test
    public void screensShowTitleLoadUrlAndBackWalksHistoryThenReturnsVisitUrl() {
        Activity host = popup();
        for (String type : new String[] { "subpage", "popup", "subpopup" }) {
            // Each newPage link names a screen type, a title and a URL; the Intent that follow
            // gives back carries the class of the screen that classOf then loads.
            Intent i = follow(host, "zzzmobile://newPage?type=" + type + "&title=T" + type + "&url=" + PAGE);
            Activity a = start((Class<? extends Activity>) classOf(i), i);
            assertEquals(type, "T" + type, title(a));
            assertEquals(type, PAGE, shadowOf(web(a)).getLastLoadedUrl());
            shadowOf(web(a)).getWebViewClient().onPageFinished(web(a), PAGE);
            navigate(a, P2);
            // With two history entries, the first back step goes back to PAGE and the screen stays
            // open.
            a.onBackPressed();
            assertFalse(type, a.isFinishing());
            assertEquals(type, PAGE, web(a).getUrl());
            // Only one entry is left, so this back step finishes the screen with RESULT_OK.
            a.onBackPressed();
            assertTrue(type, a.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
            // subpopup keeps no visited URL.
            assertEquals(type, "subpopup".equals(type) ? null : P2, shadowOf(a).getResultIntent().getStringExtra("visitUrl"));
        }
        // Screens started by plain intents: no title or title from the extra, back walks history.
        Intent agree = IntentManager.getAgreementWebIntent(host, "약관", "https://x.example/t", "web", null, null, null, "M1");
        // The copy of agree keeps the agreement extras and only swaps the class. LoginWebActivity
        // gets no url extra, so it is checked only against the URL it loaded on its own.
        for (Intent i : new Intent[] { new Intent(host, FullWebActivity.class).putExtra("url", PAGE),
                IntentManager.getFullPopupWebIntent(host, PAGE), agree,
                new Intent(agree).setClass(host, SubAgreePopupActivity.class),
                new Intent(host, LoginWebActivity.class) }) {
            Activity a = start((Class<? extends Activity>) classOf(i), i);
            // Agreement screens load a built link URL, not PAGE (see
            // agreementBuildsNativeLinkUrl), so only their title is checked here.
            if (a instanceof AgreementWebActivity) assertEquals("약관", title(a));
            else if (!(a instanceof LoginWebActivity)) assertEquals(PAGE, shadowOf(web(a)).getLastLoadedUrl());
            // Read before navigate, which pushes this URL as the first history entry; the first
            // back step must return to it.
            String first = shadowOf(web(a)).getLastLoadedUrl();
            navigate(a, P2);
            a.onBackPressed();
            assertEquals(first, web(a).getUrl());
            assertFalse(a.isFinishing());
            a.onBackPressed();
            assertTrue(a.isFinishing());
        }
    }

    static Class<?> classOf(Intent i) {
        try {
            // A missing class becomes an AssertionError, so the test fails without declaring a
            // checked exception.
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void popupFinishesOnBackgroundOnlyWhenAsked() {
        // The boolean fob is the last argument of getPopupWebIntent. With true, pausing alone must
        // mark the screen finishing; with false, the screen stays.
        for (boolean fob : new boolean[] { true, false }) {
            Activity a = Robolectric.buildActivity(PopupWebActivity.class,
                    IntentManager.getPopupWebIntent(RuntimeEnvironment.getApplication(), PAGE, null, fob)).setup().pause().get();
            assertEquals(fob, a.isFinishing());
        }
    }

    @Test
    public void agreementBuildsNativeLinkUrl() throws Exception {
        // With this package installed, the built URL must say isAppInstalled=true and add
        // provider_name as appUrlScheme.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg("com.Shop.App"));
        String inner = "https://m.service.example/x?title=" + enc("포인트 샵") + "&link=" + enc("https://shop.example/p?x=1&y=2")
                + "&linktype=inapp&url_android=market_url&android_app_id=com.Shop.App&mallId=M001&provider_name=shopapp";
        Intent i = follow(popup(), "zzzmobile://newPage?type=inapp&url=" + enc(inner));
        // In the expected link, the nested URL's '?', '=' and '&' become '@', '!' and '*':
        // p?x=1&y=2 turns into p@x!1*y!2. The expected parameters follow a fixed order, title,
        // link, linktype, mallId, then the app part, whatever order the input used; android_app_id
        // is not passed on.
        String base = ZZZEnvironment.URL.getNativeLinkUrl() + "?title=" + enc("포인트 샵") + "&link=https://shop.example/p@x!1*y!2";
        assertEquals(base + "&linktype=inapp&mallId=M001&url_android=market_url&isAppInstalled=true&appUrlScheme=shopapp",
                shadowOf(web(start(AgreementWebActivity.class, i))).getLastLoadedUrl());

        // Other link types carry no app part; a percent-encoded link is decoded first.
        i = IntentManager.getAgreementWebIntent(popup(), "포인트 샵", "https%3A%2F%2Fshop.example%2Fp%3Fx%3D1%26y%3D2", "web", "com.shop.app", "u", "p", "M002");
        assertEquals(base + "&linktype=web&mallId=M002", shadowOf(web(start(AgreementWebActivity.class, i))).getLastLoadedUrl());

        // No title extra: an empty title.
        i = IntentManager.getAgreementWebIntent(popup(), null, "https://shop.example/p", "web", null, null, null, "M002");
        // A link with no query keeps its text unchanged.
        assertEquals(ZZZEnvironment.URL.getNativeLinkUrl() + "?title=&link=https://shop.example/p&linktype=web&mallId=M002",
                shadowOf(web(start(AgreementWebActivity.class, i))).getLastLoadedUrl());
    }

    /**
     * A PackageInfo with only packageName set, enough for installPackage to make the package known
     * by name.
     */
    static PackageInfo pkg(String name) {
        PackageInfo p = new PackageInfo();
        p.packageName = name;
        return p;
    }

    @Test
    public void returnFromChildReloadsOnlyNamedPages() {
        // Worked cases: SubWebActivity reloads for mypage, cart, order_list and point_list, but
        // not for main. PopupWebActivity on point_list skips the reload only when the child
        // reports point_detail, and on cart it does not reload at all.
        Object[][] cases = { // screen, visited page, child's visitUrl, reload expected
                { SubWebActivity.class, "/mypage.html", "x", 1 }, { SubWebActivity.class, "/cart.html", "x", 1 },
                { SubWebActivity.class, "/order_list.html", "x", 1 }, { SubWebActivity.class, "/point_list.html", "x", 1 },
                { SubWebActivity.class, "/main.html", "x", 0 },
                { PopupWebActivity.class, "/point_list.html", "/point_detail.html", 0 },
                { PopupWebActivity.class, "/point_list.html", "/other.html", 1 },
                { PopupWebActivity.class, "/update_options.html", "x", 1 }, { PopupWebActivity.class, "/mypage.html", "x", 1 },
                { PopupWebActivity.class, "/cart.html", "x", 0 } };
        for (Object[] c : cases) {
            String page = "https://m.service.example/html" + c[1];
            Activity a = start((Class<? extends Activity>) c[0], new Intent(RuntimeEnvironment.getApplication(), (Class<?>) c[0]).putExtra("url", page));
            shadowOf(web(a)).getWebViewClient().onPageFinished(web(a), page);
            Intent child = follow(a, "zzzmobile://newPage?type=subpage&url=" + P2);
            // The result is delivered to the request the child was started with, and c[2] goes in
            // as the child's visitUrl.
            shadowOf(a).receiveResult(child, Activity.RESULT_OK, new Intent().putExtra("visitUrl", (String) c[2]));
            // The row is the assertion message, so a failure shows which case broke; c[3] is the
            // expected number of reload() calls.
            assertEquals(Arrays.toString(c), c[3], shadowOf(web(a)).getReloadInvocations());
        }
    }

    @Test
    public void fileChooserResultReachesThePage() {
        for (Class<? extends Activity> cls : Arrays.asList(SubWebActivity.class, PopupWebActivity.class)) {
            Activity a = start(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("url", PAGE));
            shadowOf(web(a)).getWebViewClient().onPageFinished(web(a), PAGE);
            final List<String> got = new ArrayList<>();
            // Each value the page receives is recorded as Arrays.toString, so a null array shows
            // up as "null".
            ValueCallback<Uri[]> cb = new ValueCallback<Uri[]>() {
                @Override
                public void onReceiveValue(Uri[] v) {
                    got.add(Arrays.toString(v));
                }
            };
            Uri file = Uri.parse("content://media/external/images/1");

            Intent chooser = choose(a, cb);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
            // Another request's result does not reach the page.
            Intent child = follow(a, "zzzmobile://newPage?type=subpage&url=" + P2);
            // A result for another request, even one carrying a file Uri, must leave the callback
            // untouched.
            shadowOf(a).receiveResult(child, Activity.RESULT_OK, new Intent().setData(file));
            assertTrue(got.isEmpty());
            shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
            assertEquals(Arrays.asList("[" + file + "]"), got);

            // Cancelled chooser answers null.
            shadowOf(a).receiveResult(choose(a, cb), Activity.RESULT_CANCELED, null);
            assertEquals(Arrays.asList("[" + file + "]", "null"), got);
        }
    }

    static Intent choose(Activity a, ValueCallback<Uri[]> cb) {
        WebView w = web(a);
        // Returning true means the screen has taken over the callback; the params describe opening
        // a single image, with no title and no filename hint.
        assertTrue(shadowOf(w).getWebChromeClient().onShowFileChooser(w, cb, new WebChromeClient.FileChooserParams() {
            public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            }
            public int getMode() {
                return MODE_OPEN;
            }
            public String[] getAcceptTypes() {
                return new String[] { "image/*" };
            }
            public boolean isCaptureEnabled() {
                return false;
            }
            public CharSequence getTitle() {
                return null;
            }
            public String getFilenameHint() {
                return null;
            }
        }));
        // The chooser is expected to be the next activity started for a result.
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // 3001 is the request code the screens use for the file chooser; it lets the screen tell
        // this result apart from a child screen's result.
        assertEquals(3001, r.requestCode);
        return r.intent;
    }
}

package kr.co.selrelix.mobile.zzzmobile;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;
import android.webkit.CookieManager;

import java.io.File;
import java.lang.reflect.Method;
import java.net.CookieHandler;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.selrelix.mobile.fw.util.SharedPreferencesUtil;
import kr.co.selrelix.mobile.zzzmobile.application.ZZZApplication;

/** App start: java.net cookies reach the WebView, are persisted and restored on the next start. */
@RunWith(RobolectricTestRunner.class)
public class CookieBridgeTest {

    @Test
    public void setCookieReachesWebViewIsSavedAndRestored() throws Exception {
        ZZZApplication app = (ZZZApplication) RuntimeEnvironment.getApplication();
        URI uri = new URI("https://m.service.example/api/login");
        Map<String, List<String>> headers = Collections.singletonMap("Set-Cookie", Arrays.asList("SID=abc; Path=/"));
        CookieHandler.getDefault().put(uri, headers);

        CookieManager webkit = CookieManager.getInstance();
        assertTrue(webkit.acceptCookie());
        assertEquals("SID=abc", webkit.getCookie("https://m.service.example/"));
        // java.net reads its cookies back from the WebView's jar.
        assertEquals(Arrays.asList("SID=abc"),
                CookieHandler.getDefault().get(uri, Collections.<String, List<String>>emptyMap()).get("Cookie"));
        // No domain is set by the app, so the key is "Cookie_".
        assertEquals(Arrays.asList("SID=abc; Path=/"), SharedPreferencesUtil.getListSharedPreference(app, "Cookie_"));
        // A later response adds its cookie to the saved ones and replaces a saved one of the same name.
        CookieHandler.getDefault().put(uri, Collections.singletonMap("Set-Cookie", Arrays.asList("PREF=ko")));
        CookieHandler.getDefault().put(uri, Collections.singletonMap("Set-Cookie", Arrays.asList("SID=def")));
        assertEquals(Arrays.asList("PREF=ko", "SID=def"), SharedPreferencesUtil.getListSharedPreference(app, "Cookie_"));

        // Next start: the saved cookie goes back into an empty CookieManager. It is set for the
        // empty domain, so Robolectric shows it only through hasCookies().
        webkit.removeAllCookie();
        assertFalse(webkit.hasCookies());
        app.onCreate();
        assertTrue(webkit.hasCookies());
    }

    @Test
    public void startsWithoutExternalStorage() throws Exception {
        final Context device = RuntimeEnvironment.getApplication();
        ZZZApplication app = new ZZZApplication();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, new ContextWrapper(device) {
            @Override
            public File getExternalCacheDir() {
                return null; // external storage unmounted
            }

            @Override
            public Context getApplicationContext() {
                return this;
            }
        });
        app.onCreate();
        assertSame(app, ZZZApplication.getInstance());
        assertEquals(device.getCacheDir().getAbsolutePath(), app.getDefaultCacheDir());
    }
}

/*
 * Tests how a popup web screen handles payment links and how PaymentResultWebActivity handles the
 * link the ISP app returns through, reusing the static helpers of WebBridgeTest. Links are fed
 * straight to the WebView client's shouldOverrideUrlLoading, and the activities they start are
 * read from the Robolectric shadow. Turning on checkActivities makes a start fail unless some
 * activity resolves, which is how these tests model an app that is not installed, with
 * storeResolves letting only the store page resolve.
 */
package kr.co.selrelix.mobile.zzzmobile;

import static kr.co.selrelix.mobile.zzzmobile.WebBridgeTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.selrelix.mobile.zzzmobile.view.web.*;

/** Payment links (intent://, ISP app) and the ISP return through PaymentResultWebActivity. */
@RunWith(RobolectricTestRunner.class)
public class PaymentWebTest {
    static final String KAKAO = "intent://pay?o=1#Intent;scheme=kakaotalk;package=com.kakao.talk;end";

    /**
     * Returns whether the client consumed the link; true means the WebView does not load it
     * itself.
     */
    static boolean open(Activity a, String link) {
        return shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), link);
    }

    /** Lets the store page for a package resolve on this device. */
    static void storeResolves(String pkg) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)), store);
    }

    @Test
    public void appLinksGoToTheAppOrItsStorePage() {
        Activity a = popup();
        assertTrue(open(a, KAKAO));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Uri.parse("kakaotalk://pay?o=1"), i.getData());
        assertEquals("com.kakao.talk", i.getPackage());

        // App not installed: its store page opens instead; without a package nothing opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        storeResolves("com.kakao.talk");
        assertTrue(open(a, KAKAO));
        assertEquals(Uri.parse("market://details?id=com.kakao.talk"), shadowOf(a).getNextStartedActivity().getData());
        assertTrue(open(a, "foo://pay"));
        assertNull(shadowOf(a).getNextStartedActivity());
        // A failed app link must not close the popup.
        assertFalse(a.isFinishing());
    }

    @Test
    public void ispLinkMakesScreenWaitForTheIspReturn() {
        // Each row pairs a result query value with the javascript: call that the waiting popup
        // must load for it.
        String[][] results = { { "success", "javascript:doPostProcess();" }, { "cancel", "javascript:doCancelProcess();" },
                { "error", "javascript:doNoteProcess();" } };
        Activity a = popup();
        // Not waiting: the return is ignored.
        returnFromIsp("uplusispreturn?result=success");
        // A return carrying a url is ignored too while no ISP link is pending, so the popup still
        // shows PAGE.
        returnFromIsp("inicis?url=x");
        assertEquals(PAGE, shadowOf(web(a)).getLastLoadedUrl());
        assertFalse(a.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        storeResolves("kvp.jjy.MispAndroid320");
        // With only the store page resolvable, the ISP link falls back to the ISP app's store page
        // and leaves the popup waiting for the return.
        assertTrue(open(a, "ispmobile://TID=123"));
        assertEquals(Uri.parse("market://details?id=kvp.jjy.MispAndroid320"), shadowOf(a).getNextStartedActivity().getData());
        // Every result reaches the same popup, so a result return does not end the waiting.
        for (String[] r : results) {
            returnFromIsp("uplusispreturn?result=" + r[0]);
            assertEquals(r[1], shadowOf(web(a)).getLastLoadedUrl());
        }
        assertFalse(a.isFinishing());
        // A return on the other host with no url closes the waiting popup.
        returnFromIsp("inicisispreturn");
        assertTrue(a.isFinishing());
    }

    /** The ISP app returns through a zzzmobileisp:// VIEW link. */
    static PaymentResultWebActivity returnFromIsp(String rest) {
        // Each call builds a fresh result screen from the VIEW link.
        PaymentResultWebActivity r = start(PaymentResultWebActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zzzmobileisp://" + rest)));
        // Idling lets work the result screen posts, such as the javascript handed to a waiting
        // popup, run before the caller checks.
        idle();
        return r;
    }

    @Test
    public void paymentResultClosesOrLoadsReturnedUrl() {
        // With nothing to load, the result screen finishes at once.
        assertTrue(returnFromIsp("uplusispreturn?result=success").isFinishing());
        // The url value hides its query: @ stands for ?, ! for = and * for &, so r@a!1*b!2 loads
        // as r?a=1&b=2.
        PaymentResultWebActivity r = returnFromIsp("inicisispreturn?url=https://shop.example/r@a!1*b!2");
        assertFalse(r.isFinishing());
        WebView w = web(r);
        assertEquals("https://shop.example/r?a=1&b=2", shadowOf(w).getLastLoadedUrl());
        assertTrue(returnFromIsp("inicisispreturn").isFinishing());
        assertTrue(start(PaymentResultWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), PaymentResultWebActivity.class)).isFinishing());
    }
}

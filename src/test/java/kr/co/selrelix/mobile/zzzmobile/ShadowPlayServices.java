/*
 * Robolectric shadow that makes the Play services availability check report success, for tests
 * that register it through @Config.
 */
package kr.co.selrelix.mobile.zzzmobile;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Gives Robolectric's device Play services: they answer SUCCESS. */
@Implements(GooglePlayServicesUtilLight.class)
public class ShadowPlayServices {
    /**
     * Robolectric calls this in place of the library method, whatever context and minimum version
     * are passed.
     */
    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return ConnectionResult.SUCCESS;
    }
}

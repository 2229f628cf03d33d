/*
 * Builds the Intents that open the app's screens without starting them. Each targets one activity
 * class and carries its arguments as extras under fixed string keys. The caller starts the
 * returned Intent, and the receiving activity must read each extra with the same key and type.
 * Most factories need an Activity as the source context, the popup factory accepts any Context,
 * and the system browser intent names no target class.
 */
package kr.co.selrelix.mobile.zzzmobile.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kr.co.selrelix.mobile.zzzmobile.etc.ZZZCode;
import kr.co.selrelix.mobile.zzzmobile.view.lock.FirstLockActivity;
import kr.co.selrelix.mobile.zzzmobile.view.lock.LockActivity;
import kr.co.selrelix.mobile.zzzmobile.view.lock.LockSettingActivity;
import kr.co.selrelix.mobile.zzzmobile.view.main.IntroActivity;
import kr.co.selrelix.mobile.zzzmobile.view.main.MainWebActivity;
import kr.co.selrelix.mobile.zzzmobile.view.main.TextViewLog;
import kr.co.selrelix.mobile.zzzmobile.view.setting.AgreeMentActivity;
import kr.co.selrelix.mobile.zzzmobile.view.setting.SettingActivity;
import kr.co.selrelix.mobile.zzzmobile.view.setting.VersionActivity;
import kr.co.selrelix.mobile.zzzmobile.view.web.AgreementWebActivity;
import kr.co.selrelix.mobile.zzzmobile.view.web.FullPopupWebActivity;
import kr.co.selrelix.mobile.zzzmobile.view.web.PopupWebActivity;
import kr.co.selrelix.mobile.zzzmobile.view.web.SubPopupWebActivity;
import kr.co.selrelix.mobile.zzzmobile.view.web.SubWebActivity;

public class IntentManager {

    public static Intent getIntroIntent(Activity activity) {
        Intent intent = new Intent(activity, IntroActivity.class);
        // Boolean extra under ZZZCode.Key.IS_RESTART, always true here. An intro launch made
        // without this factory carries no such extra.
        intent.putExtra(ZZZCode.Key.IS_RESTART, true);
        return intent;
    }

    /**
     * Stores six String extras under literal keys. "leftmenu" equals ZZZCode.Key.LEFTMENU's value,
     * but rightmenu1 and rightmenu2 have no constant, so renaming a key here means changing its
     * reader too. Null arguments are stored as null extras.
     */
    public static Intent getMainIntent(Activity activity, String url, String leftmenu, String rightmenu1, String rightmenu2, String me, String gid) {
        Intent intent = new Intent(activity, MainWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("leftmenu", leftmenu);
        intent.putExtra("rightmenu1", rightmenu1);
        intent.putExtra("rightmenu2", rightmenu2);
        intent.putExtra("me", me);
        intent.putExtra("gid", gid);
        return intent;
    }

    /**
     * This factory and the next five set only the target class, with no extras or flags.
     */
    public static Intent getSettingIntent(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        return intent;
    }

    public static Intent getVersionIntent(Activity activity) {
        Intent intent = new Intent(activity, VersionActivity.class);
        return intent;
    }

    public static Intent getAgreeMentIntent(Activity activity) {
        Intent intent = new Intent(activity, AgreeMentActivity.class);
        return intent;
    }

    public static Intent getLockSettingIntent(Activity activity) {
        Intent intent = new Intent(activity, LockSettingActivity.class);
        return intent;
    }

    public static Intent getLockIntent(Activity activity) {
        Intent intent = new Intent(activity, LockActivity.class);
        return intent;
    }

    public static Intent getFirstLockIntent(Activity activity) {
        Intent intent = new Intent(activity, FirstLockActivity.class);
        return intent;
    }

    public static Intent getSubWebIntent(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, SubWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    /**
     * Takes a Context rather than an Activity, so it can be built outside an activity.
     * finishOnBackground is stored as a boolean extra.
     */
    public static Intent getPopupWebIntent(Context context, String url , String title, boolean finishOnBackground) {
    Intent intent = new Intent(context, PopupWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("finishOnBackground", finishOnBackground);
        return intent;
    }

    public static Intent getPopupLog(Activity activity, String log) {
        Intent intent = new Intent(activity, TextViewLog.class);
        intent.putExtra("log", log);
        return intent;
    }

    /**
     * Copies all seven arguments into String extras whose keys repeat the parameter names, e.g.
     * provider_name under "provider_name".
     */
    public static Intent getAgreementWebIntent(Activity activity, String title, String link, String linktype, String android_app_id, String url_android,
                                               String provider_name, String id) {
        Intent intent = new Intent(activity, AgreementWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("link", link);
        intent.putExtra("linktype", linktype);
        intent.putExtra("android_app_id", android_app_id);
        intent.putExtra("url_android", url_android);
        intent.putExtra("provider_name", provider_name);
        intent.putExtra("id", id);
        return intent;
    }

    public static Intent getSubPopupWebIntent(Activity activity, String url , String title) {
        Intent intent = new Intent(activity, SubPopupWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    /**
     * Carries only the url extra, unlike the sub and popup variants, which also pass a title.
     */
    public static Intent getFullPopupWebIntent(Activity activity, String url) {
        Intent intent = new Intent(activity, FullPopupWebActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    public static Intent getSystemBrowserIntent(Activity activity, String url) {
        // ACTION_VIEW with no component lets Android choose a handler for the URI's scheme, e.g. a
        // browser for an https link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return intent;
    }
}

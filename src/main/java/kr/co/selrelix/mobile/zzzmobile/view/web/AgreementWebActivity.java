/*
 * Popup web screen that opens a partner link through the server's native-link page instead of
 * loading the link directly. onCreate reads the link details from intent extras, packs them into
 * query parameters of ZZZEnvironment's native-link URL, and loads the result in the web view. For
 * "inapp" links it also sends the Android URL, whether the named package is installed, and the
 * provider name. Through the bridge, the page can close the screen, set the toolbar title from any
 * thread, and have the back-home button enabled while the web view has history.
 */
package kr.co.selrelix.mobile.zzzmobile.view.web;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import kr.co.selrelix.mobile.fw.util.AGLog;
import kr.co.selrelix.mobile.fw.util.StringUtil;
import kr.co.selrelix.mobile.fw.util.SystemUtil;
import kr.co.selrelix.mobile.zzzmobile.R;
import kr.co.selrelix.mobile.zzzmobile.etc.ZZZEnvironment;
import kr.co.selrelix.mobile.zzzmobile.view.common.PopupCommonActivity;
import kr.co.selrelix.mobile.zzzmobile.widget.ZZZToolbar;
import kr.co.selrelix.mobile.zzzmobile.widget.ZZZWebView;

public class AgreementWebActivity extends PopupCommonActivity {
    private ViewMapper mMapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        mMapper = new ViewMapper(this);
        onViewInit(savedInstanceState);

        String title = getIntent().getStringExtra("title");
        String link = getIntent().getStringExtra("link");
        String linktype = getIntent().getStringExtra("linktype");
        String android_app_id = getIntent().getStringExtra("android_app_id");
        String url_android = getIntent().getStringExtra("url_android");
        String mallId = getIntent().getStringExtra("id");
        String providerName = getIntent().getStringExtra("provider_name");

        AGLog.d(this, "androidAppId : " + android_app_id);
        AGLog.d(this, "urlAndroid : " + url_android);

        // Unless StringUtil.isNull flags it, the title extra replaces the default title set in
        // onViewInit.
        if (!StringUtil.isNull(title)) {
            setTitle(title);
        }
        String utf8Title = null;
        String linkParam = null;
        String link_temp = null;
        try {
            // A missing title extra is sent as an empty title. utf-8 is a charset every JVM
            // supports.
            utf8Title = URLEncoder.encode(title == null ? "" : title, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            // The link extra arrives URL-encoded and is decoded here. It must be present, and a
            // malformed % escape makes decode throw IllegalArgumentException, which is not caught
            // here.
            link_temp = URLDecoder.decode(link, "UTF-8");
            AGLog.d(this, "test = " + link_temp);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 링크를 파라미터로 넘기기 위해 ? & = 를 각각 @ * ! 로 치환한다.
        linkParam = link_temp.replaceAll("\\?","@").replaceAll("[&]","*").replaceAll("[=]","!");

        // Example: "a.com/p?x=1&y=2" becomes "a.com/p@x!1*y!2", so it stays one value of the link
        // parameter. The other values are URL-encoded like the title; a missing extra becomes the
        // text "null".
        String linktypeParam = "&linktype=" + Uri.encode(linktype);
        String mallIdParam = "&mallId=" + Uri.encode(mallId);
        // Parameters are added in the order title, link, linktype, mallId. Apart from the ? & =
        // swap, the link value is passed exactly as decoded.
        String url = ZZZEnvironment.URL.getNativeLinkUrl() + "?title=" + utf8Title + "&link=" + linkParam + linktypeParam + mallIdParam;

        // Calling equals on the literal means a missing linktype extra simply skips this branch.
        if("inapp".equals(linktype)){
            String androidParam = "&url_android=" + Uri.encode(url_android);
            // The result of SystemUtil.isInstallPackage for the android_app_id extra is appended
            // as text.
            String isAppInstalledParam = "&isAppInstalled=" + SystemUtil.isInstallPackage(this, android_app_id);
            String appUrlSchemeParam = "&appUrlScheme=" + Uri.encode(providerName);

            url += androidParam + isAppInstalledParam + appUrlSchemeParam;

            AGLog.d(this,"inapp");
        }
        AGLog.d(this,"url : " +url);

        mMapper.webviewTop.loadUrl(url);
        AGLog.d(this,"finalUrl : " + url);
    }

    @Override
    protected void onViewInit(Bundle savedInstanceState) {
        mMapper.toolbar.attachActivity(this);
        // This calls this class's String overload of setTitle, so the default title goes to the
        // toolbar.
        setTitle("꿈꾸는 모바일");

        mMapper.webviewTop.setWebViewBridgeCallbacks(new ZZZWebView.WebViewBridgeCallbacks() {
            @Override
            public void finish() {
                AGLog.d(AgreementWebActivity.this, "finish");
                AgreementWebActivity.this.finish();
            }

            @Override
            public void setTitle(final String title) {
                // The title change is posted to the UI thread, so the bridge may call this from
                // any thread.
                AgreementWebActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AgreementWebActivity.this.setTitle(title);
                    }
                });
            }

            @Override
            public void changePage(String url) {
                AGLog.d(AgreementWebActivity.this, "changePage.canGoBack : " + mMapper.webviewTop.canGoBack());
                // The back-home button is enabled exactly when the web view has history to go back
                // to.
                AgreementWebActivity.this.setBackHomeButtonEnable(mMapper.webviewTop.canGoBack());
            }

            @Override
            public void launchIspMobile() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key first steps back through web history and only leaves the screen when there
        // is none.
        if (mMapper.webviewTop.canGoBack()) {
            mMapper.webviewTop.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * This overload takes a String, so calls from this class that pass a String update the toolbar
     * instead of going to Activity.setTitle(CharSequence).
     */
    public void setTitle(String title) {
        mMapper.toolbar.setTitle(title);
    }

    @Override
    protected WebView getWebview() {
        return mMapper.webviewTop;
    }

    /**
     * Gives subclasses access to the toolbar and web view.
     */
    protected ViewMapper getViewMapper() {
        return mMapper;
    }

    protected class ViewMapper {
        protected ZZZToolbar toolbar;
        protected ZZZWebView webviewTop;

        public ViewMapper(Activity activity) {
            toolbar = (ZZZToolbar) activity.findViewById(R.id.web_toolbar_toolbar);
            webviewTop = (ZZZWebView) activity.findViewById(R.id.web_webview_top);
        }
    }
}

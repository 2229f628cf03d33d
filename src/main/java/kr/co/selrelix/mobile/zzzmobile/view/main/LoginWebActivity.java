/*
 * Opens the app's main web page in a full-screen web view, and can pass login keys received in the
 * launching Intent as query parameters. onCreate builds the query string, inflates the layout,
 * maps the views, configures them in onViewInit and then loads the URL. The page can close the
 * activity through the bridge's finish callback, and Back steps through the web history before
 * leaving.
 */
package kr.co.selrelix.mobile.zzzmobile.view.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kr.co.selrelix.mobile.zzzmobile.R;
import kr.co.selrelix.mobile.zzzmobile.etc.ZZZEnvironment;
import kr.co.selrelix.mobile.zzzmobile.view.common.ZZZCommonActivity;
import kr.co.selrelix.mobile.zzzmobile.widget.ZZZToolbar;
import kr.co.selrelix.mobile.zzzmobile.widget.ZZZWebView;

public class LoginWebActivity extends ZZZCommonActivity {

    private ViewMapper mMapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String cerKey = intent.getStringExtra("cerKey");
        String userKey = intent.getStringExtra("userKey");
        String userId = intent.getStringExtra("userId");

        // Stays empty unless all three extras are present and non-empty, so a partial set loads
        // the main URL with no query at all.
        String paramData = "";
        if (cerKey != null && !"".equals(cerKey) && userKey != null && !"".equals(userKey) && userId != null && !"".equals(userId)) {

            // All three values are URL-encoded. UTF-8 is always supported, so the raw values are
            // never kept.
            try {
                cerKey = URLEncoder.encode(cerKey , "UTF-8");
                userKey = URLEncoder.encode(userKey , "UTF-8");
                userId = URLEncoder.encode(userId , "UTF-8");
            } catch (UnsupportedEncodingException uee) {
                uee.printStackTrace();
            }

            // For example, cerKey "a b", userKey "k" and userId "u1" give
            // "?cerKey=a+b&userKey=k&userId=u1", because URLEncoder turns a space into a plus
            // sign.
            paramData = "?cerKey=" + cerKey + "&userKey=" + userKey + "&userId=" + userId;
        }

        // The layout must be set before ViewMapper runs, or its findViewById calls return null.
        setContentView(R.layout.activity_common_web);
        mMapper = new ViewMapper(this);
        onViewInit(savedInstanceState);



        // Loaded only after onViewInit, so the bridge callbacks and background settings are in
        // place before the page starts.
        mMapper.webviewTop.loadUrl(ZZZEnvironment.URL.getMain() + paramData);

    }

    @Override
    protected void onViewInit(Bundle savedInstanceState) {

        mMapper.toolbar.attachActivity(this);
        // The toolbar is attached but hidden, so the web page fills the screen.
        mMapper.toolbar.setVisibility(View.GONE);
        mMapper.webviewTop.setBackgroundColor(Color.TRANSPARENT);
        mMapper.webviewTop.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Only finish has an effect; changePage, launchIspMobile and setTitle requests from the
        // page are ignored.
        mMapper.webviewTop.setWebViewBridgeCallbacks(new ZZZWebView.WebViewBridgeCallbacks() {
            @Override
            public void finish() {
                LoginWebActivity.this.finish();
            }

            @Override
            public void changePage(String addr) {

            }

            @Override
            public void launchIspMobile() {

            }

            @Override
            public void setTitle(String title) {

            }
        });
    }

    @Override
    protected WebView getWebview() {
        return mMapper.webviewTop;
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page in the web view while one exists, and leaves the activity
        // only at the start of its history.
        if (mMapper.webviewTop.canGoBack()) {
            mMapper.webviewTop.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private class ViewMapper {
        private ZZZToolbar toolbar;
        private ZZZWebView webviewTop;

        public ViewMapper(Activity root) {
            toolbar = (ZZZToolbar) root.findViewById(R.id.web_toolbar_toolbar);
            webviewTop = (ZZZWebView) root.findViewById(R.id.web_webview_top);
        }
    }
}

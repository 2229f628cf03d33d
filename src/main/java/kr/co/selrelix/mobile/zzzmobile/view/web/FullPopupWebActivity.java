/*
 * Full-screen popup that loads the URL from the "url" intent extra in a web view with the toolbar
 * hidden. The page can close the screen through the bridge's finish callback. Its launchIspMobile
 * call sets the ISP flag in PopupCommonActivity, and its title and page-change calls are ignored.
 * The back key steps through web history before leaving.
 */
package kr.co.selrelix.mobile.zzzmobile.view.web;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import kr.co.selrelix.mobile.zzzmobile.R;
import kr.co.selrelix.mobile.zzzmobile.view.common.PopupCommonActivity;
import kr.co.selrelix.mobile.zzzmobile.widget.ZZZToolbar;
import kr.co.selrelix.mobile.zzzmobile.widget.ZZZWebView;

public class FullPopupWebActivity extends PopupCommonActivity {
    private ViewMapper mMapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        mMapper = new ViewMapper(this);
        onViewInit(savedInstanceState);

        String url = getIntent().getStringExtra("url");
        mMapper.webviewTop.loadUrl(url);
    }

    @Override
    protected void onViewInit(Bundle savedInstanceState) {
        mMapper.toolbar.attachActivity(this);
        // The toolbar is attached and then hidden, so the web page fills the screen.
        mMapper.toolbar.setVisibility(View.GONE);
        mMapper.webviewTop.setWebViewBridgeCallbacks(new ZZZWebView.WebViewBridgeCallbacks() {
            @Override
            public void setTitle(String title) {

            }

            @Override
            public void changePage(String url) {

            }

            @Override
            public void launchIspMobile() {
                // Records in the base class, through setISP(true), that the page launched the ISP
                // mobile flow.
                FullPopupWebActivity.this.setISP(true);
            }

            @Override
            public void finish() {
                FullPopupWebActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key steps back through web history first and only leaves the screen when there
        // is none.
        if (mMapper.webviewTop.canGoBack()) {
            mMapper.webviewTop.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected WebView getWebview() {
        return mMapper.webviewTop;
    }

    private class ViewMapper {
        private ZZZToolbar toolbar;
        private ZZZWebView webviewTop;

        public ViewMapper(Activity activity) {
            toolbar = (ZZZToolbar) activity.findViewById(R.id.web_toolbar_toolbar);
            webviewTop = (ZZZWebView) activity.findViewById(R.id.web_webview_top);
        }
    }
}

/*
 * Shows the terms-of-use page in a web view under a titled toolbar. onCreate inflates the layout,
 * finds the toolbar and web view through ViewMapper, wires them in onViewInit and only then loads
 * the agreement URL from ZZZEnvironment. The base class reaches the same web view through
 * getWebview. Of the bridge callbacks, only finish acts: the page can close this screen, and the
 * title, page-change and ISP calls are ignored.
 */
package kr.co.selrelix.mobile.zzzmobile.view.setting;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import kr.co.selrelix.mobile.zzzmobile.R;
import kr.co.selrelix.mobile.zzzmobile.etc.ZZZEnvironment;
import kr.co.selrelix.mobile.zzzmobile.view.common.SubCommonActivity;
import kr.co.selrelix.mobile.zzzmobile.widget.ZZZToolbar;
import kr.co.selrelix.mobile.zzzmobile.widget.ZZZWebView;

public class AgreeMentActivity extends SubCommonActivity {
    private ViewMapper mMapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        // ViewMapper must be built after setContentView, because findViewById only finds views of
        // the inflated layout; built earlier, its fields would be null.
        mMapper = new ViewMapper(this);
        onViewInit(savedInstanceState);
        // The page loads after onViewInit, so the bridge callbacks are already in place when the
        // page starts.
        mMapper.webviewTop.loadUrl(ZZZEnvironment.URL.getAgreement());
    }

    @Override
    protected void onViewInit(Bundle savedInstanceState) {
        mMapper.toolbar.attachActivity(this);
        mMapper.toolbar.setTitle("이용 약관");

        mMapper.webviewTop.setWebViewBridgeCallbacks(new ZZZWebView.WebViewBridgeCallbacks() {
            @Override
            public void setTitle(String title) {

            }

            @Override
            public void changePage(String url) {

            }

            @Override
            public void launchIspMobile() {

            }

            // Lets the page close this screen through the web view bridge.
            @Override
            public void finish() {
                AgreeMentActivity.this.finish();
            }
        });
    }

    @Override
    protected WebView getWebview() {
        return mMapper.webviewTop;
    }

    private class ViewMapper {
        private ZZZToolbar toolbar;
        private ZZZWebView webviewTop;

        public ViewMapper(Activity activity) {
            toolbar = (ZZZToolbar) activity.findViewById(R.id.agreement_toolbar_toolbar);
            webviewTop = (ZZZWebView) activity.findViewById(R.id.agreement_webview_top);
        }
    }
}

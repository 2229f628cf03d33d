/*
 * Full-screen sub page under SubCommonActivity that loads the "url" extra into a zoomable web
 * view. The bridge records each reported page in mVisitUrl, which finish and back return as the
 * "visitUrl" result. When a child page launched with LAUNCHE_NEWPAGE returns, the current page
 * reloads if it is one of the listed pages.
 */
package kr.co.selrelix.mobile.zzzmobile.view.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import kr.co.selrelix.mobile.fw.util.AGLog;
import kr.co.selrelix.mobile.fw.util.StringUtil;
import kr.co.selrelix.mobile.fw.view.FileUploadWebView;
import kr.co.selrelix.mobile.zzzmobile.R;
import kr.co.selrelix.mobile.zzzmobile.etc.ZZZCode;
import kr.co.selrelix.mobile.zzzmobile.view.common.SubCommonActivity;
import kr.co.selrelix.mobile.zzzmobile.widget.ZZZToolbar;
import kr.co.selrelix.mobile.zzzmobile.widget.ZZZWebView;

public class SubWebActivity extends SubCommonActivity {

	private ViewMapper mMapper;
	/**
	 * Null until changePage first reports a page.
	 */
	private String mVisitUrl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_common_web);

		mMapper = new ViewMapper(this);
		onViewInit(savedInstanceState);

		String url = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");
		// There is no else branch; the default title set in onViewInit stays when the extra is
		// empty.
		if (!StringUtil.isNull(title)) {
			setTitle(title);
		}

		WebSettings webSettings = mMapper.webviewTop.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setDisplayZoomControls(false);

		mMapper.webviewTop.loadUrl(url);

	}

	@Override
	protected void onViewInit(Bundle savedInstanceState) {
		mMapper.toolbar.attachActivity(this);

		setTitle("\uafc8\uafb8\ub294 \ubaa8\ubc14\uc77c");

		mMapper.webviewTop.setWebViewBridgeCallbacks(new ZZZWebView.WebViewBridgeCallbacks() {
			@Override
			public void changePage(String url) {
				// Only records the page; unlike the popup variants, the back button is not toggled
				// here.
				mVisitUrl = url;

			}

			@Override
			public void setTitle(String title) {
				SubWebActivity.this.setTitle(title);
			}

			@Override
			public void finish() {
				SubWebActivity.this.finish();
			}

			@Override
			public void launchIspMobile() {
				setISP(true);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes file-chooser results to the web view when it supports uploads.
		if (getWebview() instanceof FileUploadWebView) {
			((FileUploadWebView) getWebview()).onActivityResult(requestCode, resultCode, data);
		}

		if (requestCode == ZZZCode.RequestCode.LAUNCHE_NEWPAGE) {
			AGLog.d(this, "onActivityResult.url : " + mVisitUrl);
			// Unlike PopupWebActivity, point_list.html reloads whatever page returned, and
			// cart.html and order_list.html also reload.
			if (mVisitUrl.contains("mypage.html") || mVisitUrl.contains("point_list.html") || mVisitUrl.contains("cart.html") || mVisitUrl.contains("order_list.html")) {
				AGLog.d(this, "onActivityResult.reload");
				mMapper.webviewTop.reload();
			}

		}
	}

	@Override
	public void finish() {
		// Every finish, including one requested by the bridge, reports the last page to the
		// caller.
		Intent intent = new Intent();
		intent.putExtra("visitUrl", mVisitUrl);
		setResult(Activity.RESULT_OK, intent);
		super.finish();
	}

	@Override
	public void onBackPressed() {
		if (mMapper.webviewTop.canGoBack()) {
			mMapper.webviewTop.goBack();
			return;
		}

		// Web history is used up, so the result is set before the default back handling closes the
		// activity.
		Intent intent = new Intent();
		intent.putExtra("visitUrl", mVisitUrl);
		setResult(Activity.RESULT_OK, intent);
		super.onBackPressed();


	}



	/**
	 * String overload of setTitle, posted to the UI thread like its counterparts.
	 */
	public void setTitle(final String title) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mMapper.toolbar.setTitle(title);

			}
		});
	}

	@Override
	protected WebView getWebview() {
		return mMapper.webviewTop;
	}

	/**
	 * Private, unlike the popup variants, so subclasses cannot reach these views.
	 */
	private class ViewMapper {
		private ZZZToolbar toolbar;
		private ZZZWebView webviewTop;

		public ViewMapper(Activity activity) {
			toolbar = (ZZZToolbar) activity.findViewById(R.id.web_toolbar_toolbar);
			webviewTop = (ZZZWebView) activity.findViewById(R.id.web_webview_top);
		}
	}



}

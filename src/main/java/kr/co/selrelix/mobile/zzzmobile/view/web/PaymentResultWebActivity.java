/*
 * Shows the outcome of an external payment app returning to this app through a deep link, whether
 * that link arrives at launch or while the activity is already open. The link's host picks the
 * path. "uplusispreturn" sends a local BR_LGUPLUS_ISP_RETURN broadcast carrying the "result" query
 * parameter and closes the activity. Any other host sends BR_INICIS_ISP_RETURN, decodes the "url"
 * parameter and loads it in the web view, or closes if it is missing. onCreate must build the
 * ViewMapper before onViewInit and onNewIntent, because both read it.
 */
package kr.co.selrelix.mobile.zzzmobile.view.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;

import kr.co.selrelix.mobile.fw.util.AGLog;
import kr.co.selrelix.mobile.fw.util.StringUtil;
import kr.co.selrelix.mobile.zzzmobile.R;
import kr.co.selrelix.mobile.zzzmobile.etc.ZZZCode;
import kr.co.selrelix.mobile.zzzmobile.etc.ZZZEnvironment;
import kr.co.selrelix.mobile.zzzmobile.view.common.PopupCommonActivity;
import kr.co.selrelix.mobile.zzzmobile.widget.ZZZToolbar;
import kr.co.selrelix.mobile.zzzmobile.widget.ZZZWebView;

public class PaymentResultWebActivity extends PopupCommonActivity {

	/**
	 * Holds the toolbar and web view, looked up once in onCreate after setContentView so that
	 * findViewById can find them.
	 */
	private ViewMapper mMapper;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_common_web);

		mMapper = new ViewMapper(this);
		onViewInit(savedInstanceState);

		// Sends the launching Intent down the same path as later deliveries, so the first return
		// link and any repeated one are handled the same way.
		onNewIntent(getIntent());

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// An Intent without a data URI has nothing to show, so the activity closes (the else
		// branch below).
		if (intent.getData() != null) {
			Uri paymentResultUri = intent.getData();
			String host = paymentResultUri.getHost();
			AGLog.d(this, "onNewIntent.Host : " + host);


			// Comparing against the literal keeps a null host from throwing; a null host takes the
			// else branch.
			if ("uplusispreturn".equals(host)) {
				final Intent uplusIntent = new Intent(ZZZEnvironment.Code.BR_LGUPLUS_ISP_RETURN);
				// getQueryParameter returns null when "result" is absent, so the receiver can get
				// a null extra.
				uplusIntent.putExtra(ZZZCode.Key.PAYMENT_RESULT, paymentResultUri.getQueryParameter("result"));
				LocalBroadcastManager.getInstance(this).sendBroadcast(uplusIntent);
				finish();

			} else {
				final Intent inicisIntent = new Intent(ZZZEnvironment.Code.BR_INICIS_ISP_RETURN);
				LocalBroadcastManager.getInstance(this).sendBroadcast(inicisIntent);

				String url = paymentResultUri.getQueryParameter("url");
				if (!StringUtil.isNull(url)) {
					// the returned url carries '?', '&' and '=' encoded as '@', '*' and '!'
					String myUrl = url.replaceAll("@", "?");
					// replaceAll takes a regex, and a bare * is a quantifier, so it is wrapped in
					// a character class; '@' and '!' need no escaping.
					myUrl = myUrl.replaceAll("[*]", "&");
					myUrl = myUrl.replaceAll("!", "=");

					AGLog.d(this, "myurl = " + myUrl);

					AGLog.d(this, "onNewIntent.url : " + url);

					mMapper.webviewTop.loadUrl(myUrl);
				} else {
					finish();
					return;
				}

			}

		} else {
			finish();
		}

	}

	@Override
	protected void onViewInit(Bundle savedInstanceState) {
		mMapper.toolbar.attachActivity(this);

		setTitle("\uafc8\uafb8\ub294 \ubaa8\ubc14\uc77c");

		// In this bridge, changePage turns the back button on and off to match the web history,
		// and launchIspMobile is ignored.
		mMapper.webviewTop.setWebViewBridgeCallbacks(new ZZZWebView.WebViewBridgeCallbacks() {
			@Override
			public void changePage(String url) {
				AGLog.d(PaymentResultWebActivity.this, "changePage.canGoBack : " + mMapper.webviewTop.canGoBack());
				setBackHomeButtonEnable(mMapper.webviewTop.canGoBack());

			}

			@Override
			public void setTitle(String title) {
				PaymentResultWebActivity.this.setTitle(title);
			}

			@Override
			public void finish() {
				AGLog.d(PaymentResultWebActivity.this, "WebViewBridgeCallBacks.finish");
				PaymentResultWebActivity.this.finish();
			}

			@Override
			public void launchIspMobile() {
				// do nothing
			}
		});


	}

	@Override
	public void onBackPressed() {
		// Back steps through the web history first and only leaves the activity once there is no
		// page to return to.
		if (mMapper.webviewTop.canGoBack()) {
			mMapper.webviewTop.goBack();
			return;
		}

		super.onBackPressed();


	}


	/**
	 * Overloads Activity.setTitle(CharSequence) rather than overriding it; String arguments such
	 * as the literal in onViewInit resolve here. The update is posted through runOnUiThread so
	 * callers on any thread can change the toolbar.
	 */
	public void setTitle(final String title) {
		super.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mMapper.toolbar.setTitle(title);

			}
		});
	}

	@Override
	protected WebView getWebview() {
		// Gives the base class access to this activity's web view.
		return mMapper.webviewTop;
	}

	protected ViewMapper getViewMapper() {
		return mMapper;
	}

	@Override
	protected boolean isAnimate() {
		return false;
	}

	/**
	 * Protected, so subclasses can reach the views through getViewMapper.
	 */
	protected class ViewMapper {
		protected ZZZToolbar toolbar;
		protected ZZZWebView webviewTop;

		public ViewMapper(Activity activity) {
			toolbar = (ZZZToolbar) activity.findViewById(R.id.web_toolbar_toolbar);
			webviewTop = (ZZZWebView) activity.findViewById(R.id.web_webview_top);
		}
	}



}

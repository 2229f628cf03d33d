package kr.co.selrelix.mobile.zzzmobile.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

import kr.co.selrelix.mobile.fw.util.AGLog;
import kr.co.selrelix.mobile.fw.view.FileUploadWebView;

/**
 * 결제 페이지용 WebView. http(s) 는 뷰 안에서 열고, intent:// 와 결제 앱 링크는 시스템에 넘긴다.
 * ISP 앱 링크는 launchISPMobile() 을 부른다.
 */
public class PaymentWebView extends FileUploadWebView {

	private static final String ISP_SCHEME = "ispmobile";
	private static final String ISP_PACKAGE = "kvp.jjy.MispAndroid320";

	public PaymentWebView(Context context) {
		super(context);
	}

	public PaymentWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PaymentWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * ISP 결제 앱으로 넘어갈 때 불린다.
	 */
	protected void launchISPMobile() {
	}

	public class PaymentWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			if (scheme == null || "http".equals(scheme) || "https".equals(scheme) || "javascript".equals(scheme) || "about".equals(scheme)) {
				return false;
			}

			Context context = view.getContext();
			Intent intent;
			try {
				intent = "intent".equals(scheme) ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME) : new Intent(Intent.ACTION_VIEW, uri);
			} catch (URISyntaxException e) {
				AGLog.e(this, e);
				return true;
			}

			String storePackage = intent.getPackage();
			if (ISP_SCHEME.equals(scheme)) {
				storePackage = ISP_PACKAGE;
				launchISPMobile();
			}

			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// 앱이 없으면 스토어의 설치 페이지로 보낸다.
				if (storePackage != null) {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + storePackage)));
				}
			}
			return true;
		}
	}
}

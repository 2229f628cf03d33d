package kr.co.selrelix.mobile.zzzmobile.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kr.co.selrelix.mobile.fw.dialog.AGDialogHelper;
import kr.co.selrelix.mobile.fw.dialog.ZZZDialogHelper;
import kr.co.selrelix.mobile.fw.manager.ActivityStackManager;
import kr.co.selrelix.mobile.fw.util.AGLog;
import kr.co.selrelix.mobile.fw.util.SystemUtil;
import kr.co.selrelix.mobile.fw.view.AGCommonActivity;
import kr.co.selrelix.mobile.fw.view.FileUploadWebView;
import kr.co.selrelix.mobile.zzzmobile.R;
import kr.co.selrelix.mobile.zzzmobile.etc.ZZZCode;
import kr.co.selrelix.mobile.zzzmobile.etc.ZZZEnvironment;
import kr.co.selrelix.mobile.zzzmobile.manager.IntentManager;
import kr.co.selrelix.mobile.zzzmobile.manager.PrefManager;

public class ZZZWebView extends PaymentWebView {

	/**
	 * Implemented by the host screen; the view calls it for page changes, finishing, titles and
	 * the ISP payment app launch.
	 */
	public interface WebViewBridgeCallbacks {
		public void launchIspMobile();
		public void finish();
		public void setTitle(String title);
		public void changePage(String url);
	}
	
	/**
	 * Null until setWebViewBridgeCallbacks is called. NativeJS checks for null, but the page
	 * client and launchISPMobile call it directly, so it must be set before the first page
	 * finishes loading.
	 */
	private WebViewBridgeCallbacks mCallbacks;
	
	/**
	 * Taken from the constructor's context, so the view can only be built with an
	 * AGCommonActivity; any other context fails the cast in init.
	 */
	private AGCommonActivity mAct;

	public ZZZWebView(Context context) {
		super(context);
		init(context);
	}
	
	public ZZZWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public ZZZWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@SuppressLint("SetJavaScriptEnabled") 
	private void init(Context context) {
		mAct = (AGCommonActivity) context;
		getSettings().setJavaScriptEnabled(true);
		getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		getSettings().setGeolocationEnabled(true);
		getSettings().setGeolocationDatabasePath(context.getFilesDir().getPath());
		
		// Exposes NativeJS to page scripts as window.Native; each method marked
		// @JavascriptInterface can be called from any page this view loads.
		addJavascriptInterface(new NativeJS(), "Native");
		
		setWebViewClient(mWebViewClient);
		setWebChromeClient(mWebChromeClient);
		
		// The mixed content and third-party cookie settings exist only from Lollipop on, so older
		// devices skip them.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			initLollipop();
		}
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)	
	private void initLollipop() {
		getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);		
	}
	
	public void setWebViewBridgeCallbacks(WebViewBridgeCallbacks callbacks) {
		mCallbacks = callbacks;
	}
	
	// Handles zzzmobile://newPage links; returns true when the link was consumed
	private boolean processZZZMobileScheme(Uri uri) {
		if("zzzmobile".equals(uri.getScheme()) && "newPage".equals(uri.getHost())) {
			String callUrl = uri.getQueryParameter("url");
			String callType = uri.getQueryParameter("type");
			String title = uri.getQueryParameter("title");
			// A missing finishOnBackground parameter reads as false; only the popup branch uses
			// it.
			boolean finishOnBackground = uri.getBooleanQueryParameter("finishOnBackground", false);
			
			AGLog.d("parsed.callUrl : " + callUrl + ", callType : " + callType + ", title : " + title + ", finishOnBackground : " + finishOnBackground);
			
			if("subpage".equals(callType)) {
				mAct.startActivityForResult(IntentManager.getSubWebIntent(mAct, callUrl, title), ZZZCode.RequestCode.LAUNCHE_NEWPAGE);
			} else if("popup".equals(callType)) {
				mAct.startActivityForResult(IntentManager.getPopupWebIntent(mAct, callUrl, title, finishOnBackground), ZZZCode.RequestCode.LAUNCHE_NEWPAGE);
			} else if("inapp".equals(callType)) {
				
				// For inapp, url holds a second URI whose own query carries the agreement screen's
				// parameters, so title and the rest are read from callUri, not from the zzzmobile
				// link.
				Uri callUri = Uri.parse(callUrl);
				String inappTitle = callUri.getQueryParameter("title");
				String link = callUri.getQueryParameter("link");
				String linktype = callUri.getQueryParameter("linktype");
				String url_android = callUri.getQueryParameter("url_android");
				String android_app_id = callUri.getQueryParameter("android_app_id");
				String mallId = callUri.getQueryParameter("mallId");
				String provider_name = callUri.getQueryParameter("provider_name");
								
				AGLog.d(this, "inappTitle = " + inappTitle);
				AGLog.d(this, "link = " + link);
				AGLog.d(this, "url_android = " + url_android);
				AGLog.d(this, "linktype = " + linktype);
				AGLog.d(this, "androidAppId = " + android_app_id);
				AGLog.d(this, "providerName = " + provider_name);
				AGLog.d(this, "mallId = " + mallId);

				mAct.startActivityForResult(IntentManager.getAgreementWebIntent(mAct, inappTitle, link, linktype, android_app_id, url_android, provider_name, mallId), ZZZCode.RequestCode.LAUNCHE_NEWPAGE);
				
			} else if("subpopup".equals(callType)) {
				mAct.startActivityForResult(IntentManager.getSubPopupWebIntent(mAct, callUrl, title), ZZZCode.RequestCode.LAUNCHE_NEWPAGE);
			} else if("fullpopup".equals(callType)) {
				mAct.startActivityForResult(IntentManager.getFullPopupWebIntent(mAct, callUrl), ZZZCode.RequestCode.LAUNCHE_NEWPAGE);
			} else if("browser".equals(callType)) {
				mAct.startActivity(IntentManager.getSystemBrowserIntent(mAct, callUrl));
			} else if("main".equals(callType)) {
				// Only a page of the app's own site may hand over the access token
				String pageHost = getUrl() == null ? null : Uri.parse(getUrl()).getHost();
				// Returning true still consumes the link, so a main request from another host
				// neither loads anything nor stores a token.
				if(!Uri.parse(ZZZEnvironment.URL.getRootUrl()).getHost().equals(pageHost)) {
					return true;
				}
				
				String leftMenu = uri.getQueryParameter("leftmenu");
				String rightMenu1 = uri.getQueryParameter("rightmenu1");
				String rightMenu2 = uri.getQueryParameter("rightmenu2");
				String me = uri.getQueryParameter("me");
				String gid = uri.getQueryParameter("gid");
				
				String accessToken = uri.getQueryParameter("access_token");
				// A link without access_token passes null to PrefManager.
				PrefManager.setAccessToken(accessToken);

				AGLog.d(this, "accessToken set");
				
				mAct.startActivity(IntentManager.getMainIntent(mAct, callUrl, leftMenu, rightMenu1, rightMenu2, me, gid));
			
			} else if("setting".equals(callType)) {
				mAct.startActivity(IntentManager.getSettingIntent(mAct));
			
			} else {
				// An unknown type returns false, so the payment client handles the URL instead.
				return false;
			}
			return true;
		}
		return false;
	}	
	
	WebViewClient mWebViewClient = new PaymentWebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			AGLog.d(this, "shouldOverrideUrlLoading : " + url);
			final Uri uri = Uri.parse(url);
			// Returning true stops the WebView from loading the zzzmobile link itself.
			if(processZZZMobileScheme(uri)) {
				return true;
			} else {
				return super.shouldOverrideUrlLoading(view, url);
			}
		};		
				
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			AGLog.d(this, "onPageStarted : " + url);
			// A substring match anywhere in the URL; the two settings are never reset here, so
			// they stay on for later pages in this view.
			if(url.indexOf("siren24.com") >= 0) {
				AGLog.d(this, "siren24");
				getSettings().setLoadWithOverviewMode(true);
				getSettings().setUseWideViewPort(true);
			}
			// Shown on each page start and hidden again in onPageFinished.
			mAct.showLoadingDialog();
		};
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			AGLog.d(this, "onPageFinished : " + url);
			// Reports every finished URL to the host; mCallbacks must already be set.
			mCallbacks.changePage(url);
			mAct.hideLoadingDialog();
		};
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			AGLog.e(this, "onReceivedError.errorCode : " + errorCode + ", description : " + description + ", failingUrl : " + failingUrl);
			// Replaces the WebView's own error page before the dialog asks whether to retry.
			loadUrl("about:blank");
							
			AGDialogHelper.newInstance(mAct)
				.alert(R.string.message_error_webview_timeout, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Retries the captured failing URL, not whatever is loaded at the time of
						// the click.
						loadUrl(failingUrl);
					}
				}, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Declining the retry closes the host screen.
						mCallbacks.finish();
					}
				});
		};
	};
	
	
	@Override
	public void loadUrl(String url) {
		super.loadUrl(url);
		AGLog.d(this, "zzzWebView loadUrl = " + url);
	}
	
	@Override
	public void reload() {
		super.reload();
		AGLog.d(this, "zzzWebView reload");
	}
	
	@Override
	protected void launchISPMobile() {
		// Overrides the PaymentWebView hook and hands the ISP app launch to the host screen.
		mCallbacks.launchIspMobile();
	}
	
	private WebChromeClient mWebChromeClient = new FileUploadWebView.FileUploadWebChormeClient() {
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			ZZZDialogHelper.newInstance(mAct).alertYesNo(origin + " 에서 현재 위치를 사용하려고 합니다. 허용하시겠습니까?", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The final false means the choice is not kept, so the same origin is asked
					// again on its next request.
					callback.invoke(origin, true, false);
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					callback.invoke(origin, false, false);
				}
			});
		}
		
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			// The page's script stays blocked until result.confirm() runs from the button;
			// returning true tells the WebView not to show its own dialog.
			ZZZDialogHelper.newInstance(mAct).alert(message, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					result.confirm();
				}
			});
			return true;
		}
		
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			// Yes maps to confirm() and No to cancel(), which the page's confirm() sees as true
			// and false.
			ZZZDialogHelper.newInstance(mAct).alertYesNo(message, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					result.confirm();
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					result.cancel();
				}
			});
			return true;
		}
		
	};
	
	/**
	 * When called from script these methods run on a WebView bridge thread, not the UI thread;
	 * reload therefore posts its work to the UI thread, where WebView methods must be called.
	 */
	private class NativeJS {
		
		@JavascriptInterface	
		public void finish() {
			AGLog.d(this, "NativeJS finish");
			if(mCallbacks != null) {
				mCallbacks.finish();
			}
		}
		
		@JavascriptInterface	
		public void setTitle(String title) {
			if(mCallbacks != null) {
				mCallbacks.setTitle(title);
			}
		}
		
		@JavascriptInterface
		public void showLoadingDialog() {
			mAct.showLoadingDialog();
		}
		
		@JavascriptInterface
		public void hideLoadingDialog() {
			mAct.hideLoadingDialog();
		}
		
		
		@JavascriptInterface
		public void restart() {
			AGLog.d(this, "restart");
			// Finishes the stacked activities, then starts the intro screen from mAct, which was
			// just asked to finish.
			ActivityStackManager.finishApp();
			mAct.startActivity(IntentManager.getIntroIntent(mAct));
		}
		
		
		@JavascriptInterface
		public void refreshMainPage() {
			AGLog.d(this, "refreshMainPage");
			final Intent intent = new Intent(ZZZEnvironment.Code.BR_REFRESH_MAINPAGE);
			// A local broadcast, so only receivers registered in this app for BR_REFRESH_MAINPAGE
			// get it.
			LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
		}
		
		@JavascriptInterface
		public int getDeviceWidth() {
			AGLog.d(this, "getDeviceWidth");
			// Returns physical pixels, not the CSS pixels the page lays out in.
			return SystemUtil.getDisplayMetrics(getContext()).widthPixels;
		}
		
		@JavascriptInterface
		public void reload() {
			AGLog.d(this, "reload");
			mAct.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					ZZZWebView.this.reload();
				}
			});
		}
		
		@JavascriptInterface
		public void log(String message) {
			AGLog.d(this, "log");
			// Opens a popup screen that carries the script's message rather than writing it to the
			// log.
			mAct.startActivity(IntentManager.getPopupLog(mAct, message));
		}
		
	} 
	
}

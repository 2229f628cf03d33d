/*
 * Keeps a static handle to the application and routes java.net cookie handling through the WebView
 * cookie manager. setUseSyncCookie installs WebkitCookieManagerProxy as the default CookieHandler,
 * so Set-Cookie headers seen by java.net connections are copied into the WebView store, and
 * requests read their cookies back from it. With persistence on, matching Set-Cookie values are
 * also saved in shared preferences under "Cookie_" plus mDomain and replayed into the WebView
 * store. setDomain should run before setUseSyncCookie(true), since the replay and the saves both
 * use mDomain.
 */
package kr.co.selrelix.mobile.fw.application;

import android.app.Application;
import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.File;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import kr.co.selrelix.mobile.fw.util.SharedPreferencesUtil;
import kr.co.selrelix.mobile.fw.util.StringUtil;

@SuppressWarnings("deprecation")
public class AGApplication extends Application {
	private boolean mIsUsePersistentCookie = false;
	private String mDomain = "";
	private static AGApplication mAppInstance;

	/**
	 * Null until onCreate has run.
	 */
	public static AGApplication getInstance() {
		return mAppInstance;
	}

	@Override
	public void onCreate() {
		mAppInstance = this;
	}

	public Context getContext() {
		return getApplicationContext();
	}

	public void setUseSyncCookie(boolean persistent) {
		this.mIsUsePersistentCookie = persistent;
		setUpCookieManager();
		if (persistent) {
			initWebViewPersistentCookie();
		}
	}

	/**
	 * The external cache dir, or the internal one while external storage is unavailable.
	 */
	public String getDefaultCacheDir() {
		File dir = getApplicationContext().getExternalCacheDir();
		return (dir != null ? dir : getApplicationContext().getCacheDir()).getAbsolutePath();
	}

	public void setDomain(String domain) {
		this.mDomain = domain;
	}

	public void trustAllHosts() {
		try {
			// Null arguments give the platform's default key and trust managers; the resulting
			// factory becomes the default for later HttpsURLConnections, and any failure is only
			// printed.
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, null, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initWebViewPersistentCookie() {
		CookieManager cookieManager = CookieManager.getInstance();
		// Saved values are replayed with mDomain as the URL; null entries are skipped.
		List<String> listStrCookie = SharedPreferencesUtil.getListSharedPreference(this, "Cookie_" + mDomain);
		for (String item : listStrCookie) {
			if (item != null)
				cookieManager.setCookie(mDomain, item);
		}

	}

	private void setUpCookieManager() {
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().setAcceptCookie(true);
		// The proxy constructor ignores the store argument and passes null, so java.net keeps its
		// own in-memory store alongside the WebView one.
		CookieHandler.setDefault(new WebkitCookieManagerProxy(null, java.net.CookiePolicy.ACCEPT_ALL));
	}

	/**
	 * Bridges java.net cookie handling to the WebView cookie manager.
	 */
	public class WebkitCookieManagerProxy extends java.net.CookieManager {
		private CookieManager webkitCookieManager = CookieManager.getInstance();

		public WebkitCookieManagerProxy() {
			// A null policy makes java.net.CookieManager fall back to ACCEPT_ORIGINAL_SERVER.
			this(null, null);
		}

		WebkitCookieManagerProxy(CookieStore store, CookiePolicy cookiePolicy) {
			super(null, cookiePolicy);
		}

		public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
			// This keeps the java.net store updated, though get reads only the WebView store.
			super.put(uri, responseHeaders);

			if ((uri == null) || (responseHeaders == null))
				return;

			String url = uri.toString();

			for (String headerKey : responseHeaders.keySet()) {
				// Header names are matched case-insensitively here, unlike the exact "Set-Cookie"
				// lookup used for persistence.
				if ((headerKey == null) || !(headerKey.equalsIgnoreCase("Set-Cookie2") || headerKey.equalsIgnoreCase("Set-Cookie")))
					continue;

				for (String headerValue : responseHeaders.get(headerKey)) {
					webkitCookieManager.setCookie(url, headerValue);
				}
			}

			if (mIsUsePersistentCookie) {
				// Only the exact "Set-Cookie" key is persisted. When a domain is set, values not
				// containing it are dropped. The saved list keeps earlier cookies; a new value
				// replaces the saved one of the same name.
				if (responseHeaders != null && responseHeaders.get("Set-Cookie") != null) {
					List<String> list = SharedPreferencesUtil.getListSharedPreference(getApplicationContext(), "Cookie_" + mDomain);
					for (String headerValue : responseHeaders.get("Set-Cookie")) {
						if (StringUtil.isNull(mDomain) || headerValue.contains(mDomain)) {
							// For "sid=abc; Path=/" the name is "sid=", so a saved "sid=old" is
							// removed while "sido=x" is kept.
							String name = headerValue.split("=", 2)[0] + "=";
							for (Iterator<String> it = list.iterator(); it.hasNext();) {
								String saved = it.next();
								if (saved == null || saved.startsWith(name)) it.remove();
							}
							list.add(headerValue);
						}
					}
					SharedPreferencesUtil.putSharedPreference(getApplicationContext(), "Cookie_" + mDomain, list);
				}
			}
		}

		public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {
			// make sure our args are valid
			if ((uri == null) || (requestHeaders == null))
				throw new IllegalArgumentException("Argument is null");

			String url = uri.toString();
			// Only the WebView cookie string is returned, as a single "Cookie" header; an empty
			// map means no cookie is stored for the URL.
			Map<String, List<String>> cookies = new HashMap<String, List<String>>();

			String webkitCookie = webkitCookieManager.getCookie(url);

			if (webkitCookie != null)
				cookies.put("Cookie", Arrays.asList(webkitCookie));
			// return it
			return cookies;
		}

		public CookieStore getCookieStore() {
			// Callers asking for the store get UnsupportedOperationException.
			throw new UnsupportedOperationException();
		}
	}
}

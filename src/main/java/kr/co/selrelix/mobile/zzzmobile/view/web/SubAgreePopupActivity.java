/*
 * Variant of AgreementWebActivity for use as a sub popup. After creation it detaches the popup
 * back-stack listener and installs a bridge that only forwards title and finish requests. It
 * always enables the back button and creates its menu without adding items.
 */
package kr.co.selrelix.mobile.zzzmobile.view.web;

import android.os.Bundle;
import android.view.Menu;

import kr.co.selrelix.mobile.zzzmobile.widget.ZZZWebView;

public class SubAgreePopupActivity extends AgreementWebActivity {

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after the parent's onCreate, so it replaces the listener and bridge the parent
		// already set up.
		getSupportFragmentManager().removeOnBackStackChangedListener(getPopupBackStackChangedListener());
		getViewMapper().webviewTop.setWebViewBridgeCallbacks(new ZZZWebView.WebViewBridgeCallbacks() {
			@Override
			public void changePage(String url) {

			}

			@Override
			public void setTitle(String title) {
				SubAgreePopupActivity.this.setTitle(title);
			}

			@Override
			public void finish() {
				SubAgreePopupActivity.this.finish();
			}

			@Override
			public void launchIspMobile() {
				// do nothing
			}
		});
		// Enabled at all times, because the new changePage no longer ties the button to the web
		// history.
		setBackHomeButtonEnable(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without calling super, so no superclass menu items are added.
		return true;
	}

}

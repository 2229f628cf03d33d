/*
 * Popup screen for changing the lock password. It reuses the lock settings layout, titles the
 * toolbar, and hosts LockSettingFragment as the first step. The back arrow, the menu up action,
 * and the open and close animations come from PopupCommonActivity. It has no WebView, so
 * getWebview returns null.
 */
package kr.co.selrelix.mobile.zzzmobile.view.lock;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import kr.co.selrelix.mobile.zzzmobile.R;
import kr.co.selrelix.mobile.zzzmobile.view.common.PopupCommonActivity;
import kr.co.selrelix.mobile.zzzmobile.widget.ZZZToolbar;

public class LockSettingActivity extends PopupCommonActivity
{

	private ViewMapper	mMapper;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_locksetting );
		mMapper = new ViewMapper( this );
		onViewInit( savedInstanceState );
	}

	@Override
	protected void onViewInit( Bundle savedInstanceState )
	{
		mMapper.toolbar.attachActivity( this );
		mMapper.toolbar.setTitle( "잠금 설정" );;
		initFragment();
	}

	private void initFragment()
	{
		// This is the same container id LockActivity uses, because both inflate
		// activity_locksetting.
		setFragmentId( R.id.lockscreen_layout_fragment );
		setFragment( LockSettingFragment.newInstance() );
	}

	/************************************************************************************************************************************************/
	/************************************************************* Inner-class Area ****************************************************************/
	/************************************************************************************************************************************************/
	@Override
	protected WebView getWebview()
	{
		return null;
	}

	private class ViewMapper
	{
		private ZZZToolbar	toolbar;

		public ViewMapper( Activity parent )
		{
			// The toolbar id matches LockActivity's because the layout is shared.
			toolbar = (ZZZToolbar) parent.findViewById( R.id.lockscreen_toolbar_toolbar );
		}
	}
}

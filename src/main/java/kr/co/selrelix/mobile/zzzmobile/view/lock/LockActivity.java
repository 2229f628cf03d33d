/*
 * Lock screen that reuses the lock settings layout, titles the toolbar, and hosts
 * LockStep1Fragment in lockscreen_layout_fragment. The up arrow is hidden and the back key is
 * ignored, so neither gives a way out of this screen. It has no WebView, so getWebview returns
 * null.
 */
package kr.co.selrelix.mobile.zzzmobile.view.lock;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import kr.co.selrelix.mobile.zzzmobile.R;
import kr.co.selrelix.mobile.zzzmobile.view.common.SubCommonActivity;
import kr.co.selrelix.mobile.zzzmobile.widget.ZZZToolbar;

public class LockActivity extends SubCommonActivity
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
	protected void onPostCreate( Bundle savedInstanceState )
	{
		super.onPostCreate( savedInstanceState );
		// Undoes the up arrow that SubCommonActivity.onPostCreate shows.
		getSupportActionBar().setDisplayHomeAsUpEnabled( false );
	}

	@Override
	protected void onViewInit( Bundle savedInstanceState )
	{
		// The toolbar is attached to the activity before its title is set, as in the other lock
		// screens.
		mMapper.toolbar.attachActivity( this );
		mMapper.toolbar.setTitle( "꾸꾸는 모바일" );
		initFragment();
	}

	private void initFragment()
	{
		// The container id is set first, and the lock step fragment is then placed in it.
		setFragmentId( R.id.lockscreen_layout_fragment );
		setFragment( LockStep1Fragment.newInstance() );
	}

	/**
	 * Neither the base back handling nor the sub exit animation runs, so the back key does nothing
	 * here.
	 */
	@Override
	public void onBackPressed()
	{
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
			// The toolbar id comes from activity_locksetting, the layout shared with
			// LockSettingActivity.
			toolbar = (ZZZToolbar) parent.findViewById( R.id.lockscreen_toolbar_toolbar );
		}
	}
}

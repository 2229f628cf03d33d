/*
 * Base for popup-style screens. Opening plays the popup enter animation, or no animation when a
 * subclass overrides isAnimate to return false, and closing by finish or back plays the matching
 * exit animation. A back-stack listener, registered in onCreate, shows the toolbar up arrow only
 * while fragments sit on the support back stack. onPostCreate hides the arrow at the start. The
 * popup menu's up action closes the whole activity.
 */
package kr.co.selrelix.mobile.zzzmobile.view.common;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;

import kr.co.selrelix.mobile.fw.util.AGLog;
import kr.co.selrelix.mobile.zzzmobile.R;

public abstract class PopupCommonActivity extends ZZZCommonActivity
{
	/**
	 * Shows the popup back arrow only while the support back stack has entries. For example,
	 * adding one entry gives a count of 1, so the arrow is shown, and popping back to 0 hides it
	 * again.
	 */
	private FragmentManager.OnBackStackChangedListener	mBackStackChangedListener	= new FragmentManager.OnBackStackChangedListener()
																		{
																			@Override
																			public void onBackStackChanged()
																			{
																				setBackHomeButtonEnable( getSupportFragmentManager().getBackStackEntryCount() > 0 );
																			}
																		};

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		if ( isAnimate() )
			overridePendingTransition( R.anim.popup_enter, R.anim.start_exit );
		else
			overridePendingTransition( 0, 0 );
		getSupportFragmentManager().addOnBackStackChangedListener( mBackStackChangedListener );
	}

	@Override
	protected void onPostCreate( Bundle savedInstanceState )
	{
		super.onPostCreate( savedInstanceState );
		// Hidden at start because nothing has been pushed yet. Later back-stack changes toggle it
		// through mBackStackChangedListener.
		setBackHomeButtonEnable( false );
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		getMenuInflater().inflate(R.menu.popup, menu);

		return super.onCreateOptionsMenu( menu );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		// The base result is ignored, and true is returned for every item, so every menu event
		// counts as handled here.
		super.onOptionsItemSelected( item );
		if ( item.getItemId() == R.id.action_up )
		{
			AGLog.d( this , "onOptionsItemSelected.finish" );
			finish();
		}
		return true;
	}

	@Override
	public void finish()
	{
		animateFinish();
		super.finish();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// The transition is overridden after the base back handling, so it applies to the close
		// that handling starts.
		animateFinish();
	}

	protected void setBackHomeButtonEnable( boolean enable )
	{
		if ( enable == false )
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled( false );
		}
		else
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled( true );
			getSupportActionBar().setHomeAsUpIndicator( R.drawable.selector_popup_back );
		}
	}

	protected FragmentManager.OnBackStackChangedListener getPopupBackStackChangedListener()
	{
		return mBackStackChangedListener;
	}

	private void animateFinish()
	{
		// With isAnimate false, no exit transition is set here.
		if ( isAnimate() )
			overridePendingTransition( R.anim.end_enter, R.anim.popup_exit );
	}

	/**
	 * Subclasses return false to open with no transition (0, 0) and to skip the exit transition.
	 */
	protected boolean isAnimate()
	{
		return true;
	}
}

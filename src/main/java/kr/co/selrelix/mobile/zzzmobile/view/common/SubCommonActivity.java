/*
 * Base for pushed sub screens. It slides in with the sub enter animation and uses the navigation
 * back arrow as the toolbar up indicator. It plays the sub exit animation whenever it closes
 * through finish or the back key.
 */
package kr.co.selrelix.mobile.zzzmobile.view.common;

import android.os.Bundle;

import kr.co.selrelix.mobile.zzzmobile.R;

public abstract class SubCommonActivity extends ZZZCommonActivity
{
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		overridePendingTransition( R.anim.sub_enter, R.anim.start_exit );
	}

	@Override
	protected void onPostCreate( Bundle savedInstanceState )
	{
		super.onPostCreate( savedInstanceState );
		getSupportActionBar().setDisplayHomeAsUpEnabled( true );
		getSupportActionBar().setHomeAsUpIndicator( R.drawable.selector_navi_back );
	}

	@Override
	public void finish()
	{
		// The exit transition is set before super.finish, so it is in place when the activity
		// leaves.
		animateFinish();
		super.finish();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Set after the base back handling, so the close it starts uses the sub exit animation.
		animateFinish();
	}

	private void animateFinish()
	{
		overridePendingTransition( R.anim.end_enter, R.anim.sub_exit );
	}
}

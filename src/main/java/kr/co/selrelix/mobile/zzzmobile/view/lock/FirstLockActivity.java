/*
 * Entry lock screen. It inflates the lock layout, attaches the custom toolbar, and hosts
 * FirstLockFragment, which checks the entered password. The up arrow is hidden. The back key exits
 * the whole app through ActivityStackManager only when it is pressed twice within two seconds. The
 * screen has no WebView, so getWebview returns null.
 */
package kr.co.selrelix.mobile.zzzmobile.view.lock;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

import kr.co.selrelix.mobile.fw.manager.ActivityStackManager;
import kr.co.selrelix.mobile.zzzmobile.R;
import kr.co.selrelix.mobile.zzzmobile.view.common.SubCommonActivity;
import kr.co.selrelix.mobile.zzzmobile.widget.ZZZToolbar;

public class FirstLockActivity extends SubCommonActivity
{

	private ViewMapper	mMapper;
	private Toast		toast;
	/**
	 * Time in ms of the last back press that showed the guide. Starting at 0 means the first press
	 * always shows the guide.
	 */
	private long		backKeyPressedTime	= 0;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_lock );
		mMapper = new ViewMapper( this );
		onViewInit( savedInstanceState );
	}

	@Override
	protected void onPostCreate( Bundle savedInstanceState )
	{
		super.onPostCreate( savedInstanceState );
		// Runs after SubCommonActivity.onPostCreate has turned the up arrow on, so this call hides
		// it again.
		getSupportActionBar().setDisplayHomeAsUpEnabled( false );
	}

	@Override
	protected void onViewInit( Bundle savedInstanceState )
	{
		mMapper.toolbar.attachActivity( this );
		setTitle( "꾸꾸는 모바일" );
		initFragment();
	}

	@Override
	public void onBackPressed()
	{
		// 2초 내에 뒤로가기 버튼을 한번 더 클릭 시 앱 종료
		if ( System.currentTimeMillis() > backKeyPressedTime + 2000 )
		{
			// super is never called, so back never simply closes this screen. For example, a first
			// press at t=10,000 stores 10,000 and shows the guide. A second press at 11,500 or at
			// exactly 12,000 exits, while a press at 12,500 stores a new time and shows the guide
			// again.
			backKeyPressedTime = System.currentTimeMillis();
			showGuide();
			return;
		}
		if ( System.currentTimeMillis() <= backKeyPressedTime + 2000 )
		{
			// The exit branch is reached only after an earlier press ran showGuide, so toast has
			// been set by then.
			toast.cancel();
			ActivityStackManager.finishApp();
		}
	}

	public void showGuide()
	{
		toast = Toast.makeText( this , "'뒤로'버튼을 한번 더 누르시면 종료됩니다." , Toast.LENGTH_SHORT );
		toast.show();
	}

	private void initFragment()
	{
		// The container id is set first, and the first lock fragment is then placed into
		// lock_layout_fragment.
		setFragmentId( R.id.lock_layout_fragment );
		setFragment( FirstLockFragment.newInstance() );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		int id = item.getItemId();
		if ( id == R.id.action_settings )
		{
			// The settings item is consumed with no action. Other items fall through to
			// ZZZCommonActivity, where home acts as a back press.
			return true;
		}
		return super.onOptionsItemSelected( item );
	}

	public void setTitle( String title )
	{
		// A String overload beside Activity.setTitle(CharSequence) that writes to the custom
		// toolbar. It needs mMapper, so it works only after onCreate has built the mapper.
		mMapper.toolbar.setTitle( title );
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
		private WebView		webviewTop;

		public ViewMapper( Activity parent )
		{
			toolbar = (ZZZToolbar) parent.findViewById( R.id.lock_toolbar_toolbar );
		}
	}
}

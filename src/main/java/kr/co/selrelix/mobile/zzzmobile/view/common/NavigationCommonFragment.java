package kr.co.selrelix.mobile.zzzmobile.view.common;

public abstract class NavigationCommonFragment extends ZZZCommonFragment
{
	public interface NavigationDrawerCallbacks
	{
		// Called when an item in the navigation drawer is selected.
		void onNavigationDrawerItemSelected( int position, String title );
	}
}

/*
 * Default framework hooks for the app's fragments: onAction returns null and onRefresh does
 * nothing.
 */
package kr.co.selrelix.mobile.zzzmobile.view.common;

import kr.co.selrelix.mobile.fw.view.AGCommonFragment;

public abstract class ZZZCommonFragment extends AGCommonFragment
{
	@Override
	public Object onAction( int actionId , Object extras )
	{
		return null;
	}

	@Override
	public void onRefresh()
	{
	}
}

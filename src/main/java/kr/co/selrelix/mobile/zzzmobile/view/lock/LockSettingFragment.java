/*
 * First step of changing the lock. The user re-enters the current password, which is compared with
 * the one PrefManager stores. A match adds LockSettingStep1Fragment through the host activity,
 * where the new password is entered. A mismatch shows the warning text and calls initRemove on the
 * pad.
 */
package kr.co.selrelix.mobile.zzzmobile.view.lock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kr.co.selrelix.mobile.zzzmobile.R;
import kr.co.selrelix.mobile.zzzmobile.manager.PrefManager;
import kr.co.selrelix.mobile.zzzmobile.view.common.ZZZCommonFragment;
import kr.co.selrelix.mobile.zzzmobile.widget.ZZZPasswordEdit;

public class LockSettingFragment extends ZZZCommonFragment
{
	private ViewMapper						mMapper;
	private ZZZPasswordEdit.PasswordCallbacks	mCallbacks;

	public static LockSettingFragment newInstance()
	{
		LockSettingFragment fragment = new LockSettingFragment();
		return fragment;
	}

	@Override
	public View onCreateView( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState )
	{
		View view = inflater.inflate( R.layout.fragment_locksetting , container , false );
		// Built before onViewInit, whose callback reads the mapper's views.
		mMapper = new ViewMapper( view );
		onViewInit( view );
		return view;
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState )
	{
		super.onActivityCreated( savedInstanceState );
		onRefresh();

	}

	@Override
	public void onResume()
	{
		super.onResume();

	}

	@Override
	protected View onViewInit( View view )
	{
		mMapper.editView.getEditText();
		mMapper.editView.setPasswordCallbacks( new ZZZPasswordEdit.PasswordCallbacks()
		{

			@Override
			public void appendPw( String password )
			{

				// An exact equals against the stored value, read again on every attempt, so any
				// difference in case or length goes to the mismatch branch.
				if ( PrefManager.getMyPassword().equals( password ) )
				{
					// The next step is added through the host activity, which is
					// LockSettingActivity in this flow.
					getAGActivity().addFragment( LockSettingStep1Fragment.newInstance() , false , false );
				}
				else
				{
					// The warning is shown, and the pad is passed to initRemove before the next
					// attempt.
					mMapper.textviewCheck.setVisibility( View.VISIBLE );
					mMapper.editView.initRemove();
				}

			}
		} );
		return view;
	}

	private class ViewMapper
	{
		private ZZZPasswordEdit	editView;
		private TextView		textviewCheck;

		public ViewMapper( View parent )
		{
			// These ids belong to fragment_locksetting, not to the step layouts.
			editView = (ZZZPasswordEdit) parent.findViewById( R.id.locksetting_layout_password_edit );
			textviewCheck = (TextView) parent.findViewById( R.id.locksetting_textview_check );
		}
	}
}

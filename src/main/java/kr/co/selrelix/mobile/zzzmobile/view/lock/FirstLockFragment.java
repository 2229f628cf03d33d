/*
 * First lock step. It shows the password pad and compares each submitted password with the one
 * PrefManager stores. On a match it sets LOCKPASSWPRD_OK as the host activity's result and
 * finishes that activity, so a caller that started it for a result receives that code. On a
 * mismatch it shows the warning text and calls initRemove on the pad. The mapper is built in
 * onCreateView before onViewInit, which reads its fields.
 */
package kr.co.selrelix.mobile.zzzmobile.view.lock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kr.co.selrelix.mobile.fw.util.AGLog;
import kr.co.selrelix.mobile.fw.util.StringUtil;
import kr.co.selrelix.mobile.zzzmobile.R;
import kr.co.selrelix.mobile.zzzmobile.etc.ZZZEnvironment;
import kr.co.selrelix.mobile.zzzmobile.manager.PrefManager;
import kr.co.selrelix.mobile.zzzmobile.view.common.ZZZCommonFragment;
import kr.co.selrelix.mobile.zzzmobile.widget.ZZZPasswordEdit;

public class FirstLockFragment extends ZZZCommonFragment
{
	private ViewMapper	mMapper;

	public static FirstLockFragment newInstance()
	{
		FirstLockFragment fragment = new FirstLockFragment();
		return fragment;
	}

	@Override
	public View onCreateView( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState )
	{
		View view = inflater.inflate( R.layout.fragment_lock_step1 , container , false );
		// Must come before onViewInit, which dereferences mMapper's views.
		mMapper = new ViewMapper( view );
		onViewInit( view );
		return view;
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState )
	{
		super.onActivityCreated( savedInstanceState );
		// Calls the onRefresh hook; unless a subclass overrides it, this is the empty default from
		// ZZZCommonFragment.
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

				AGLog.d( FirstLockFragment.this , "appendPw" );

				// When StringUtil.isNull reports no stored password, every entry goes to the
				// mismatch branch. The comparison is an exact equals on each attempt.
				if ( !StringUtil.isNull( PrefManager.getMyPassword() ) && PrefManager.getMyPassword().equals( password ) )
				{
					// Result is set before finish so it travels with the closing activity.
					getActivity().setResult( ZZZEnvironment.ResultCode.LOCKPASSWPRD_OK );
					AGLog.d( FirstLockFragment.this , "appendPw.passwordOk : 100" );
					getActivity().finish();
				}
				else
				{
					// The warning is made visible here, and this code never hides it again.
					mMapper.textviewCheck.setVisibility( View.VISIBLE );
					mMapper.editView.initRemove();
				}

			}
		} );
		return view;
	}

	@Override
	public void showLoadingDialog()
	{
		// Both loading-dialog calls are delegated to the host activity.
		getAGActivity().showLoadingDialog();
	}

	@Override
	public void hideLoadingDialog()
	{
		getAGActivity().hideLoadingDialog();
	}

	private class ViewMapper
	{
		private ZZZPasswordEdit	editView;
		private TextView		textviewCheck;

		public ViewMapper( View parent )
		{
			editView = (ZZZPasswordEdit) parent.findViewById( R.id.lock_layout_password_edit );
			textviewCheck = (TextView) parent.findViewById( R.id.lock_step1_textview_check );
		}
	}
}

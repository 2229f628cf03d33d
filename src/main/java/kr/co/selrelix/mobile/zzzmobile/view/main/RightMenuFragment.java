/*
 * Builds the right drawer content: a tab host with up to two tabs, one per non-empty category JSON
 * string, plus settings, my-page and customer-support buttons. newInstance stores both strings in
 * the arguments and onCreate reads them back. onCreateView inflates the layout, builds the
 * ViewMapper and calls onViewInit, which sets up the tabs and button listeners. Each tab hosts a
 * RightMenuTabFragment that receives its JSON under the "ARG" key.
 */
package kr.co.selrelix.mobile.zzzmobile.view.main;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import kr.co.selrelix.mobile.fw.util.StringUtil;
import kr.co.selrelix.mobile.zzzmobile.R;
import kr.co.selrelix.mobile.zzzmobile.etc.ZZZEnvironment;
import kr.co.selrelix.mobile.zzzmobile.manager.IntentManager;
import kr.co.selrelix.mobile.zzzmobile.view.common.NavigationCommonFragment;
import kr.co.selrelix.mobile.zzzmobile.widget.ZZZTabWidget;

public class RightMenuFragment extends NavigationCommonFragment {

	private View mView;
	
	private ViewMapper mMapper;

	private String mJsonCategory1;

	private String mJsonCategory2;
	
	/**
	 * Arguments are used so the two strings survive the fragment being re-created by the system.
	 */
	public static RightMenuFragment newInstance( String json1, String json2 )
	{
		RightMenuFragment fragment = new RightMenuFragment();

		Bundle args = new Bundle();
		args.putString(ARG1, json1);
		args.putString(ARG2, json2);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		mJsonCategory1 = args.getString(ARG1);
		mJsonCategory2 = args.getString(ARG2);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		View layout = inflater.inflate(R.layout.fragment_rightmenu, container, false);
		// mView is stored before onViewInit because initTab changes its background when both
		// categories are empty.
		mView = layout;
		mMapper = new ViewMapper(layout);
		return onViewInit(layout);
	}

	@Override
	protected View onViewInit(View view)
	{
		initTab(view);
		mMapper.buttonSetting.setOnClickListener(mButtonListener);
		mMapper.buttonMyPage.setOnClickListener(mButtonListener);
		mMapper.buttonCustomerSupport.setOnClickListener(mButtonListener);
		return view;
	}

	private void initTab(View view)
	{
		Bundle prodBundle = new Bundle();
		Bundle svcBundle = new Bundle();

		prodBundle.putString("ARG", mJsonCategory1);
		svcBundle.putString("ARG", mJsonCategory2);

		// setup must run before addTab; tab fragments are hosted by the child fragment manager
		// inside realtabcontent.
		mMapper.tabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);

		if (!StringUtil.isNull(mJsonCategory1))
		{
			// The tag and label are the same text; when only the second string is set, the second
			// tab is the only one.
			mMapper.tabHost.addTab(mMapper.tabHost.newTabSpec("포인트 샵").setIndicator(new ZZZTabWidget(getActivity(), "포인트 샵")), RightMenuTabFragment.class, prodBundle);
		}

		if (!StringUtil.isNull(mJsonCategory2))
		{
			mMapper.tabHost.addTab(mMapper.tabHost.newTabSpec("복지플러스 샵").setIndicator(new ZZZTabWidget(getActivity(), "복지플러스 샵")), RightMenuTabFragment.class, svcBundle);
		}

		// With neither category present no tabs exist, so the tab bar is hidden and the background
		// switched to color_444444.
		if (StringUtil.isNull(mJsonCategory1) && StringUtil.isNull(mJsonCategory2))
		{
			// GONE처리
			mMapper.tabHost.getTabWidget().setVisibility(View.GONE);

			// 색 변경
			mView.setBackgroundResource(R.drawable.color_444444);

		}

	}

	private View.OnClickListener mButtonListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.rightmenu_button_setting:
				// Each button starts its screen from the host activity and then calls finish()
				// from the base fragment.
				getActivity().startActivity(IntentManager.getSettingIntent(getActivity()));
				finish();
				break;
			case R.id.rightmenu_button_mypage:
				getActivity().startActivity(IntentManager.getSubWebIntent(getActivity(), ZZZEnvironment.URL.getMyPage(), null));
				finish();
				break;
			case R.id.rightmenu_button_customersupport:
				getActivity().startActivity(IntentManager.getSubWebIntent(getActivity(), ZZZEnvironment.URL.getCustomSupport(), null));
				finish();
				break;
			}
		}
	};

	/**
	 * Looks up the tab host and buttons once in the inflated layout; the tab host uses the
	 * framework's tabhost id.
	 */
	private class ViewMapper {

		private FragmentTabHost tabHost;
		private ImageButton buttonSetting;
		private Button buttonMyPage;
		private Button buttonCustomerSupport;
		
		public ViewMapper(View view) 
		{
			tabHost = (FragmentTabHost) view.findViewById(android.R.id.tabhost);
			buttonSetting = (ImageButton) view.findViewById(R.id.rightmenu_button_setting);
			buttonMyPage = (Button) view.findViewById(R.id.rightmenu_button_mypage);
			buttonCustomerSupport = (Button) view.findViewById(R.id.rightmenu_button_customersupport);
		}
		
	}

}

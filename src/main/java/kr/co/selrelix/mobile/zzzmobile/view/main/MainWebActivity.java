/*
 * Hosts the main web screen: a toolbar, a web view that loads the page passed in the "url" extra,
 * and left and right drawers built from the "leftmenu", "rightmenu1" and "rightmenu2" JSON extras.
 * onCreate builds the views and registers a local broadcast receiver that reloads the page. When
 * an access token exists, onCreate also chains push-service calls that register the device, set
 * the user identity from the "me" extra and set a tag from the "gid" extra. Push URLs stored in
 * preferences, and deep-link intents carrying a "url" query parameter, open in a popup web screen.
 * Drawer menu actions reach the page by calling JavaScript functions in the web view.
 */
package kr.co.selrelix.mobile.zzzmobile.view.main;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fingerpush.android.FingerPushManager;
import com.fingerpush.android.GCMConstants;
import com.fingerpush.android.NetworkUtility;
import com.fingerpush.android.dataset.DeviceInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.net.URLDecoder;
import java.util.List;

import kr.co.selrelix.mobile.fw.dao.AGDao;
import kr.co.selrelix.mobile.fw.dialog.ZZZDialogHelper;
import kr.co.selrelix.mobile.fw.util.AGLog;
import kr.co.selrelix.mobile.fw.util.HistoryBackUtil;
import kr.co.selrelix.mobile.fw.util.StringUtil;
import kr.co.selrelix.mobile.zzzmobile.R;
import kr.co.selrelix.mobile.zzzmobile.application.ZZZApplication;
import kr.co.selrelix.mobile.zzzmobile.dao.ZZZDeviceDao;
import kr.co.selrelix.mobile.zzzmobile.domain.MeProfile;
import kr.co.selrelix.mobile.zzzmobile.domain.ZZZDevice;
import kr.co.selrelix.mobile.zzzmobile.domain.ZZZShortCut;
import kr.co.selrelix.mobile.zzzmobile.etc.ZZZCode;
import kr.co.selrelix.mobile.zzzmobile.etc.ZZZEnvironment;
import kr.co.selrelix.mobile.zzzmobile.manager.IntentManager;
import kr.co.selrelix.mobile.zzzmobile.manager.PrefManager;
import kr.co.selrelix.mobile.zzzmobile.view.common.ZZZCommonActivity;
import kr.co.selrelix.mobile.zzzmobile.view.push.CustomDialog;
import kr.co.selrelix.mobile.zzzmobile.widget.ZZZWebView;

import org.json.JSONObject;

public class MainWebActivity extends ZZZCommonActivity implements View.OnClickListener
{

	/**
	 * Holds the most recently created instance; assigned in onCreate.
	 */
	public static MainWebActivity mainWebActivity;

	/**
	 * Created in onCreate before onViewInit, which reads its views; every later method that
	 * touches a view goes through it.
	 */
	private ViewMapper mMapper;

	private CustomDialog mCustomDialog;

	/**
	 * Page the web view loads once the lock-setup question is settled; read from the "url" extra
	 * in onCreate.
	 */
	private String mUrl = "";

	/**
	 * Registered in setUpBroadcastReceiver during onCreate and unregistered in onDestroy; it
	 * reloads the current page when a BR_REFRESH_MAINPAGE local broadcast arrives.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals(ZZZEnvironment.Code.BR_REFRESH_MAINPAGE))
			{
				AGLog.d(this, "receiver ");
				getWebview().reload();

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The layout must be set before ViewMapper is built, because its lookups search this
		// content view.
		setContentView(R.layout.activity_main);
		overridePendingTransition(0, 0);

		AGLog.d(this, "onCreate");
		mMapper = new ViewMapper(this);

		// mUrl must be read before isFirstPasswordAlert below, which loads it into the web view.
		mUrl = getIntent().getStringExtra("url");
		mainWebActivity = this;
		onViewInit(savedInstanceState);

		// 푸시키 등록하고 핀커플
		if (GCMConstants.getProjectToken(this) == null || GCMConstants.getProjectToken(this).equals(""))
		{
			AGLog.d(this, "getProjectToken 안됨");
		}
		else
		{
			AGLog.d(this, "getProjectToken 등록");
		}

		// receiver생성.
		setUpBroadcastReceiver();
		// device정보 가져오기.
		executeDeviceDao();
		// 패스워드 설정
		AGLog.d(this, "skip password setting");
		// Storing the flag before isFirstPasswordAlert reads it sends that check to its branch
		// that loads mUrl instead of asking about a lock.
		PrefManager.setFirstPasswordAlert(true);
		isFirstPasswordAlert();
		// 푸쉬에서 온 URL
		if (PrefManager.getPushUrl() != null)
		{
			// A push URL saved in preferences opens in a popup; pushPopup clears it afterwards so
			// it is not shown again.
			pushPopup();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		AGLog.d(this, "onPause");

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registration in setUpBroadcastReceiver.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		AGLog.d(this, "onNewIntent : " + intent.getData());

		// Deep links carry the target page in a "url" query parameter whose own '?', '&' and '='
		// were swapped for '@', '*' and '!'.
		if (intent.getData() != null && intent.getData().getQueryParameter("url") != null)
		{

			// url 파라미터 복원: '@' -> '?', '*' -> '&', '!' -> '='

			Uri uri = intent.getData();
			AGLog.d(this, "uri = " + uri.toString());

			String url = uri.getQueryParameter("url");
			// replaceAll takes a regular expression, so '*' is wrapped in a character class below;
			// for example "order@id!7*t!2" becomes "order?id=7&t=2".
			String myurl = url.replaceAll("@", "?");
			myurl = myurl.replaceAll("[*]", "&");
			myurl = myurl.replaceAll("!", "=");

			AGLog.d(this, "myurl = " + myurl);

			AGLog.d(this, "onNewIntent.url : " + url);

			// The restored URL opens in a popup web screen, and this screen's own page is left as
			// it was.
			startActivity(IntentManager.getPopupWebIntent(MainWebActivity.this, myurl, "주문 상세 내역", false));

		}

		// 푸쉬에서 온 URL

		if (PrefManager.getPushUrl() != null)
		{
			// The push URL is also checked here, so a URL stored while this activity already
			// exists is shown when a new intent reaches it.
			pushPopup();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		AGLog.d(this, "onResume");

		// notification manager객체를 이용해서 삭제한다.
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes the notification posted with id 0 whenever the screen comes to the front.
		nm.cancel(0);

	}

	/**
	 * 첫 비밀번호 설정 화면이냐
	 */
	private void isFirstPasswordAlert()
	{
		// When the flag is unset the user is asked whether to set a lock and the flag is stored so
		// the question is asked once; the page then loads from a dialog listener or from
		// onActivityResult instead of here.
		if (!PrefManager.isFirstPasswordAlert())
		{
			ZZZDialogHelper.newInstance(this).alertYesNo("잠금 설정을 하시겠습니까?", mYesClickListener, mCancelClickListener);
			PrefManager.setFirstPasswordAlert(true);
		}
		else
		{
			mMapper.webviewTop.loadUrl(mUrl);
		}
	}

	/**
	 * 장치 정보 저장
	 */
	private void executeDeviceDao()
	{

		// Runs only when an access token is stored; otherwise no push registration happens.
		if (!StringUtil.isNull(PrefManager.getAccessToken()))
		{
			FingerPushManager fManager = FingerPushManager.getInstance(this);
			// Every later step runs inside this callback, so nothing below happens until the push
			// service answers with device info; on error only a log line is written.
			fManager.getDeviceInfo(new NetworkUtility.ObjectListener()
			{

				@Override
				public void onError(String code, String message)
				{
					AGLog.d(MainWebActivity.this, "onError : code : " + code + ", message : " + message);
				}

				@Override
				public void onComplete(String code, String message, JSONObject obj)
				{
					AGLog.d(MainWebActivity.this, "onComplete : code : " + code + ", message : " + message);

					if (obj != null)
					{
						String appKey = obj.optString(DeviceInfo.APPKEY);
						String deviceType = obj.optString(DeviceInfo.DEVICE_TYPE);
						String activity = obj.optString(DeviceInfo.ACTIVITY);
						String identity = obj.optString(DeviceInfo.IDENTITY);
						// The project token, not the device info's identity, becomes the device id
						// sent to the server.
						String projectToken = GCMConstants.getProjectToken(ZZZApplication.getInstance().getApplicationContext());

						ZZZDevice device = new ZZZDevice();
						device.setAppId(appKey);
						device.setDeviceId(projectToken);
						device.setOs("android");

						ZZZDeviceDao deviceDao = new ZZZDeviceDao();
						deviceDao.setDevice(device);
						// The server's answer arrives in onReceive, which recognizes device DAOs
						// by the dao_device id.
						executeDao(deviceDao);

						Gson gson = new GsonBuilder().create();

						String lastMeProfile = getIntent().getStringExtra("me");

						// Without the "me" extra, the identity and tag steps are both skipped and
						// the user is told to contact support.
						if (lastMeProfile == null)
						{
							ZZZDialogHelper.newInstance(MainWebActivity.this).alert("가입정보를 가져올 수 없습니다. 고객센타로 문의 바랍니다.");
							return;
						}

						AGLog.i("meProfile=" + lastMeProfile);
						// The anonymous TypeToken subclass supplies the target type to Gson.
						MeProfile meProfile = gson.fromJson(lastMeProfile, new TypeToken<MeProfile>()
						{
						}.getType());
						FingerPushManager fManager = FingerPushManager.getInstance(MainWebActivity.this);
						// The identity and tag requests are sent one after another without waiting
						// for each other's reply; both callbacks only log.
						fManager.setIdentity(meProfile.getId(), new NetworkUtility.ObjectListener()
						{

							@Override
							public void onError(String code, String message)
							{
								AGLog.d(MainWebActivity.this, "onError : code : " + code + ", message : " + message);
							}

							@Override
							public void onComplete(String code, String message, JSONObject obj)
							{
								AGLog.d(MainWebActivity.this, "onComplete : code : " + code + ", message : " + message);
							}
						});

						String customDetail = getIntent().getStringExtra("gid");

						// A missing "gid" extra stops only the tag step; the identity request has
						// already gone out.
						if (customDetail == null)
						{
							ZZZDialogHelper.newInstance(MainWebActivity.this).alert("고객사정보를 가져올 수 없습니다. 고객센타로 문의 바랍니다.");
							return;
						}

						FingerPushManager tManager = FingerPushManager.getInstance(MainWebActivity.this);
						tManager.setTag(customDetail, new NetworkUtility.ObjectListener()
						{

							@Override
							public void onError(String code, String message)
							{
								AGLog.d(MainWebActivity.this, "onError : code : " + code + ", message : " + message);
							}

							@Override
							public void onComplete(String code, String message, JSONObject obj)
							{
								AGLog.d(MainWebActivity.this, "onComplete : code : " + code + ", message : " + message);
							}
						});

					}
				}
			});
		}

	}

	@Override
	protected void onViewInit(Bundle savedInstanceState)
	{
		// The toolbar's home button opens the left drawer in onOptionsItemSelected; its indicator
		// stays hidden unless the left menu has entries.
		setSupportActionBar(mMapper.toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("");
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.selector_navi_service);

		mMapper.imageviewMain.setOnClickListener(this);

		String jsonSortcuts = getIntent().getStringExtra("leftmenu");
		String jsonCategory1 = getIntent().getStringExtra("rightmenu1");
		String jsonCategory2 = getIntent().getStringExtra("rightmenu2");

		AGLog.d(this, "jsonSortcuts = " + jsonSortcuts);
		AGLog.d(this, "jsonCategory1 = " + jsonCategory1);
		AGLog.d(this, "jsonCategory2 = " + jsonCategory2);

		// An empty string or "[]" means no shortcuts, so the home indicator stays hidden; any
		// other value, such as a non-empty JSON array, shows it.
		if (!jsonSortcuts.equals("") && !jsonSortcuts.equals("[]"))
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		}

		// The drawer starts locked closed so a swipe cannot open it and only the toolbar buttons
		// can; while open it is unlocked so it can be swiped shut, and closing locks it again.
		mMapper.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		mMapper.drawer.setDrawerListener(new DrawerLayout.DrawerListener()
		{

			@Override
			public void onDrawerStateChanged(int newState)
			{

			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset)
			{

			}

			@Override
			public void onDrawerOpened(View drawerView)
			{
				mMapper.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			}

			@Override
			public void onDrawerClosed(View drawerView)
			{
				mMapper.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			}
		});

		Gson gson = new GsonBuilder().create();
		List<ZZZShortCut> shortcuts = gson.fromJson(jsonSortcuts, new TypeToken<List<ZZZShortCut>>()
		{
		}.getType());
		// The left drawer fragment comes from the layout and receives the parsed shortcuts
		// directly, while the right drawer fragment is created here from its two JSON strings.
		mMapper.fragmentDrawerLeft.setShortcuts(shortcuts);

		setFragment(R.id.main_layout_drawer_right, RightMenuFragment.newInstance(jsonCategory1, jsonCategory2), false, false);

		// webview 인터페이스 구현.
		mMapper.webviewTop.setWebViewBridgeCallbacks(new ZZZWebView.WebViewBridgeCallbacks()
		{
			@Override
			public void setTitle(String title)
			{
			}

			@Override
			public void changePage(String title)
			{
			}

			@Override
			public void launchIspMobile()
			{
			}

			@Override
			public void finish()
			{
				// Lets the page close this screen through the bridge.
				AGLog.d(this, "finish");
				MainWebActivity.this.finish();
			}
		});

		mMapper.webviewTop.setOnTouchListener(mHistoryBackTouchListener);
	}

	private void pushPopup()
	{
		AGLog.d(this, "pushPopup");
		clearBackStack();
		if (!StringUtil.isNull(PrefManager.getPushUrl()))
		{
			String decode = PrefManager.getPushUrl();
			try
			{
				// The stored URL is percent-encoded; for example "a%3Fb%3D1" decodes to "a?b=1",
				// and if decoding fails the raw stored value is used.
				decode = URLDecoder.decode(PrefManager.getPushUrl(), "UTF-8");
			}
			catch (Exception e)
			{

			}
			startActivity(IntentManager.getPopupWebIntent(MainWebActivity.this, decode, "꿈꾸는 모바일", false));
		}

		// Cleared in every case, including an empty value, so the same URL does not open again on
		// the next check.
		PrefManager.setPushUrl(null);
	}

	@Override
	public Object onAction(int actionId, Object obj)
	{

		switch (actionId)
		{
			case R.id.action_close_drawer:
				mMapper.drawer.closeDrawers();
				break;
			case R.id.action_call_load:
				Bundle bun = (Bundle) obj;
				AGLog.d(this, "bun" + bun.get("rightId"));
				// Sends the chosen right-menu category to the page by calling its
				// nativeSearchProduct function with the bundle's id and name as string arguments.
				mMapper.webviewTop.loadUrl("javascript:nativeSearchProduct('" + bun.getString("rightId") + "','" + bun.getString("rightName") + "')");
				AGLog.d(this, "bundle");
				break;
			case R.id.action_logout:
				AGLog.d(this, "logout");
				// Logout is left to the page's logOut function.
				mMapper.webviewTop.loadUrl("javascript:logOut()");
				break;

		}

		// Every action returns null.
		return null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.main, menu);

		// Inflate the menu; this adds items to the action bar if it is present.

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();

		switch (itemId)
		{
		case R.id.menu_main_rightmenu:
			// The menu item opens the right drawer (END) and the toolbar home button opens the
			// left one (START).
			mMapper.drawer.openDrawer(Gravity.END);
			break;
		case android.R.id.home:
			mMapper.drawer.openDrawer(Gravity.START);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	protected WebView getWebview()
	{
		return mMapper.webviewTop;
	}

	@Override
	public void onBackPressed()
	{
		// An open drawer takes the first back press and the screen stays.
		if (mMapper.drawer.isDrawerOpen(Gravity.START) || mMapper.drawer.isDrawerOpen(Gravity.END))
		{
			mMapper.drawer.closeDrawers();

			return;
		}
		// The default back only runs when HistoryBackUtil.onBackPressed returns true, given
		// message_quit as its string resource.
		if (HistoryBackUtil.onBackPressed(R.string.message_quit))
		{
			super.onBackPressed();
		}
	}

	/**
	 * AGDao를 전달 받는다.
	 * 
	 * 각 Activity별로 AGDao에 대해 처리를 할 수 있다.
	 * 
	 * @param dao
	 */
	@Override
	public void onReceive(AGDao dao)
	{
		// The superclass handles the DAO first; this screen only logs device DAO results.
		super.onReceive(dao);
		// 전달 받은 dao에서 id로 무슨 dao인지
		if (dao.getId() == R.id.dao_device)
		{
			// 전달 받은 dao를 가지고 처리. (디바이스 dao 이다.)
			AGLog.d(this, "성공");
		}
	}

	/**
	 * 브로드캐스트리시버 생성
	 */
	private void setUpBroadcastReceiver()
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ZZZEnvironment.Code.BR_REFRESH_MAINPAGE);

		AGLog.d(this, "setUpBroadcastReceiver");
		// LocalBroadcastManager delivers only within this app's process.
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);

	}

	/**
	 * If the user declines a lock, the page loads right away.
	 */
	private DialogInterface.OnClickListener mCancelClickListener = new DialogInterface.OnClickListener()
	{

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			mMapper.webviewTop.loadUrl(mUrl);
		}
	};
	private DialogInterface.OnClickListener mYesClickListener = new DialogInterface.OnClickListener()
	{

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// The lock preference is set before the lock screen opens; onActivityResult loads the
			// page when it returns.
			PrefManager.setLock(true);
			startActivityForResult(IntentManager.getLockIntent(MainWebActivity.this), ZZZCode.RequestCode.PASSWORD_NEWPAGE);
		}
	};

	/**
	 * Looks up each view once; drawer and layoutDrawerRight use the enclosing activity's
	 * findViewById rather than the passed activity, which is the same object since onCreate passes
	 * this.
	 */
	private class ViewMapper
	{
		private Toolbar toolbar;
		private ImageView imageviewMain;
		private DrawerLayout drawer;
		private ZZZWebView webviewTop;
		private LeftMenuFragment fragmentDrawerLeft;
		private ViewGroup layoutDrawerRight;

		public ViewMapper(Activity activity)
		{

			toolbar = (Toolbar) activity.findViewById(R.id.main_layout_toolbar);
			imageviewMain = (ImageView) activity.findViewById(R.id.main_imageview_toolbar);
			drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
			webviewTop = (ZZZWebView) activity.findViewById(R.id.main_webview_top);
			fragmentDrawerLeft = (LeftMenuFragment) getSupportFragmentManager().findFragmentById(R.id.main_layout_drawer_left);
			layoutDrawerRight = (ViewGroup) findViewById(R.id.main_layout_drawer_right);

		}
	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
		case R.id.main_imageview_toolbar:

			// Tapping the toolbar image reloads the current page.
			getWebview().reload();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		// 잠금 설정 화면에서 돌아옴
		case ZZZCode.RequestCode.PASSWORD_NEWPAGE:

			// The page loads whatever result code the lock screen returns.
			mMapper.webviewTop.loadUrl(mUrl);
			break;
		}

	}

}

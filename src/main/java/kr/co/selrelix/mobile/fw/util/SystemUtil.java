package kr.co.selrelix.mobile.fw.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import kr.co.selrelix.mobile.fw.application.AGApplication;

/**
 * Static helpers. The keypad methods that cache mInputMethodManager share one instance across all
 * callers.
 */
public class SystemUtil {

	/**
	 * Filled from the first Context passed to showSoftKeypad, showSoftKeypad2 or hideSoftKeypad,
	 * then reused for every later call.
	 */
	private static InputMethodManager mInputMethodManager;

	/**
	 * <pre>
	 * 인터넷 연결 상태 반환 함수.
	 * </pre>
	 * 
	 * @param context
	 *            액티비티
	 * @return 인터넷 연결 여부
	 */
	public static boolean isNetworkOn(Context context) {

		// Uses the application context, so the service lookup does not keep the passed Activity.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		boolean networkOn = false;
		// A Wi-Fi-only device has no mobile network info.
		NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) {
			networkOn = true;
		}

		if (!networkOn) {
			if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
				networkOn = true;
			}
		}

		// True if either earlier state check matched, or if Wi-Fi or mobile reports connected.
		return networkOn || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected() || (mobile != null && mobile.isConnected());
	}

	/**
	 * 소프트 키/메뉴 키 존재 여부 확인
	 */
	public static boolean isUseSoftkey() {

		// Takes the context from AGApplication, so callers need not pass one.
		ViewConfiguration cfg = ViewConfiguration.get(AGApplication.getInstance().getApplicationContext());

		// True when the device has no hardware menu key.
		return !cfg.hasPermanentMenuKey();
	}

	/**
	 * <pre>
	 * 입력창 종료 함수.
	 * </pre>
	 * 
	 * @param v
	 *            입력창 참조
	 * 
	 * @return 성공여부
	 */
	public static boolean hideSoftInputWindow(View v) {

		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * <pre>
	 * 화면 사이즈를 구하는 함수.
	 * </pre>
	 * 
	 * @param context
	 *            액티비티
	 * 
	 * @return DisplayMetrics를 구한다.
	 */
	public static DisplayMetrics getDisplayMetrics(Context context) {

		DisplayMetrics metrics = new DisplayMetrics();
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		display.getMetrics(metrics);
		return metrics;
	}

	/**
	 * <pre>
	 * 인터넷 연결 종류 반환 함수.
	 * </pre>
	 * 
	 * @param context
	 *            액티비티
	 * @return 연결 종류 (LTE, 3G, Wifi, 미연결시 빈 문자열)
	 */
	public static String isInternetOnString(Context context) {

		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		// Mobile is checked before Wi-Fi, so a device on both reports the mobile label. Returns an
		// empty string when neither is connected.
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); // null on a Wi-Fi-only device
		boolean isOnline = mobile != null && mobile.isConnected();
		if (isOnline) {
			if (mobile.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE) {// 4G급 연결
				return "LTE";
			} else {
				return "3G";
			}
		}

		isOnline = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
		if (isOnline) {
			return "Wifi";
		}

		return "";

	}

	/**
	 * <pre>
	 * 단위를 픽셀로 전환하는 함수.
	 * </pre>
	 * 
	 * @param dp
	 *            값
	 * @param context
	 *            액티비티
	 * @return 픽셀 값
	 */
	public static float convertDpToPixel(float dp, Context context) {

		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Scales against the 160 dpi baseline. For example, 10 dp at 480 dpi gives 10 * 3 = 30 px.
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	/**
	 * <pre>
	 * 단위를 픽셀로 전환하는 함수.
	 * </pre>
	 * 
	 * @param dp
	 *            값
	 * @param context
	 *            액티비티
	 * @return 픽셀 값
	 */
	public static int getConvertPixel(float dp, Context context) {

		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		// The cast truncates toward zero instead of rounding. For example, 1.5 dp at 240 dpi is
		// 2.25 px and returns 2.
		return (int) px;
	}

	/**
	 * <pre>
	 * 핸드폰번호를 구하는 함수.
	 * </pre>
	 * 
	 * @param context
	 *            액티비티
	 * @return 핸드폰번호
	 */
	public static String getMdn(Context context) {

		try {
			String phoneNum = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
			// Only a leading +82 becomes a domestic 0 prefix, so "+8210..." becomes "010...".
			// Other numbers and null are returned unchanged.
			if (phoneNum != null && phoneNum.indexOf("+82") == 0) {
				phoneNum = phoneNum.replaceFirst("\\+82", "0");
			}

			return phoneNum;

		} catch (Exception e) {

			// Any failure, such as a SecurityException when the phone permission is missing, is
			// logged and returns an empty string.
			AGLog.e(e);
			return "";
		}
	}

	/**
	 * <pre>
	 * 현재 SDK 버전이 JELLY_BEAN_MR1(4.2) 이상인지 체크한다.
	 * </pre>
	 * 
	 * @ return JELLY_BEAN_MR1 이상 여부
	 */
	public static boolean isOverJellyBeanMR1() {

		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
	}

	/**
	 * <pre>
	 * 현재 SDK 버전이 HONEYCOMB(3.0) 이상인지 체크한다.
	 * </pre>
	 * 
	 * @ return HONEYCOMB 이상 여부
	 */
	public static boolean isOverHoneyComb() {

		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/***
	 * <pre>
	 *  키보드 올리기
	 * </pre>
	 * 
	 * @param context
	 *            액티비티
	 * @param edtxt
	 *            에디트텍스트
	 */
	public static void showSoftKeypad(final Context context, final EditText edtxt) {

		// Focus is taken now, and the keyboard is requested 500 ms later on the calling thread's
		// looper. new Handler() needs a Looper, so call this from the UI thread.
		edtxt.requestFocus();
		if (null == mInputMethodManager) {
			mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		}

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				mInputMethodManager.showSoftInput(edtxt, 0);

			}
		}, 500);

	}

	/***
	 * <pre>
	 *  키보드 올리기
	 * </pre>
	 * 
	 * @param context
	 *            액티비티
	 * @param edtxt
	 *            에디트텍스트
	 */
	public static void showSoftKeypad2(final Context context, EditText edtxt) {

		// Same as showSoftKeypad, but shows the keyboard at once with no delay.
		edtxt.requestFocus();
		if (null == mInputMethodManager) {
			mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		}

		mInputMethodManager.showSoftInput(edtxt, 0);
	}

	/***
	 * <pre>
	 *  키보드 내리기
	 * </pre>
	 * 
	 * @param context
	 *            액티비티
	 * @param edtxt
	 *            에디트텍스트
	 */
	public static void hideSoftKeypad(final Context context, EditText edtxt) {

		if (null == mInputMethodManager) {
			mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		}

		// Uses the application window token. hideSoftKeypad2 instead uses the view's own token and
		// fetches a fresh manager each call.
		mInputMethodManager.hideSoftInputFromWindow(edtxt.getApplicationWindowToken(), 0);
	}

	/***
	 * <pre>
	 *  키보드 내리기
	 * </pre>
	 * 
	 * @param context
	 *            액티비티
	 * @param edtxt
	 *            에디트텍스트
	 */
	public static void hideSoftKeypad2(final Context context, EditText edtxt) {

		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edtxt.getWindowToken(), 0);
	}

	/***
	 * <pre>
	 * 앱버전 반환
	 * </pre>
	 * 
	 * @param context
	 *            컨텍스트
	 * @return 앱버전
	 */
	public static String getAppVersion(Context context) {

		String versionName = null;
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;

		} catch (NameNotFoundException e) {

			// A failed package lookup yields "0" instead of an exception.
			versionName = "0";
		}

		return versionName;
	}

	/***
	 * <pre>
	 * 설치패키지명 반환
	 * </pre>
	 * 
	 * @param context
	 *            컨텍스트
	 * @return 패키지명
	 */
	public static String getPackageName(Context context) {

		return context.getPackageName();
	}

	/**
	 * <pre>
	 * 패키지 설치 유무.
	 * </pre>
	 * 
	 * @param context
	 *            컨텍스트
	 * @param packageName
	 *            패키지명
	 * @return TRUE/FALSE
	 */
	public static boolean isInstallPackage(Context context,
			String packageName) {

		// Starts true. It is cleared when StringUtil.isNull reports the name, or when the lookup
		// fails.
		boolean getResult = true;

		PackageManager pkManager = context.getPackageManager();

		if (StringUtil.isNull(packageName)) {
			getResult = false;
		} else {
			try {
				pkManager
						.getApplicationInfo(packageName,
								PackageManager.GET_META_DATA);
			} catch (NameNotFoundException e) {
				getResult = false;
			}
		}
		return getResult;
	}
}

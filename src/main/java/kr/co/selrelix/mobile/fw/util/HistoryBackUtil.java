package kr.co.selrelix.mobile.fw.util;

import kr.co.selrelix.mobile.fw.dialog.AGToastHelper;

/**
 * 뒤로가기 두 번으로 종료하기. 첫 번째는 안내 메시지를 보이고, 2초 안의 두 번째에서 true 를 반환한다.
 */
public class HistoryBackUtil {

	private static final long BACK_INTERVAL = 2000;

	private static long mLastBackTime = 0;

	public static boolean onBackPressed(int messageId) {
		long now = System.currentTimeMillis();
		if (mLastBackTime > 0 && now - mLastBackTime <= BACK_INTERVAL) {
			resetHistoryBack();
			AGToastHelper.cancel();
			return true;
		}
		mLastBackTime = now;
		AGToastHelper.show(messageId);
		return false;
	}

	public static void resetHistoryBack() {
		mLastBackTime = 0;
	}
}

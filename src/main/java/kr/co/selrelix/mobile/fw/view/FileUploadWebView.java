/*
 * A WebView that lets a page's file input pick a file through the system chooser. The inner chrome
 * client stores the page's callback and starts the chooser with REQUEST_CODE_FILE_CHOOSER. The
 * hosting Activity must pass its onActivityResult to this view. This view then hands back the
 * picked Uri, or null, and clears the callback. The client casts getContext() to Activity, so the
 * view needs an Activity context.
 */
package kr.co.selrelix.mobile.fw.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 웹페이지의 파일 입력(input type=file)을 지원하는 WebView.
 * FileUploadWebChormeClient 가 파일 선택기를 열고, 화면의 onActivityResult 가 고른 파일을 페이지에 돌려준다.
 */
public class FileUploadWebView extends WebView {

	public static final int REQUEST_CODE_FILE_CHOOSER = 3001;

	/**
	 * The page's pending callback. It is non-null only between opening the chooser and delivering
	 * its result.
	 */
	private ValueCallback<Uri[]> mFilePathCallback;

	public FileUploadWebView(Context context) {
		super(context);
	}

	public FileUploadWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FileUploadWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * 파일 선택기의 결과를 페이지에 전달한다. 다른 요청 코드는 무시한다.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE_FILE_CHOOSER || mFilePathCallback == null) {
			return;
		}
		Uri[] result = null;
		if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
			result = new Uri[] { data.getData() };
		}
		mFilePathCallback.onReceiveValue(result);
		// Cleared so each callback receives exactly one value, and a later request code match with
		// no chooser open is ignored.
		mFilePathCallback = null;
	}

	public class FileUploadWebChormeClient extends WebChromeClient {

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			// 앞서 열린 선택이 끝나지 않았으면 취소로 돌려준다.
			if (mFilePathCallback != null) {
				mFilePathCallback.onReceiveValue(null);
			}
			mFilePathCallback = filePathCallback;
			Intent chooser = Intent.createChooser(fileChooserParams.createIntent(), fileChooserParams.getTitle());
			((Activity) getContext()).startActivityForResult(chooser, REQUEST_CODE_FILE_CHOOSER);
			return true;
		}
	}
}

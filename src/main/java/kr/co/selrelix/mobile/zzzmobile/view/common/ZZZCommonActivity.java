/*
 * Shared base for the app's activities. In onCreate it registers a local broadcast receiver for
 * the BR_INICIS_ISP_RETURN and BR_LGUPLUS_ISP_RETURN actions, and it removes that receiver in
 * onDestroy. History-back state is reset on resume and on each touch-down routed through
 * mHistoryBackTouchListener. The time of the last pause is kept in a static field shared by every
 * instance. Payment returns are acted on only after a subclass calls setISP(true):
 * BR_INICIS_ISP_RETURN then finishes the activity, and BR_LGUPLUS_ISP_RETURN runs a JavaScript
 * function in the WebView the subclass returns from getWebview.
 */
package kr.co.selrelix.mobile.zzzmobile.view.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import kr.co.selrelix.mobile.fw.util.AGLog;
import kr.co.selrelix.mobile.fw.util.HistoryBackUtil;
import kr.co.selrelix.mobile.fw.view.AGCommonActivity;
import kr.co.selrelix.mobile.zzzmobile.etc.ZZZCode;
import kr.co.selrelix.mobile.zzzmobile.etc.ZZZEnvironment;
import kr.co.selrelix.mobile.zzzmobile.view.main.IntroActivity;

public abstract class ZZZCommonActivity extends AGCommonActivity
{
	private boolean						mIsISP	= false;
	private static long					mLastOnPauseTime;	// 앱이 백그라운드 진입했을 때 시간을 기록
	/**
	 * Resets only on ACTION_DOWN, so a gesture resets once. It returns false so the touch still
	 * reaches the view's own handling.
	 */
	protected View.OnTouchListener		mHistoryBackTouchListener	= new View.OnTouchListener()
																	{
																		@Override
																		public boolean onTouch( View view , MotionEvent event )
																		{
																			if ( event.getAction() == MotionEvent.ACTION_DOWN )
																			{
																				HistoryBackUtil.resetHistoryBack();
																			}
																			return false;
																		}
																	};
	/** isp 결제 리턴값*/
	BroadcastReceiver	mReceiver	= new BroadcastReceiver()
									{
										// Broadcasts that arrive while mIsISP is false are only
										// logged.
										@Override
										public void onReceive( Context context , Intent intent )
										{

											AGLog.d( ZZZCommonActivity.this , "BroadcastReceiver.onReceive.ISP : " + mIsISP );
											AGLog.d( ZZZCommonActivity.this , "BroadcastReceiver.onReceive.getAction : " + intent.getAction() );
											if ( mIsISP )
											{
												// The filter built in setUpBroadcastReceiver lets
												// only these two actions reach this receiver.
												if ( intent.getAction().equals( ZZZEnvironment.Code.BR_INICIS_ISP_RETURN ) )
												{
													AGLog.d( this , "BR_INICIS_ISP_RETURN" );
													finish();
												}
												else if ( intent.getAction().equals( ZZZEnvironment.Code.BR_LGUPLUS_ISP_RETURN ) )
												{
													AGLog.d( this , "BR_LGUPLUS_ISP_RETURN" );
													// XPay 처리 결과가 들어 있다
													String paymentResult = intent.getStringExtra( ZZZCode.Key.PAYMENT_RESULT );
													// The result extra picks the page function:
													// "success" calls doPostProcess, "cancel" calls
													// doCancelProcess, and any other value, including a
													// missing extra (null), calls doNoteProcess.
													AGLog.d( ZZZCommonActivity.this , "BroadcastReceiver.onReceive.paymentResult : " + paymentResult );
													// 웹페이지로 결과값 전달

													if ( "success".equals( paymentResult ) )
													{
														ZZZCommonActivity.this.getWebview().loadUrl( "javascript:doPostProcess();" );
													}
													else if ( "cancel".equals( paymentResult ) )
													{
														ZZZCommonActivity.this.getWebview().loadUrl( "javascript:doCancelProcess();" );
													}
													else
													{
														ZZZCommonActivity.this.getWebview().loadUrl( "javascript:doNoteProcess();" );
													}
												}
											}
										}
									};

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		if ( item.getItemId() == android.R.id.home )
		{
			// The toolbar home arrow is handled as a back press, so a subclass's back handling and
			// exit animation also apply to it. True is returned for every item.
			onBackPressed();
		}
		return true;
	}

	@Override
	public Object onAction( int actionId , Object extras )
	{
		return null;
	}

	@Override
	public void onRefresh()
	{
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		AGLog.d( this , "onCreate" );
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		setUpBroadcastReceiver();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		AGLog.d( this , "onDestroy" );
		// Pairs with the registration made in onCreate.
		LocalBroadcastManager.getInstance( this ).unregisterReceiver( mReceiver );
	}

	@Override
	protected void onNewIntent( Intent intent )
	{
		super.onNewIntent( intent );
		// Clearing the field to 0 makes the next elapsed-time reading on resume equal the full
		// current time in milliseconds.
		mLastOnPauseTime = 0;
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		HistoryBackUtil.resetHistoryBack();

		AGLog.d( this , "onBackGround.onResume" );
		AGLog.d( this , "BACKGROUND_DETECT_TIME : 120000" );
		// This is the elapsed time since any activity last paused. For example, a pause at
		// 1,000,000 and a resume at 1,130,000 gives 130000. The value is only logged.
		AGLog.d( this , "Calculate TIME : " + ( System.currentTimeMillis() - mLastOnPauseTime ) );
		if ( this instanceof IntroActivity )
		{
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The field is static, so the time one activity records here is what the next resumed
		// activity of any subclass measures against.
		mLastOnPauseTime = System.currentTimeMillis();
	}

	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		return super.onTouchEvent( event );
	}

	/** isp 결제 여부 플래그 */
	protected void setISP( boolean state )
	{
		// Must be true when a payment return broadcast arrives, or the receiver ignores both
		// actions.
		mIsISP = state;
	}

	/**
	 * isp 결제
	 * 리턴값으로 broadcast 선언
	 */
	private void setUpBroadcastReceiver()
	{
		IntentFilter filters = new IntentFilter();
		filters.addAction( ZZZEnvironment.Code.BR_INICIS_ISP_RETURN ); // 이니시스 결제 완료 시, 사용
		filters.addAction( ZZZEnvironment.Code.BR_LGUPLUS_ISP_RETURN ); // LgUPlus 결제 완료 시, 사용
		AGLog.d( this , "setUpBroadcastReceiver" );
		LocalBroadcastManager.getInstance( this ).registerReceiver( mReceiver , filters );
	}

	/**
	 * Target of the javascript: URLs loaded for BR_LGUPLUS_ISP_RETURN. It is called only while
	 * mIsISP is true.
	 */
	protected abstract WebView getWebview();
}

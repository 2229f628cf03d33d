/*
 * Two-button message dialog that can show over the lock screen and turns the screen on. The long
 * constructor only stores the title, message, listeners and labels. onCreate inflates
 * layout_alert, fills the view fields through setLayout and then applies the stored values.
 * setTitle and setMsg therefore work only after onCreate has run.
 */
package kr.co.selrelix.mobile.zzzmobile.view.push;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.selrelix.mobile.zzzmobile.R;

/**
 * 제 목  : 메세지
 * 내 용  : [push 수신 ]
 */
public class CustomDialog extends Dialog{
	private static Context context;
	private Activity activity;
	private String APPURL="";

	private ImageView ICON;
	private TextView TITLE;
	private TextView MESSAGE;
	
	Button BtnOpen;
	Button BtnClose;
	
	private View.OnClickListener mLeftClickListener;
	private View.OnClickListener mRightClickListener;
	
	private String mLeftName;
	private String mRightName;
	
	String mTitle;
	String mContent;

	
	public CustomDialog(Activity act){
		super(act);
		this.activity=act;
	}
	
	
	public CustomDialog(Activity context, String title, String message, 
			View.OnClickListener singleListener, 
			View.OnClickListener rightListener,
			String leftname,
			String rightname) {
		// Uses a translucent, title-less theme and leaves the activity field unset, unlike the
		// one-argument constructor.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mTitle = title;
		mContent = message;
		mLeftClickListener = singleListener;
		mRightClickListener = rightListener;
		mLeftName = leftname;
		mRightName = rightname;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turn the screen on and show over the lock screen
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		//去掉窗口标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 배경을 투명하게
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.layout_alert);
		
		// Must come before the setters below, which write to the fields it fills.
		setLayout();
		
		setTitle(mTitle);
		setMsg(mContent);
		setClickListener(mLeftClickListener, mRightClickListener);
		setButtonName(mLeftName, mRightName);
		
	}
	
	/**
	 * Writes to the layout's title view rather than to the window title.
	 */
	@Override
    public void setTitle(CharSequence title) {
        TITLE.setText(title);
    }
	
	public void setMsg(String msg){
		MESSAGE.setText(msg);
	}
	
	private void setClickListener(View.OnClickListener left,
			View.OnClickListener right)
	{
		// Listeners are attached only when both are given; if either is null, neither button gets
		// one.
		if (left != null && right != null) {
			BtnClose.setOnClickListener(left);
			BtnOpen.setOnClickListener(right);
		}
	}
	
	private void setButtonName(String left, String right)
	{

		// The left label and listener belong to the close button, the right ones to the open
		// button.
		BtnClose.setText(left);
		BtnOpen.setText(right);

	}
	
	private void setLayout(){
		TITLE = (TextView)findViewById(R.id.dialog_title);
		MESSAGE = (TextView)findViewById(R.id.dialog_msg);
		BtnOpen = (Button)findViewById(R.id.btn_open);
		BtnClose = (Button)findViewById(R.id.btn_close);
	}
}

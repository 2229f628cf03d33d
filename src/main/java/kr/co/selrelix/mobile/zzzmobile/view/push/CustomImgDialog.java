/*
 * Image push dialog with optional text and open and close buttons. Unlike CustomDialog, the
 * constructor already applies the window flags, inflates layout_img_alert and finds the views, so
 * setImg and setText can be called before show. onCreate then routes both buttons to onClick. Open
 * brings the app forward and close just ends the dialog. Both dismiss the dialog and finish the
 * hosting activity.
 */
package kr.co.selrelix.mobile.zzzmobile.view.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import kr.co.selrelix.mobile.zzzmobile.R;
import kr.co.selrelix.mobile.zzzmobile.view.main.IntroActivity;

/**
 * 제 목  : 이미지
 * 내 용  : [push 수신 ]
 */
public class CustomImgDialog extends Dialog implements View.OnClickListener {
	private static Context context;
	private Activity activity;

	private ImageView IMAGE;
	private TextView MESSAGE;
	private LinearLayout layoutText;

	public CustomImgDialog(Activity act) {
		

		super(act);
		this.activity = act;
		
		// Turn the screen on and show over the lock screen
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		
		//去掉窗口标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 배경을 투명하게
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// requestWindowFeature has to come before setContentView; Android throws if a feature is
		// requested once content has been added.
		setContentView(R.layout.layout_img_alert);
		
		IMAGE = (ImageView) findViewById(R.id.dialog_img_imageview);
		MESSAGE = (TextView) findViewById(R.id.dialog_img_msg);
		layoutText = (LinearLayout) findViewById(R.id.dialog_img_layout_text);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Button openBtn = (Button) findViewById(R.id.img_btn_open);
		Button closeBtn = (Button) findViewById(R.id.img_btn_close);
		openBtn.setOnClickListener(this);
		closeBtn.setOnClickListener(this);
	}

	public void setImg(String url) {
		// The image loader fetches the URL and puts the bitmap into the view asynchronously.
		ImageLoader.getInstance().displayImage(url, IMAGE);
	}

	public void setText(String text) {
		// Null or empty text hides the whole text area instead of leaving a blank line.
		if (text == null || text.equals("")) {
			layoutText.setVisibility(View.GONE);
		} else {
			layoutText.setVisibility(View.VISIBLE);
			MESSAGE.setText(text);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_btn_open:
			// Asks the system to dismiss the keyguard so the screen started below is not held
			// behind the lock screen.
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD); 
			
			// If the app has no recent task, or its task was started by the push screen itself
			// (returning to it would reopen this popup), IntroActivity is launched in a new task.
			// Otherwise the task's original intent is reused.
			ActivityManager.RecentTaskInfo recentTaskInfo = getRecentTaskInfo(activity.getPackageName());
			Intent intent = null;
			if( recentTaskInfo == null || recentTaskInfo.baseIntent.toString().contains("PushAlertActivity") ){
				intent=new Intent(activity.getApplicationContext(), IntroActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}else{
				intent = recentTaskInfo.baseIntent;
			}
			
			// The dialog is dismissed before the activity finishes, so its window does not outlive
			// the activity.
			dismiss();
			activity.startActivity(intent);
			activity.finish();
			
			break;
		case R.id.img_btn_close:
			dismiss();
			activity.finish();
			break;
		default:
			break;
		}
	}
	
	
	private ActivityManager.RecentTaskInfo getRecentTaskInfo(String packageName) {
		// Scans up to ten recent tasks and returns the first whose base intent's component belongs
		// to the given package.
		final ActivityManager activityManager = (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);
		 try {
			 final List<ActivityManager.RecentTaskInfo> recentTaskInfos = 
					 activityManager.getRecentTasks(10, 0);
			  for (ActivityManager.RecentTaskInfo info : recentTaskInfos) {
			   if (info.baseIntent.getComponent().getPackageName().equals(packageName)) {
				return info;
			   }
			  }
		 } catch (NullPointerException npe) {
			 // no usable task found
		 }
		 // Reached when no task matches, or when a null list or a base intent without a component
		 // raises NullPointerException.
		 return null;
	}
}

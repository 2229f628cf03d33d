/*
 * Shows the text passed in the launching intent's log extra in a single TextView; onAction and
 * onRefresh do nothing.
 */
package kr.co.selrelix.mobile.zzzmobile.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import kr.co.selrelix.mobile.fw.view.AGCommonActivity;
import kr.co.selrelix.mobile.zzzmobile.R;

public class TextViewLog extends AGCommonActivity {
	
	private String textLog = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_textlog);
		Intent intent = getIntent();
		textLog = intent.getStringExtra("log");
		// Runs after setContentView and after textLog is read, since onViewInit looks up the view
		// and displays that value.
		onViewInit(savedInstanceState);
	}

	@Override
	protected void onViewInit(Bundle savedInstanceState) {
		TextView logTextView = (TextView) findViewById(R.id.textlog_textview);
		logTextView.setText(textLog);
	}

	@Override
	public Object onAction(int actionId, Object params) {
		return null;
	}

	@Override
	public void onRefresh() {
	}
}

/*
 * Builds and shows Android AlertDialogs for one Activity: message alerts, yes/no prompts, HTML
 * text with clickable links, single-choice lists, text input and a WebView. The title and button
 * names live in static fields shared by every instance. Most alert overloads write the negative
 * name before delegating, so a dialog's buttons depend on what earlier calls left there. Nearly
 * every alert path ends in one of the two six-argument alert methods, which read the shared names,
 * resolve the negative name through negativeButtonName and show only while the Activity is not
 * finishing.
 */
package kr.co.selrelix.mobile.fw.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

public class ZZZDialogHelper {
	
	/**
	 * Fallback title for any call that passes a null title; null until setTitle is called.
	 */
	private static String mTitle;
	private static String mPositiveButtonName = "확인";
	private static String mNegativeButtonName = "취소";
	/**
	 * No default, so the neutral button gets a null name unless setNeutralButtonName was called.
	 */
	private static String mNeutralButtonName;
	
	/**
	 * The Activity that every builder, resource lookup and isFinishing check uses.
	 */
	private Activity mContext = null;
	
	/**
	 * Each instance is tied to one Activity but shares the static title and button names with all
	 * other instances.
	 */
	public static ZZZDialogHelper newInstance(Activity context) {
		return new ZZZDialogHelper(context);
	}
	
	private ZZZDialogHelper(Activity context) {
		mContext = context;
	}
	
	/**
	 * These setters change the names for every later dialog from every instance, until they are
	 * set again.
	 */
	public static void setTitle(String title) {
		mTitle = title;
	}
	
	public static void setPositiveButtonName(String posBtn) {
		mPositiveButtonName = posBtn;
	}
	
	public static void setNegativeButtonName(String negBtn) {
		mNegativeButtonName = negBtn;
	}

	public static void setNeutralButtonName(String netrBtn) {
		mNeutralButtonName = netrBtn;
	}

	/** The shared negative name, or "취소" for a cancel button when a plain alert cleared it. */
	private static String negativeButtonName(boolean hasButton) {
		// Example: after alert("hi") clears the name, alert("hi", ok, cancel) passes true and gets
		// "취소", while a plain alert passes false and keeps null; a name set through
		// setNegativeButtonName is always returned as it is.
		return mNegativeButtonName == null && hasButton ? "취소" : mNegativeButtonName;
	}
	
	public void alert(int msg) {
		// Clearing the shared negative name keeps a plain alert to its positive button, and the
		// null stays in place for later calls.
		ZZZDialogHelper.setNegativeButtonName(null);
		alert(mContext.getResources().getString(msg));
	}
	
	public void alert(int title, int msg) {
		ZZZDialogHelper.setNegativeButtonName(null);
		alert(-1, mContext.getResources().getString(title),  mContext.getResources().getString(msg), null, null, null);
	}
	
	public void alertYesNo(int msg, DialogInterface.OnClickListener onOkListener) {
		// These names are static, so the earlier ones are put back once this dialog is built.
		String posBtn = mPositiveButtonName, negBtn = mNegativeButtonName;
		ZZZDialogHelper.setPositiveButtonName("예");
		ZZZDialogHelper.setNegativeButtonName("아니오");
		// The cancel listener is null here, but negativeButtonName(false) still returns "아니오"
		// because the name is non-null.
		alert(-1, null, mContext.getResources().getString(msg), onOkListener,  null);
		ZZZDialogHelper.setPositiveButtonName(posBtn);
		ZZZDialogHelper.setNegativeButtonName(negBtn);
	}
	
	public void alertYesNo(String msg, DialogInterface.OnClickListener onOkListener, DialogInterface.OnClickListener onCancelListener) {
		// Same save and restore as the int overload; if an earlier plain alert cleared the name,
		// null is what gets put back.
		String posBtn = mPositiveButtonName, negBtn = mNegativeButtonName;
		ZZZDialogHelper.setPositiveButtonName("예");
		setNegativeButtonName("아니오");
		alert(-1, null, msg, onOkListener,  onCancelListener);
		ZZZDialogHelper.setPositiveButtonName(posBtn);
		setNegativeButtonName(negBtn);
	}
	
	public void alert(int msg, DialogInterface.OnClickListener onOkListener) {
		ZZZDialogHelper.setNegativeButtonName(null);
		alert(mContext.getResources().getString(msg), onOkListener);
	}
	
	public void alert(int title, int msg, DialogInterface.OnClickListener onOkListener) {
		ZZZDialogHelper.setNegativeButtonName(null);
		alert(-1, mContext.getResources().getString(title),  mContext.getResources().getString(msg), onOkListener, null);
	}

	public void alert(String msg) {
		ZZZDialogHelper.setNegativeButtonName(null);
		alert(-1, null,  msg, null, null, null);
	}
	
	public void alert(String title, String msg) {
		ZZZDialogHelper.setNegativeButtonName(null);
		alert(-1, title,  msg, null, null, null);
	}
	
	public void alert(int icon, String title, String msg) {
		ZZZDialogHelper.setNegativeButtonName(null);
		alert(icon, title,  msg, null, null);
	}
	
	public void alert(Drawable icon, String title, String msg) {
		ZZZDialogHelper.setNegativeButtonName(null);
		alert(icon, title,  msg, null, null, null);
	}
	
	public void alert(String msg, DialogInterface.OnClickListener onOkListener) {
		ZZZDialogHelper.setNegativeButtonName(null);
		alert(msg, onOkListener, null);
	}
	
	/**
	 * Leaves the negative name as it is; with a cancel listener and no name set, the button reads
	 * "취소".
	 */
	public void alert(int msg, final DialogInterface.OnClickListener onOkListener, final DialogInterface.OnClickListener onCancelListener) {
		alert(mContext.getResources().getString(msg), onOkListener, onCancelListener);
	}
	
	public void alert(String title, String msg, DialogInterface.OnClickListener onOkListener) {
		ZZZDialogHelper.setNegativeButtonName(null);
		alert(-1, title,  msg, onOkListener, null);
	}
	
	public void alert(String title, String msg, DialogInterface.OnClickListener onOkListener, DialogInterface.OnClickListener onCancelListener) {
		alert(-1, title,  msg, onOkListener, onCancelListener);
	}
	
	public void alert(String msg, DialogInterface.OnClickListener onOkListener, DialogInterface.OnClickListener onCancelListener) {
		alert(-1, null,  msg, onOkListener, onCancelListener);
	}
	
	private void alert(int icon, String title, String msg, DialogInterface.OnClickListener onOkListener, DialogInterface.OnClickListener onCancelListener) {
		alert(icon, title, msg, onOkListener, null, onCancelListener);
	}
	
	public void alert(int icon, String title, String msg, DialogInterface.OnClickListener posBtnLsnr,
			DialogInterface.OnClickListener netrLsnr, DialogInterface.OnClickListener nagBtnLsnr) {
		// A null title falls back to the shared mTitle, which may itself be null.
		String alertTitle = (title == null)?mTitle:title;
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// -1 means no icon; any other value goes to setIcon as a resource id.
		if (icon != -1) builder.setIcon(icon);
		builder.setTitle(alertTitle);
		builder.setMessage(msg);
		builder.setPositiveButton(mPositiveButtonName, posBtnLsnr);
		builder.setNeutralButton(mNeutralButtonName, netrLsnr);
		builder.setNegativeButton(negativeButtonName(nagBtnLsnr != null), nagBtnLsnr);
		// Not cancelable, so the back key and taps outside do not dismiss it; only a button closes
		// it.
		builder.setCancelable(false);
		// Skipping show while the Activity finishes keeps a dialog from being attached to a window
		// that is going away.
		if(!mContext.isFinishing()) {
			builder.show();
		}
	}
	
	public void alertHtml(int msg) {
		String htmlMsg = mContext.getResources().getString(msg);
		// fromHtml turns the markup into styled text, and the SpannableString gives Linkify a
		// mutable target for its URL spans.
		SpannableString ss = new SpannableString(Html.fromHtml(htmlMsg));
		// The links go in before setText, which copies the text.
		Linkify.addLinks(ss, Linkify.ALL);
		TextView tv = new TextView(mContext);
		tv.setText(ss);
		// Without LinkMovementMethod, links in a TextView are styled but tapping them does
		// nothing.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setTextAppearance(mContext, android.R.style.TextAppearance_Medium);
		// These padding values are pixels, not dp, so the margin shrinks on denser screens.
		tv.setPadding(35, 20, 35, 20);
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(-1);
		builder.setTitle(null);
		builder.setView(tv);
		// A fixed "확인" label, independent of the shared positive name.
		builder.setPositiveButton("확인", null);
		builder.setCancelable(false);
		if(!mContext.isFinishing()) {
			builder.show();
		}
	}
	
	public void alertHtml(String title, String msg) {
		SpannableString ss = new SpannableString(Html.fromHtml(msg));
		Linkify.addLinks(ss, Linkify.ALL);
		TextView tv = new TextView(mContext);
		tv.setText(ss);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setTextAppearance(mContext, android.R.style.TextAppearance_Medium);
		tv.setPadding(35, 20, 35, 20);
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(0);
		builder.setTitle(title);
		builder.setView(tv);
		builder.setPositiveButton("확인", null);
		builder.setCancelable(false);
		if(!mContext.isFinishing()) {
			builder.show();
		}
	}
	
	/**
	 * Same flow as the int-icon version, except the Drawable goes to setIcon with no -1 check.
	 */
	public void alert(Drawable icon, String title, String msg, DialogInterface.OnClickListener posBtnLsnr,
			DialogInterface.OnClickListener netrLsnr, DialogInterface.OnClickListener nagBtnLsnr) {
		String alertTitle = (title == null)?mTitle:title;
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(icon);
		builder.setTitle(alertTitle);
		builder.setMessage(msg);
		builder.setPositiveButton(mPositiveButtonName, posBtnLsnr);
		builder.setNeutralButton(mNeutralButtonName, netrLsnr);
		builder.setNegativeButton(negativeButtonName(nagBtnLsnr != null), nagBtnLsnr);
		builder.setCancelable(false);
		if(!mContext.isFinishing()) {
			builder.show();
		}
	}
	
	public void selectSingleChoiceDialog(String title,  String[] items, int seletedIdx, DialogInterface.OnClickListener item) {
		if(!mContext.isFinishing()) {
			title = (title == null)?mTitle:title;
			// With no buttons and setCancelable(false), the item listener is the only code that
			// learns the choice; it receives the dialog and the tapped index. A seletedIdx of -1
			// leaves no item checked.
			new AlertDialog.Builder(mContext)
	        .setTitle(title)
	        .setSingleChoiceItems(items, seletedIdx, item)
	        .setCancelable(false)
	        .show();
		}
	}
	
	public void selectSingleChoiceDialog(String title, int itemsArrayId, int seletedIdx, DialogInterface.OnClickListener item) {
		// The array is loaded before the finishing check, so an unknown id throws
		// Resources.NotFoundException even for a finishing Activity.
		String[] items = mContext.getResources().getStringArray(itemsArrayId);
		if(!mContext.isFinishing()) {
			title = (title == null)?mTitle:title;
			new AlertDialog.Builder(mContext)
	        .setTitle(title)
	        .setSingleChoiceItems(items, seletedIdx, item)
	        .setCancelable(false)
	        .show(); 
		}
	}
	
	public interface OnInputListener {
		void onInput(String val);
	}
	
	public void input(int title, int msg, final OnInputListener listener) {
		input(mContext.getResources().getString(title), mContext.getResources().getString(msg), listener);
	}
	
	public void input(int title, String msg, final OnInputListener listener) {
		input(mContext.getResources().getString(title), msg, listener);
	}
	
	public void input(String title, String msg, final OnInputListener listener) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		builder.setTitle(title == null ? mTitle : title);
		builder.setMessage(msg);
		final EditText input = new EditText(mContext);
		builder.setView(input);
		// The text is read when the button is tapped, so an untouched field gives an empty string;
		// listener is called without a null check, so it must not be null.
		builder.setPositiveButton(mPositiveButtonName, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String val = input.getText().toString();
				listener.onInput(val);
			}
		});
		// Passing true makes the button read "취소" even after a plain alert cleared the shared
		// name; the null listener lets the tap just close the dialog.
		builder.setNegativeButton(negativeButtonName(true), null);

		// Unlike the alert methods, this shows without checking isFinishing.
		builder.show();
	}
	
	public void showWebView(int title, WebView webView) {
		showWebView(mContext.getResources().getString(title), webView);
	}
	
	/**
	 * The WebView must not already have a parent, since setView adds it to the dialog layout. The
	 * only button is the negative one, named "취소" when no name is set.
	 */
	public void showWebView(String title, WebView webView) {

		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		title = title == null ? mTitle : title;

		// Even after the fallback the title can be null, and then no title is set at all.
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setView(webView);

		builder.setNegativeButton(negativeButtonName(true), null);
		builder.show();
	}
}

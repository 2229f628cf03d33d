/*
 * Builds and shows AlertDialogs for one Activity: plain and yes/no alerts, HTML text,
 * single-choice lists, a text input and a WebView. The title and button names are static, so a
 * setter changes every later dialog from every instance. Most convenience alert overloads clear
 * the negative name first, and the message alerts end in one of two six-argument builders, one
 * taking an icon id and one a Drawable. Each builder fills a null title from the shared title,
 * makes the dialog non-cancelable and shows it only while the activity is not finishing.
 */
package kr.co.selrelix.mobile.fw.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

/**
 * <pre>
 * 파일명 : AGDialogHelper.java
 * 설명   : AlertDialog의 입력화면 지원 헬퍼클래스
 * </pre>
 */
public class AGDialogHelper {

    /**
     * Receives the EditText contents when the input dialog's positive button is pressed.
     */
    public static interface OnInputListener {
        void onInput(String input);
    }

    private Activity mContext = null;

    /**
     * Shared default title used wherever a null title is passed; null by default, so no title
     * unless set.
     */
    private static String mTitle = null;

    private static String mPositiveButtonName = "확인";

    /**
     * Cleared by most alert overloads and left null afterwards until set again; negativeButtonName
     * puts "취소" back only where a negative button is wanted.
     */
    private static String mNegativeButtonName = "취소";

    /**
     * Null by default, so no neutral button appears unless a name is set, even when a neutral
     * listener is given.
     */
    private static String mNeutralButtonName = null;

    public static AGDialogHelper newInstance(Activity context) {
        AGDialogHelper dialog = new AGDialogHelper(context);
        return dialog;
    }

    private AGDialogHelper(Activity context) {
        mContext = context;
    }

    /** set title of dialog */
    public static void setTitle(String title) {
        mTitle = title;
    }

    public static void setPositiveButtonName(String name) {
        mPositiveButtonName = name;
    }

    public static void setNegativeButtonName(String name) {
        mNegativeButtonName = name;
    }

    public static void setNeutralButtonName(String name) {
        mNeutralButtonName = name;
    }

    /** The shared negative name, or "취소" for a cancel button when a plain alert cleared it. */
    private static String negativeButtonName(boolean hasButton) {
        // Example: after alert("x") the name is null, so a plain alert (false) gets null and no
        // button, while input() (true) gets "취소"; if the name is "닫기" that is returned either way.
        return mNegativeButtonName == null && hasButton ? "취소" : mNegativeButtonName;
    }

    public void alert(int messageId) {
        // Clearing the shared negative name drops the negative button; a null button name means
        // that button is not added.
        setNegativeButtonName(null);

        alert(mContext.getResources().getString(messageId));
    }

    public void alert(int titleId, int messageId) {
        setNegativeButtonName(null);

        // Null listeners mean the positive button only dismisses the dialog.
        alert(-1, mContext.getResources().getString(titleId),
            mContext.getResources().getString(messageId), null, null, null);
    }

    /**
     * Only the positive button gets the listener; the negative one still shows as "아니오" because
     * its name is non-null, and it only dismisses.
     */
    public void alertYesNo(int messageId, OnClickListener onClickListener) {
        // The names are static, so the earlier ones are put back once this dialog is built.
        String positiveName = mPositiveButtonName;
        String negativeName = mNegativeButtonName;
        setPositiveButtonName("예");
        setNegativeButtonName("아니오");

        alert(-1, null, mContext.getResources().getString(messageId), onClickListener,
            null);
        setPositiveButtonName(positiveName);
        setNegativeButtonName(negativeName);
    }

    public void alert(int messageId, OnClickListener onClickListener) {
        setNegativeButtonName(null);

        alert(mContext.getResources().getString(messageId), onClickListener);
    }

    /**
     * Passing -1 as iconId shows no icon.
     */
    public void alert(int iconId, int messageId, OnClickListener onClickListener) {
        setNegativeButtonName(null);

        alert(iconId, null, mContext.getResources().getString(messageId), onClickListener,
            null);
    }

    public void alert(String message) {
        setNegativeButtonName(null);

        alert(-1, null, message, null, null, null);
    }

    public void alert(String title, String message) {
        setNegativeButtonName(null);

        alert(-1, title, message, null, null, null);
    }

    public void alert(int iconId, String title, String message) {
        setNegativeButtonName(null);

        // Goes through the five-argument form, which passes a null neutral listener.
        alert(iconId, title, message, null, null);
    }

    public void alert(Drawable icon, String title, String message) {
        setNegativeButtonName(null);

        alert(icon, title, message, null, null, null);
    }

    public void alert(String message, OnClickListener onClickListener) {
        setNegativeButtonName(null);

        alert(message, onClickListener, null);
    }

    /**
     * This overload and the four-listener ones keep the current negative name; a negative listener
     * gets a "취소" button when no name is set.
     */
    public void alert(int messageId, OnClickListener onPositiveListener,
        OnClickListener onNegativeListener) {
        alert(mContext.getResources().getString(messageId), onPositiveListener,
            onNegativeListener);
    }

    public void alert(String title, String message, OnClickListener onClickListener) {
        setNegativeButtonName(null);

        alert(-1, title, message, onClickListener, null);
    }

    /**
     * Keeps the current negative name; a non-null negative listener gets a "취소" button even if the
     * name was cleared.
     */
    public void alert(String title, String message,
        OnClickListener onPositiveListener, OnClickListener onNegativeListener) {
        alert(-1, title, message, onPositiveListener, onNegativeListener);
    }

    public void alert(String message, OnClickListener onPositiveListener,
        OnClickListener onNegativeListener) {
        alert(-1, null, message, onPositiveListener, onNegativeListener);
    }

    private void alert(int iconId, String title, String message,
        OnClickListener onPositiveListener, OnClickListener onNegativeListener) {
        // The neutral listener is null here, so a neutral button, if named, only dismisses.
        alert(iconId, title, message, onPositiveListener, null, onNegativeListener);
    }

    public void alert(int iconId, String title, String message,
        OnClickListener onPositiveListener, OnClickListener onNeutralListener,
        OnClickListener onNegativeListener) {

        if (title == null) {
            title = mTitle;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);

        // -1 is the "no icon" value used by every overload in this class that passes no icon.
        if (iconId != -1) dialog.setIcon(iconId);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(mPositiveButtonName, onPositiveListener);
        dialog.setNeutralButton(mNeutralButtonName, onNeutralListener);
        dialog.setNegativeButton(negativeButtonName(onNegativeListener != null), onNegativeListener);
        // Non-cancelable, so the back key does not close it and one of the buttons must be
        // pressed.
        dialog.setCancelable(false);

        // While the activity is finishing the dialog is built but never shown.
        if (mContext.isFinishing() == false) {
            dialog.show();
        }
    }

    public void alertHtml(int messageId) {
        String htmlText = mContext.getResources().getString(messageId);
        // Html.fromHtml turns the markup into styled text; wrapping it in a SpannableString lets
        // Linkify add link spans for URLs, emails, phone numbers and map addresses.
        SpannableString linkifiedText = new SpannableString(Html.fromHtml(htmlText));
        Linkify.addLinks(linkifiedText, Linkify.ALL);
        TextView textView = new TextView(mContext);

        textView.setText(linkifiedText);
        // Without LinkMovementMethod the added links would be drawn but not clickable.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setTextAppearance(mContext, android.R.style.TextAppearance_Medium);
        textView.setPadding(35, 20, 35, 20);

        // 다이얼로그 표시
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);

        dialog.setIcon(-1);
        dialog.setTitle(null);
        dialog.setView(textView);
        // Uses a fixed "확인" label rather than the shared positive name, so setPositiveButtonName
        // does not affect HTML dialogs.
        dialog.setPositiveButton("확인", null);
        dialog.setCancelable(false);

        if (mContext.isFinishing() == false) {
            dialog.show();
        }
    }

    public void alertHtml(String title, String message) {
        SpannableString linkifiedText = new SpannableString(Html.fromHtml(message));
        Linkify.addLinks(linkifiedText, Linkify.ALL);
        TextView textView = new TextView(mContext);

        textView.setText(linkifiedText);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setTextAppearance(mContext, android.R.style.TextAppearance_Medium);
        textView.setPadding(35, 20, 35, 20);

        // 다이얼로그 표시
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);

        dialog.setIcon(0);
        dialog.setTitle(title);
        dialog.setView(textView);
        dialog.setPositiveButton("확인", null);
        dialog.setCancelable(false);

        if (mContext.isFinishing() == false) {
            dialog.show();
        }
    }

    /**
     * Same steps as the icon-id builder, but any Drawable is set directly, including null.
     */
    public void alert(Drawable icon, String title, String message,
        OnClickListener onPositiveListener, OnClickListener onNeutralListener,
        OnClickListener onNegativeListener) {
        if (title == null) {
            title = mTitle;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);

        dialog.setIcon(icon);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(mPositiveButtonName, onPositiveListener);
        dialog.setNeutralButton(mNeutralButtonName, onNeutralListener);
        dialog.setNegativeButton(negativeButtonName(onNegativeListener != null), onNegativeListener);
        dialog.setCancelable(false);

        if (mContext.isFinishing() == false) {
            dialog.show();
        }
    }

    /**
     * defaultSelected is the pre-checked index, or -1 for none; there are no buttons and the
     * dialog is non-cancelable, so onSelectedListener gets the chosen index and must dismiss the
     * dialog itself.
     */
    public void selectSingleChoiceDialog(String title, String[] items, int defaultSelected,
        OnClickListener onSelectedListener) {
        if (mContext.isFinishing() == false) {

            // 제목이 null일때 초기화시킨 제목으로 치환
            if (title == null) {
                title = mTitle;
            }

            // 싱글 라디오 버튼
            new AlertDialog.Builder(mContext).setTitle(title)
                .setSingleChoiceItems(items, defaultSelected, onSelectedListener)
                .setCancelable(false).show();
        }
    }

    /**
     * The string array resource is read before the finishing check, so an invalid itemsId fails
     * even when nothing is shown.
     */
    public void selectSingleChoiceDialog(String title, int itemsId, int defaultSelected,
        OnClickListener onSelectedListener) {

        // 아이템 배열
        String[] items = mContext.getResources().getStringArray(itemsId);

        if (mContext.isFinishing() == false) {

            // 제목이 null일때 초기화시킨 제목으로 치환
            if (title == null) {
                title = mTitle;
            }

            // 싱글 라디오 버튼
            new AlertDialog.Builder(mContext).setTitle(title)
                .setSingleChoiceItems(items, defaultSelected, onSelectedListener)
                .setCancelable(false).show();
        }
    }

    public void input(int titleId, int messageId, final OnInputListener listener) {
        input(mContext.getResources().getString(titleId),
            mContext.getResources().getString(messageId), listener);
    }

    public void input(int titleId, String message, final OnInputListener listener) {
        input(mContext.getResources().getString(titleId), message, listener);
    }

    /**
     * Unlike the alerts, this dialog is shown without a finishing check and keeps the builder's
     * default cancelable setting, so back closes it without calling the listener.
     */
    public void input(String title, String message, final OnInputListener listener) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);

        // 제목이 null일때 초기화시킨 제목으로 치환
        if (title == null) {
            title = mTitle;
        }
        dialog.setTitle(title);

        // 설명
        dialog.setMessage(message);

        // 입력창.
        final EditText input = new EditText(mContext);
        dialog.setView(input);

        // 확인
        dialog.setPositiveButton(mPositiveButtonName,
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // The text is read at click time, so it holds whatever was typed when the
                    // positive button was pressed.
                    String text = input.getText().toString();

                    listener.onInput(text);
                }
            });

        // 취소
        dialog.setNegativeButton(negativeButtonName(true), null);

        // 다이얼로그 표시
        dialog.show();
    }

    public void showWebView(int titleResId, WebView wv) {
        showWebView(mContext.getResources().getString(titleResId), wv);
    }

    public void showWebView(String title, WebView wv) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);

        // With both titles null the dialog has no title; the only button is the negative one,
        // named "취소" when its shared name was cleared.
        String dialogTitle = title != null ? title : mTitle;

        if (dialogTitle != null) {
            dialog.setTitle(dialogTitle);
        }

        dialog.setView(wv);
        // Only a negative button is added; it dismisses with no listener.
        dialog.setNegativeButton(negativeButtonName(true), null);
        dialog.show();
    }
}

/*
 * A six-box password entry view: six single-character EditText boxes, each paired with an
 * ImageView that is shown while its box is filled, inflated from layout_password into this
 * LinearLayout. Once getEditText() has attached the text watchers, filling a box appends its
 * character to the shared myPassword buffer and moves focus forward, and emptying a box deletes
 * that box's slot and moves focus back. Filling the sixth box hands the buffer to
 * PasswordCallbacks.appendPw. initKeyBack adds DEL key handling that clears the previous box when
 * the current one is already empty, and initRemove resets every box and the buffer. init does not
 * call getEditText, so the caller must call it and should register the callbacks before the sixth
 * box can be filled.
 */
package kr.co.selrelix.mobile.zzzmobile.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kr.co.selrelix.mobile.fw.util.AGLog;
import kr.co.selrelix.mobile.fw.util.SystemUtil;
import kr.co.selrelix.mobile.zzzmobile.R;

public class ZZZPasswordEdit extends LinearLayout {

    private ViewMapper mMapper;
    private int mInitPosition;
    /* EditText 갯수를 설정한다. (PW is 6length) */
    private int mEditTextCnt = 6;
    private View.OnClickListener mOnClickListener;
    private boolean isClose = false;
    /* context */
    private Context mContext;
    /* 비번입력용 버퍼 */
    final StringBuffer myPassword = new StringBuffer();
    /* 비번콜백 */
    private PasswordCallbacks mCallbacks;

    public ZZZPasswordEdit(Context context) {
        super(context);
        // mContext is read only by SystemUtil.showSoftKeypad in init, so every constructor stores
        // it before calling init.
        mContext = context;
        init();
    }

    public ZZZPasswordEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ZZZPasswordEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * PW Callbacks 를 등록한다.
     *
     * @param callbacks PW Callbacks
     */
    public void setPasswordCallbacks(PasswordCallbacks callbacks) {
        // Must be set before box six is filled, because box six's watcher calls
        // mCallbacks.appendPw without checking for null.
        mCallbacks = callbacks;
    }

    /**
     * 뷰를 초기화 한다.
     */
    private void init() {

        // Inflating with this as the root makes the layout's views children of this LinearLayout,
        // where the ViewMapper then finds them by id.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_password, this);
        mMapper = new ViewMapper(this);

        /* Editbox 초기화 */
        initRemove();
        // The lockscreen_step1_layout container is forced to a centred horizontal row, whatever
        // the layout XML declares.
        mMapper.layoutMain.setGravity(Gravity.CENTER);
        mMapper.layoutMain.setOrientation(LinearLayout.HORIZONTAL);

        // 입력값이 없으면
        if (mMapper.edittext1.getText() == null && mMapper.edittext2.getText() == null &&
                mMapper.edittext3.getText() == null && mMapper.edittext4.getText() == null &&
                mMapper.edittext5.getText() == null && mMapper.edittext6.getText() == null) {

            // editText1 Focus 이동
            mMapper.edittext1.requestFocus();
        }

        // 소프트키패드 올려주기
        SystemUtil.showSoftKeypad(mContext, mMapper.edittext1);

        // Key listeners are attached here but text watchers are not; until getEditText() is
        // called, typing does not move focus or touch myPassword.
        initKeyBack();
    }

    /* 문자열 받아들임 */
    public void getEditText() {
        // Every box's watcher follows one pattern: at length one it shows its ImageView, appends
        // the character and focuses the next box; at length zero it focuses the previous box and
        // deletes that box's slot from myPassword. Appends always go to the end, so the buffer
        // follows the boxes only when they are filled in order.
        mMapper.edittext1.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 에디터박스에 값이 1개 들어가면 다음 자릿수로 포커스를 넘긴다.
                if (mMapper.edittext1.length() == 1) {
                    mMapper.imageview1.setVisibility(View.VISIBLE);
                    mMapper.edittext2.requestFocus();
                    //결합를 하여 넣어주고
                    myPassword.append(mMapper.edittext1.getText().toString());
                } else {
                    //삭제를 해주자!!
                    myPassword.delete(0, 1);
                    mMapper.imageview1.setVisibility(View.GONE);
                }
            }
        });
        mMapper.edittext2.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (mMapper.edittext2.length() == 1) {
                    mMapper.edittext3.requestFocus();
                    //결합
                    myPassword.append(mMapper.edittext2.getText().toString());
                    mMapper.imageview2.setVisibility(View.VISIBLE);
                } else if (mMapper.edittext2.length() == 0) {
                    mMapper.edittext1.requestFocus();
                    // StringBuffer.delete clamps end to the length but throws if start is past it,
                    // so start is clamped too: clearing an empty box leaves a shorter buffer alone.
                    myPassword.delete(Math.min(1, myPassword.length()), 2);
                    mMapper.imageview2.setVisibility(View.GONE);
                }

            }

        });
        mMapper.edittext3.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (mMapper.edittext3.length() == 1) {
                    mMapper.edittext4.requestFocus();
                    //결합
                    myPassword.append(mMapper.edittext3.getText().toString());
                    mMapper.imageview3.setVisibility(View.VISIBLE);
                } else if (mMapper.edittext3.length() == 0) {
                    mMapper.edittext2.requestFocus();

                    //삭제하자
                    myPassword.delete(Math.min(2, myPassword.length()), 3);
                    mMapper.imageview3.setVisibility(View.GONE);
                }

            }

        });
        mMapper.edittext4.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (mMapper.edittext4.length() == 1) {
                    mMapper.edittext5.requestFocus();
                    //결합하자
                    myPassword.append(mMapper.edittext4.getText().toString());
                    mMapper.imageview4.setVisibility(View.VISIBLE);
                } else if (mMapper.edittext4.length() == 0) {
                    mMapper.edittext3.requestFocus();

                    //삭제하자
                    myPassword.delete(Math.min(3, myPassword.length()), 4);
                    mMapper.imageview4.setVisibility(View.GONE);
                }

            }

        });
        mMapper.edittext5.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (mMapper.edittext5.length() == 1) {
                    mMapper.edittext6.requestFocus();
                    myPassword.append(mMapper.edittext5.getText().toString());
                    mMapper.imageview5.setVisibility(View.VISIBLE);
                } else if (mMapper.edittext5.length() == 0) {
                    mMapper.edittext4.requestFocus();

                    //삭제하자
                    myPassword.delete(Math.min(4, myPassword.length()), 5);
                    mMapper.imageview5.setVisibility(View.GONE);
                }
            }

        });
        mMapper.edittext6.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Box six has no next box, so filling it reports the password instead of moving
                // focus.
                if (mMapper.edittext6.length() == 1) {
                    //결합하여 넣어주고
                    myPassword.append(mMapper.edittext6.getText().toString());
                    String password = myPassword.toString();
                    AGLog.d(this, "notextchanged");
                    mMapper.imageview6.setVisibility(View.VISIBLE);

                    // Passes the buffer as it stands, which is six characters when boxes one to
                    // six were filled in order; mCallbacks must already be set.
                    mCallbacks.appendPw(password);

                } else if (mMapper.edittext6.length() == 0) {
                    mMapper.edittext5.requestFocus();
                    //삭제를 해준다.
                    myPassword.delete(Math.min(5, myPassword.length()), 6);
                    mMapper.imageview6.setVisibility(View.GONE);
                }

            }

        });
    }

    /**
     * Clears the boxes from six down to one, then empties the buffer and focuses box one. init
     * calls this before any watcher exists; later calls also run the attached watchers as each box
     * is cleared.
     */
    public void initRemove() {
        mMapper.edittext6.setText("");
        mMapper.edittext5.setText("");
        mMapper.edittext4.setText("");
        mMapper.edittext3.setText("");
        mMapper.edittext2.setText("");
        mMapper.edittext1.setText("");
        // delete clamps its end to the buffer length, so this empties a buffer of up to six
        // characters and does nothing to an empty one.
        myPassword.delete(0, 6);
        // Runs last, so focus ends on box one after any focus moves the watchers made while the
        // boxes were cleared.
        mMapper.edittext1.requestFocus();
    }

    public void initKeyBack() {

        mMapper.edittext6.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only DEL key-down is handled, and each such event returns true so the box's
                // default handling of it is skipped; other keys and key-up return false.
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_DEL)) {

                    // Box six acts only when it is already empty: it clears box five and focuses
                    // it. While box six still holds a character, the press is consumed and nothing
                    // changes.
                    if (mMapper.edittext6.getText().length() < 1) {
                        mMapper.edittext5.setText("");
                        mMapper.edittext5.requestFocus();

                        //imageview 날린다.
                        mMapper.imageview5.setVisibility(View.GONE);
                    }
                    return true;
                }
                return false;
            }
        });
        mMapper.edittext5.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_DEL)) {

                    // Boxes two to five share this rule: DEL on a filled box clears that box in
                    // place, and DEL on an empty box clears the previous box and focuses it.
                    if (mMapper.edittext5.getText().length() > 0) {
                        mMapper.edittext5.setText("");
                        mMapper.edittext5.requestFocus();

                        mMapper.imageview5.setVisibility(View.GONE);
                    } else {
                        // If box four's watcher is attached, setText("") also runs it, which moves
                        // focus to box three and deletes slot 3; the requestFocus that follows
                        // puts focus back on box four.
                        mMapper.edittext4.setText("");
                        mMapper.edittext4.requestFocus();
                        //imageview 날린다.
                        mMapper.imageview4.setVisibility(View.GONE);
                    }
                    return true;
                }
                return false;

            }
        });
        mMapper.edittext4.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_DEL)) {

                    if (mMapper.edittext4.getText().length() > 0) {
                        mMapper.edittext4.setText("");
                        mMapper.edittext4.requestFocus();

                        mMapper.imageview4.setVisibility(View.GONE);
                    } else {
                        mMapper.edittext3.setText("");
                        //imageview 날린다.
                        mMapper.imageview3.setVisibility(View.GONE);
                        mMapper.edittext3.requestFocus();
                    }
                    return true;
                }
                return false;

            }
        });
        mMapper.edittext3.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_DEL)) {

                    if (mMapper.edittext3.getText().length() > 0) {
                        mMapper.edittext3.setText("");
                        mMapper.edittext3.requestFocus();

                        mMapper.imageview3.setVisibility(View.GONE);
                    } else {
                        mMapper.edittext2.setText("");
                        //imageview 날린다.
                        mMapper.imageview2.setVisibility(View.GONE);
                        mMapper.edittext2.requestFocus();
                    }
                    return true;
                }
                return false;

            }
        });
        // Box one has no key listener, so a backward clear ends here with box one cleared and
        // focused.
        mMapper.edittext2.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_DEL)) {

                    if (mMapper.edittext2.getText().length() > 0) {
                        mMapper.edittext2.setText("");
                        mMapper.edittext2.requestFocus();

                        mMapper.imageview2.setVisibility(View.GONE);
                    } else {
                        mMapper.edittext1.setText("");
                        //imageview 날린다.
                        mMapper.imageview1.setVisibility(View.GONE);
                        mMapper.edittext1.requestFocus();
                    }
                    return true;
                }
                return false;

            }
        });
    }

    /**
     * Finds the container, the six boxes and the six ImageView markers once by id; box n and
     * imageview n belong to the same password position.
     */
    private class ViewMapper {

        private LinearLayout layoutMain;
        private EditText edittext1;
        private EditText edittext2;
        private EditText edittext3;
        private EditText edittext4;
        private EditText edittext5;
        private EditText edittext6;
        private ImageView imageview1;
        private ImageView imageview2;
        private ImageView imageview3;
        private ImageView imageview4;
        private ImageView imageview5;
        private ImageView imageview6;

        public ViewMapper(View view) {
            layoutMain = (LinearLayout) view.findViewById(R.id.lockscreen_step1_layout);
            edittext1 = (EditText) view.findViewById(R.id.layout_password_edittext1);
            edittext2 = (EditText) view.findViewById(R.id.layout_password_edittext2);
            edittext3 = (EditText) view.findViewById(R.id.layout_password_edittext3);
            edittext4 = (EditText) view.findViewById(R.id.layout_password_edittext4);
            edittext5 = (EditText) view.findViewById(R.id.layout_password_edittext5);
            edittext6 = (EditText) view.findViewById(R.id.layout_password_edittext6);
            imageview1 = (ImageView) view.findViewById(R.id.layout_password_imageview1);
            imageview2 = (ImageView) view.findViewById(R.id.layout_password_imageview2);
            imageview3 = (ImageView) view.findViewById(R.id.layout_password_imageview3);
            imageview4 = (ImageView) view.findViewById(R.id.layout_password_imageview4);
            imageview5 = (ImageView) view.findViewById(R.id.layout_password_imageview5);
            imageview6 = (ImageView) view.findViewById(R.id.layout_password_imageview6);
        }

    }

    /*
     * 암호 콜백인터페이스.
     */
    public interface PasswordCallbacks {
        /**
         * Receives the buffered password text each time box six gets a character.
         */
        void appendPw(String data);
    }

}

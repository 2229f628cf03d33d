/*
 * Lock screen that either unlocks the app or sets its password, from a single entry. The password
 * widget hands each entry to a callback. When PrefManager already holds a password, the entry must
 * equal it: a match finishes the hosting activity, and a mismatch shows a warning text and resets
 * the widget. When no password is stored, the entry is saved as the password at once, with no
 * confirmation step, and the activity is finished.
 */
package kr.co.selrelix.mobile.zzzmobile.view.lock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kr.co.selrelix.mobile.fw.util.AGLog;
import kr.co.selrelix.mobile.fw.util.StringUtil;
import kr.co.selrelix.mobile.zzzmobile.R;
import kr.co.selrelix.mobile.zzzmobile.manager.PrefManager;
import kr.co.selrelix.mobile.zzzmobile.view.common.ZZZCommonFragment;
import kr.co.selrelix.mobile.zzzmobile.widget.ZZZPasswordEdit;

public class LockStep1Fragment extends ZZZCommonFragment {

    private ZZZPasswordEdit.PasswordCallbacks mCallbacks;

    private ViewMapper mMapper;

    private class ViewMapper {
        private ZZZPasswordEdit editView; // 비밀번호
        private TextView   textviewCheck; // 일치 여부

        public ViewMapper(View view) {
            editView = (ZZZPasswordEdit) view.findViewById(R.id.locksetting_layout_password_edit);
            textviewCheck = (TextView) view.findViewById(R.id.locksetting_textview_check);

        }
    }

    public static LockStep1Fragment newInstance() {
        return new LockStep1Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View vi = inflater.inflate(R.layout.fragment_locksetting, container, false);
        // Built before onViewInit, which needs mMapper to reach the password widget.
        mMapper = new ViewMapper(vi);
        onViewInit(vi);
        return vi;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected View onViewInit(View vi) {

        mMapper.editView.getEditText();

        mMapper.editView.setPasswordCallbacks(new ZZZPasswordEdit.PasswordCallbacks() {


            @Override
            public void appendPw(String pw) {

                // 저장된 비밀번호가 있으면 일치 여부를 확인해 일치하면 화면을 닫고, 틀렸다면 다시 입력하게 함.
                // 저장된 비밀번호가 없으면 입력값을 저장하고 화면을 닫음.

                if (!StringUtil.isNull(PrefManager.getMyPassword())) {
                    // Reached only when StringUtil.isNull reports a stored password; whatever it
                    // reports as absent sends the entry to the save branch, where it replaces the
                    // stored value.
                    if (PrefManager.getMyPassword().equals(pw)) {
                        AGLog.d(this, "prefManager.getMyPassword() = ****");
                        getAGActivity().finish();
                    } else {
                        // A mismatch leaves the stored password unchanged and does not finish the
                        // activity, so the user stays on this screen until an entry matches.
                        mMapper.textviewCheck.setVisibility(View.VISIBLE);
                        mMapper.editView.initRemove();
                    }
                } else {
                    // The first entry becomes the password directly; unlike the settings flow,
                    // there is no second entry to compare it against.
                    PrefManager.setMyPassword(pw);
                    AGLog.d(this, "PrefManager.getMyPassword().equals(null) = ****");
                    getAGActivity().finish();
                }

            }
        });

        return vi;
    }


}

/*
 * Confirmation step of setting a lock password. The password widget hands each entry to a
 * callback, which compares it with the check password held in PrefManager. On a match the entry is
 * stored as the user's password and the hosting activity is finished. On a mismatch a warning text
 * is shown and the widget is reset through initRemove for another try.
 */
package kr.co.selrelix.mobile.zzzmobile.view.lock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kr.co.selrelix.mobile.fw.util.AGLog;
import kr.co.selrelix.mobile.zzzmobile.R;
import kr.co.selrelix.mobile.zzzmobile.manager.PrefManager;
import kr.co.selrelix.mobile.zzzmobile.view.common.ZZZCommonFragment;
import kr.co.selrelix.mobile.zzzmobile.widget.ZZZPasswordEdit;

public class LockSettingStep2Fragment extends ZZZCommonFragment {


    private ViewMapper mMapper;

    /**
     * Holds the two views looked up once from the inflated layout, so the callback can reach them
     * without further lookups.
     */
    private class ViewMapper {
        private ZZZPasswordEdit editView; // 비밀번호
        private TextView textviewCheck; // 일치 여부


        public ViewMapper(View view) {
            editView = (ZZZPasswordEdit) view.findViewById(R.id.locksetting_step2_layout_password_edit);
            textviewCheck = (TextView) view.findViewById(R.id.locksetting_step2_textview_check);

        }
    }

    public static LockSettingStep2Fragment newInstance() {
        return new LockSettingStep2Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View vi = inflater.inflate(R.layout.fragment_locksetting_step2, container, false);
        // The mapper must exist before onViewInit runs, because onViewInit dereferences mMapper to
        // attach the callback.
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
                AGLog.d(this, "append = ****");
                // 입력받은 비밀번호가 확인용 비밀번호와 일치하면 저장 후 화면을 닫고, 틀렸다면 다시 입력하게 함.

                if (PrefManager.getCheckPassword().equals(pw)) {

                    AGLog.d(this, "check = ****");
                    // Only a confirmed entry reaches setMyPassword; a mismatch leaves the saved
                    // password untouched.
                    PrefManager.setMyPassword(pw);
                    AGLog.d(this, "password = ****");


                    getAGActivity().finish();
                } else {
                    // The warning is only made visible here and is never hidden again in this
                    // fragment.
                    mMapper.textviewCheck.setVisibility(View.VISIBLE);
                    mMapper.editView.initRemove();
                }


            }
        });

        return vi;
    }


}

/*
 * Shows the installed app version next to the latest version reported by the server, with an
 * update button that opens the store page. onCreate sets up the views and then calls onRefresh,
 * which runs ZZZVersionDao through the base class's executeDao. The result comes back in
 * onReceive, which fills in both versions and shows the update button only when the two texts
 * differ.
 */
package kr.co.selrelix.mobile.zzzmobile.view.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import kr.co.selrelix.mobile.fw.dao.AGDao;
import kr.co.selrelix.mobile.fw.util.AGLog;
import kr.co.selrelix.mobile.fw.util.SystemUtil;
import kr.co.selrelix.mobile.zzzmobile.R;
import kr.co.selrelix.mobile.zzzmobile.dao.ZZZVersionDao;
import kr.co.selrelix.mobile.zzzmobile.view.common.SubCommonActivity;
import kr.co.selrelix.mobile.zzzmobile.widget.ZZZToolbar;

public class VersionActivity extends SubCommonActivity implements View.OnClickListener {
    private ViewMapper mMapper;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        mMapper = new ViewMapper(this);
        onViewInit(savedInstanceState);
        // The request starts after onViewInit, so the views and the button listener are ready
        // before any result arrives.
        onRefresh();
    }

    @Override
    protected void onViewInit(Bundle savedInstanceState) {
        mMapper.toolbar.attachActivity(this);
        mMapper.toolbar.setTitle("버전 정보");
        mMapper.buttonUpdate.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        executeDao(new ZZZVersionDao());
    }

    @Override
    public void onReceive(AGDao dao) {
        super.onReceive(dao);
        // Only the version request is handled here; results with other dao ids are left to the
        // base class call above.
        if (dao.getId() == R.id.dao_version) {
            AGLog.d(this,"통신성공");
            ZZZVersionDao versionDao = (ZZZVersionDao) dao;
            mMapper.textviewNewVersion.setText(versionDao.getVer());
            AGLog.d(this,"최신버전"+mMapper.textviewNewVersion.getText().toString());

            String version = SystemUtil.getAppVersion(this);
            AGLog.d(this,"현재버전"+version);
            mMapper.textviewCurrentVersion.setText(version);

            // The versions are compared as exact text. For example, "1.2.0" against "1.2" counts
            // as different and shows the button, and so does a server version lower than the
            // installed one.
            if(mMapper.textviewCurrentVersion.getText().toString().equals(mMapper.textviewNewVersion.getText().toString())){
              mMapper.buttonUpdate.setVisibility(View.GONE);
            }else{
                mMapper.buttonUpdate.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onClick(View view) {
        // onClick is only attached to buttonUpdate, so it does not check the view id.
        try {
            // The market URI opens the store listing. If no app can handle it, startActivity
            // throws; the exception is caught and only printed, so the tap does nothing.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=kr.co.selrelix.mobile.zzzmobile"));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    protected WebView getWebview() {
        return null;
    }

    private class ViewMapper {
        private ZZZToolbar toolbar;
        private TextView textviewCurrentVersion;
        private TextView textviewNewVersion;
        private Button buttonUpdate;

        public ViewMapper(Activity activity) {
            toolbar = (ZZZToolbar) activity.findViewById(R.id.version_toolbar_toolbar);
            textviewCurrentVersion = (TextView) activity.findViewById(R.id.version_textview_current_version);
            textviewNewVersion = (TextView) activity.findViewById(R.id.version_textview_new_version);
            buttonUpdate = (Button) activity.findViewById(R.id.version_button_update);
        }
    }
}

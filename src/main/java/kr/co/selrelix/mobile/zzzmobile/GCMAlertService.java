/*
 * Started service that copies all extras of its start intent into a new PushAlertActivity and then
 * stops itself. A null intent or one without extras shows nothing, and the service is not
 * recreated after being killed.
 */
package kr.co.selrelix.mobile.zzzmobile;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import kr.co.selrelix.mobile.zzzmobile.view.push.PushAlertActivity;

/**
 * 푸시 알림 팝업 서비스. 받은 msg, msgTag, imgUrl, link 를 그대로 PushAlertActivity 에 넘겨 띄운다.
 */
public class GCMAlertService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            Intent alert = new Intent(this, PushAlertActivity.class);
            alert.putExtras(intent.getExtras());
            // Needed because the activity is started from a Service context, which has no task of
            // its own.
            alert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(alert);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

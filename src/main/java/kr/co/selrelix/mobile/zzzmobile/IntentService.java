/*
 * Turns each incoming FingerPush/FCM message into a status-bar notification and, optionally, an
 * alert service call. onMessage hands the bundle to createNotificationChannelNew, which runs only
 * while PrefManager.getMessage() is true. It reads the "data.*" fields, URL-decodes the title and
 * message, and stores any weblink in PrefManager. It then posts a notification through
 * setNotification, and when msgTag is present it starts GCMAlertService through showAlertService.
 * Tapping the notification opens IntroActivity with the message id, mode, label and image URL as
 * extras.
 */
package kr.co.selrelix.mobile.zzzmobile;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.fingerpush.android.FingerNotification;
import com.fingerpush.android.FingerPushFcmListener;
import com.fingerpush.android.FingerPushManager;

import java.net.URLDecoder;

import kr.co.selrelix.mobile.fw.util.AGLog;
import kr.co.selrelix.mobile.fw.util.StringUtil;
import kr.co.selrelix.mobile.zzzmobile.manager.PrefManager;
import kr.co.selrelix.mobile.zzzmobile.view.main.IntroActivity;

/**
 * Firebase 이벤트 수신 서비스, 메시지 수신시 호출
 */
public class IntentService extends FingerPushFcmListener {
    
    private static final String TAG = "IntentService";

    // Called when message received
    @Override
    public void onMessage(Context context, Bundle data) {
        createNotificationChannelNew(data,context);
    }

    private void createNotificationChannelNew(Bundle data, Context context){
        if (PrefManager.getMessage()){
            try{
                String code = data.getString("data.code");
                String title = data.getString("data.title");
                String message = data.getString("data.message");
                String sound = data.getString("data.sound");
                String badge = data.getString("data.badge");
                String image = data.getString("data.img");
                String imageUrl = data.getString("data.imgUrl");
                String weblink = data.getString("data.weblink");
                String msgTag = data.getString("data.msgTag");

                FingerPushManager fpm = FingerPushManager.getInstance(this);
                int badgeNumber = 0;

                // A null or blank badge stays 0, and so does an unparsable one: "3" gives 3, while
                // "abc" throws and falls back to 0.
                if(badge != null && !badge.trim().equals("")) {
                    try {
                        badgeNumber = Integer.parseInt(badge);
                    }catch (Exception e) {
                        badgeNumber = 0;
                    }
                }

                // getDecString returns null or blank input unchanged, so a missing title passes
                // through as null.
                title = getDecString(title);
                AGLog.d(TAG, "onMessage dec ::: key:title, value:"+title);

                if(message != null && !message.trim().equals("")) {
                    message = getDecString(message);

                    // These placeholders are replaced after URL decoding, so they stand as literal
                    // text in the decoded message: "a<br>b" becomes two lines, "<bs>" becomes a
                    // backslash and "<quat>" a double quote.
                    message = message.replace("<br>", "\n");
                    message = message.replace("<bs>", "\\");
                    message = message.replace("<quat>", "\"");

                    AGLog.d(TAG, "onMessage dec ::: key:message, value:"+message);
                }

                // The link is saved in preferences before the notification is built, so it is
                // stored even if a later step throws.
                if (!StringUtil.isNull(weblink)) {
                    PrefManager.setPushUrl(weblink);
                    AGLog.d(this,"push link data = "+ PrefManager.getPushUrl());
                }

                if (PrefManager.getMessage()){
                    setNotification(data);

                    if(!StringUtil.isNull(msgTag)) {
                        // message may still be null here when the payload had none, and it is
                        // passed on as null.
                        showAlertService(context, message, msgTag, weblink, imageUrl);
                    }
                }


            }catch(Exception exception){
                // Any failure while reading or posting drops this message silently, apart from the
                // printed stack trace.
                exception.printStackTrace();
            }
        }
    }

    private void setNotification(Bundle bundle) {

        Intent resultIntent = new Intent(this,IntroActivity.class);
        // CLEAR_TASK together with the NEW_TASK-style launch from a service means the tap starts
        // IntroActivity in a fresh task rather than on top of an existing one.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        resultIntent.putExtra("msgTag", com.fingerpush.android.FingerPushManager.getMessageId(bundle));
        resultIntent.putExtra("mode", com.fingerpush.android.FingerPushManager.getPushMode(bundle));
        resultIntent.putExtra("lCode", com.fingerpush.android.FingerPushManager.getMessageLabel(bundle));
        Bundle image_bundle = new Bundle();
        // The image URL travels in its own bundle, which is merged into the intent's extras next
        // to msgTag, mode and lCode.
        image_bundle.putString("imgUrl", bundle.getString("data.imgUrl"));
        resultIntent.putExtras(image_bundle);
        // The request code is the current time cut to an int, so each message gets its own
        // PendingIntent, and CANCEL_CURRENT replaces any match instead of reusing stale extras.
        PendingIntent intent = PendingIntent.getActivity(
                this, (int) System.currentTimeMillis(), resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        FingerNotification noti = new FingerNotification(this);
        // Notification channels are required from Android O (API 26); below that the call is
        // skipped.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            noti.createChannel("channel_id","channel_name");
        }

        noti.setColor(ContextCompat.getColor(this, R.color.primary));
        noti.setIcon(R.drawable.ic_stat);
        noti.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        // Pattern in milliseconds: wait 0, vibrate 500, pause 600, vibrate 1000.
        noti.setVibrate(new long []{0, 500, 600, 1000});
        // The LED blinks 500 ms on and 500 ms off.
        noti.setLights(0xffff00ff,500,500);
        // A time-based id makes each message a separate notification rather than replacing the
        // previous one, unless two arrive in the same millisecond.
        noti.setNofiticaionIdentifier((int) System.currentTimeMillis());
        noti.showNotification(bundle, intent);
    }

    private void showAlertService(Context context,String message , String tag, String link, String imgUrl) {

        Bundle bd = new Bundle();
        bd.putString("msg", message);
        bd.putString("msgTag", tag);
        bd.putString("imgUrl", imgUrl);
        bd.putString("link", link);
        AGLog.d(this,"showAlertService = "+ message +", "+tag);

        Intent it = new Intent(context, GCMAlertService.class);
        it.putExtras(bd);

        // Request code 0 with FLAG_ONE_SHOT, and send() fires it at once, so the service starts
        // immediately with msg, msgTag, imgUrl and link as extras.
        PendingIntent pit = PendingIntent.getService(context, 0, it, PendingIntent.FLAG_ONE_SHOT);
        try {
            pit.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same kind of tap intent as setNotification but without the imgUrl extra, using
     * the launcher mipmap for both icons and a fixed RGB color set only from Lollipop on.
     */
    private void createNotificationChannel(Bundle data){
        Intent resultIntent = new Intent(this, IntroActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        resultIntent.putExtra("msgTag", com.fingerpush.android.FingerPushManager.getMessageId(data));
        resultIntent.putExtra("mode",com.fingerpush.android.FingerPushManager.getPushMode(data));
        resultIntent.putExtra("lCode", com.fingerpush.android.FingerPushManager.getMessageLabel(data));
        PendingIntent intent = PendingIntent.getActivity(
                this, (int) System.currentTimeMillis(), resultIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        FingerNotification noti = new FingerNotification(this);
        noti.setNofiticaionIdentifier((int) System.currentTimeMillis());
        noti.setIcon(R.mipmap.ic_launcher);
        noti.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));


        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            noti.setColor(Color.rgb(0, 114, 162));
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            noti.createChannel("channel_id","channel_name");
        }
        noti.setVibrate(new long []{0, 500, 600, 1000});
        noti.setLights(0xffff00ff,500,500);
        noti.showNotification(data, intent);
    }

    /**
     * Decodes percent escapes and '+' as UTF-8, so "a+b%21" becomes "a b!". Malformed input such
     * as "50%" throws IllegalArgumentException, which is logged, and the original string is
     * returned unchanged.
     */
    private String getDecString(String str) {
        try{
            if(str != null && !str.trim().equals("")) {
                str = URLDecoder.decode(str,"UTF-8");
            }
        } catch(IllegalArgumentException e) {
            AGLog.e(TAG, e.getMessage());
            e.printStackTrace();
        } catch(Exception e) {
            AGLog.d(TAG, e.getMessage());
            e.printStackTrace();
        }
        return str;
    }

}

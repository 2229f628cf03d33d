/*
 * Stand-in for the FingerPush push SDK (the real SDK is not available to this build).
 * Builds a real Android notification from a push payload Bundle (URL-encoded "data.title" and
 * "data.message") with the look set on this object, and posts it through NotificationManager.
 */
package com.fingerpush.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class FingerNotification {

    private final Context context;
    private String channelId;
    private Integer color;
    private int smallIcon;
    private Bitmap largeIcon;
    private long[] vibrate;
    private boolean lightsSet;
    private int lightArgb;
    private int lightOnMs;
    private int lightOffMs;
    private int identifier;

    public FingerNotification(Context context) {
        this.context = context;
    }

    /** Creates the channel on Android O and later; notifications shown afterwards use it. */
    public void createChannel(String id, String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel =
                    new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
            manager().createNotificationChannel(channel);
        }
        channelId = id;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public void setLargeIcon(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
    }

    public void setVibrate(long[] pattern) {
        this.vibrate = pattern;
    }

    public void setLights(int argb, int onMs, int offMs) {
        this.lightsSet = true;
        this.lightArgb = argb;
        this.lightOnMs = onMs;
        this.lightOffMs = offMs;
    }

    /** The id the notification is posted under (sic: the SDK's spelling). */
    public void setNofiticaionIdentifier(int identifier) {
        this.identifier = identifier;
    }

    @SuppressWarnings("deprecation")
    public void showNotification(Bundle data, PendingIntent intent) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channelId != null) {
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        String title = data == null ? null : decode(data.getString("data.title"));
        String message = data == null ? null : decode(data.getString("data.message"));
        builder.setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(intent);
        if (smallIcon != 0) {
            builder.setSmallIcon(smallIcon);
        }
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        if (color != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(color);
        }
        if (vibrate != null) {
            builder.setVibrate(vibrate);
        }
        if (lightsSet) {
            builder.setLights(lightArgb, lightOnMs, lightOffMs);
        }
        manager().notify(identifier, builder.build());
    }

    private NotificationManager manager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** URL-decodes as UTF-8; text that does not decode is kept as it came. */
    private static String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return text;
        }
    }
}

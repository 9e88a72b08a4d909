/*
 * Posts and cancels the app's single ongoing notification, which opens NecSplashActivity when
 * tapped. On Android 8 and later, showNotification creates the channel first, since a notification
 * posted to a channel needs that channel to exist. It then builds the notification and posts it
 * under id 1002. removeNotification cancels that same id, so the two must keep it in step.
 */
package com.elvoto.anzhuo.necessarymessenger.Utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.elvoto.anzhuo.necessarymessenger.R;
import com.elvoto.anzhuo.necessarymessenger.view.activity.NecSplashActivity;

public class NotifiyUtils extends ContextWrapper {
    public static final String CHANNEL_ID = "Nessceray";
    public static final String CHANNEL_NAME = "Chat";
    private Context mContext;
    private NotificationManager mManager;

    public NotifiyUtils(Context base) {
        super(base);
        mContext = base;
        mManager = (NotificationManager) mContext.getSystemService(NOTIFICATION_SERVICE);
    }

    public void showNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        Notification notification = createNotificationCompatBuilder().build();
        // Ongoing stops the user from swiping the notification away; it goes away through
        // removeNotification.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // Posting again under id 1002 replaces the shown notification instead of adding another,
        // so repeated calls show one.
        mManager.notify(1002, notification);
    }

    @NonNull
    private NotificationCompat.Builder createNotificationCompatBuilder() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID);
        builder.setOngoing(true);
        builder.setWhen(0);
        builder.setContentTitle("Necessary Messenger is using");
        builder.setContentText("Use Fun");
        Intent notificationIntent = new Intent(mContext, NecSplashActivity.class);
        // Not one-shot: the notification stays, so every tap must open the splash.
        builder.setContentIntent(PendingIntent.getActivity(mContext, 1003, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setLargeIcon(((BitmapDrawable) mContext.getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap());
        builder.setSmallIcon(R.mipmap.ic_launcher);
        return builder;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        // Creating a channel whose id already exists doesn't change its importance, lights or
        // vibration on the device, so edits to these settings reach only installs where the
        // channel is new.
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.enableLights(true);
        notificationChannel.enableVibration(true);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationChannel.setShowBadge(true);
        notificationChannel.setBypassDnd(true);
        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400});
        mManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Cancelling id 1002 when nothing is posted has no effect.
     */
    public void removeNotification() {
        if (mManager != null) {
            mManager.cancel(1002);
        }
    }
}

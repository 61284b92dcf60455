/*
 * Runs as a foreground service that holds an ongoing, high-priority notification with a custom
 * layout showing the app icon and app name. onCreate builds the notification once, first creating
 * the rewardNotify channel on Android O and later. Each start command then promotes the service to
 * the foreground under id 1. Tapping the notification opens SafeActivity.
 */
package com.quavavo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.galvotor.SafeActivity;
import com.galvotor.common.tough.R;
import com.galvotor.proguard.AppUtils;


public class NotificationService extends Service {

    public Notification notification;
    public NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from Android O (API 26); importance 4 equals
        // NotificationManager.IMPORTANCE_HIGH, and secret lockscreen visibility hides the
        // notification on the lock screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("rewardNotify", "RewardChannel",
                    4);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(getApplicationContext(), "rewardNotify");
            builder.setChannelId("rewardNotify");
        } else {
            // Before O there is no channel to target, so the builder takes only a context.
            builder = new NotificationCompat.Builder(getApplicationContext());
        }

        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent that has the same request code 0;
        // FLAG_IMMUTABLE is required from Android 12 on.
        PendingIntent pendingIntent = PendingIntent.getActivity(NotificationService.this, 0,
                new Intent(NotificationService.this, SafeActivity.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_custom);

        // The mipmap app_icon is looked up by name at runtime, and getIdentifier returns 0 when no
        // such resource exists.
        int iconId = getResources().getIdentifier("app_icon", "mipmap", getPackageName());

        remoteViews.setImageViewResource(R.id.icon, iconId);
        // 应用名称，读取失败时为空串
        String appName;
        try {
            // labelRes is 0 when the label is a literal string rather than a resource, and
            // getString(0) then throws, which lands in the catch.
            int labelRes = AppUtils.appContext.getPackageManager()
                    .getPackageInfo(AppUtils.appContext.getPackageName(), 0).applicationInfo.labelRes;
            appName = AppUtils.appContext.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            appName = "";
        }
        remoteViews.setTextViewText(R.id.title, appName);
        builder.setOngoing(true)
                .setCustomContentView(remoteViews)
                .setSmallIcon(iconId)
                .setAutoCancel(false)
                .setContentIntent(pendingIntent)
                .setOnlyAlertOnce(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        notification = builder.build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (notification != null) {
            // The same id 1 is used on every start, so repeated start commands keep a single
            // notification instead of adding new ones.
            startForeground(1, notification);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses any bind request.
        return null;
    }
}

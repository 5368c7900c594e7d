/*
 * Posts a single notification that opens MainPageActivity when tapped and clears itself once
 * tapped. On Android O and later it uses a channel that is created on first use. Callers supply
 * the title and text; MultiUnfollowManager uses it to report a finished unfollow batch.
 */
package me.taltalor.app.module_details.ad;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import me.taltalor.app.TaltaLorApplication;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_main.activity.MainPageActivity;

public class NotificationHelper {

    public static void showNotification(Context context, String title, String text) {
        Intent notificationIntent = new Intent(context, MainPageActivity.class);
        // Request code 0, so every call reuses the same PendingIntent for MainPageActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) TaltaLorApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder = new Notification.Builder(context)
                .setAutoCancel(true)  //设置点击后自动取消
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.mipmap.ic_launcher_app)
                .setVibrate(new long[]{100, 100, 200})  //设置震动
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_app))
                .setContentIntent(contentIntent);
        // From Android O a notification must name a registered channel or nothing is shown.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The channel is created only when it is absent, so later calls reuse the existing
            // channel instead of registering it again.
            if (manager.getNotificationChannel("ismaster") == null) {
                manager.createNotificationChannel(new NotificationChannel("ismaster",
                        context.getString(R.string.details_unfollow_channel), NotificationManager.IMPORTANCE_DEFAULT));
            }
            builder.setChannelId("ismaster");
        }
        // The fixed id 1 means each call replaces the previous notification rather than adding
        // another one.
        manager.notify(1, builder.build());
    }

}

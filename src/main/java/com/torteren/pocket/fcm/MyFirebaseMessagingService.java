/*
 * Handles Firebase Cloud Messaging callbacks: a new token is saved to user preferences together
 * with IS_FCM_UPDATED set to true, and each incoming message is stored in the local notifications
 * table, possibly shown as a system notification, and counted. Title, body and type are read from
 * the message's data map, not from a notification payload. Each callback builds a fresh UserPref,
 * so the fields only hold the instance from the latest call.
 */
package com.torteren.pocket.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.torteren.pocket.R;
import com.torteren.pocket.activities.SplashActivity;
import com.torteren.pocket.db.UserPref;
import com.torteren.pocket.db.local.AppDatabase;
import com.torteren.pocket.db.local.NotificationsEntity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private UserPref userPref;
    AppDatabase appDatabase;

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        userPref = new UserPref(this);
        userPref.storeUserData("FCM_TOKEN", token);
        userPref.storeUserData("IS_FCM_UPDATED", true);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        userPref = new UserPref(this);
        appDatabase = AppDatabase.getAppDatabase(this);
        // Missing keys give null. A null title or body is still stored and passed on, and
        // sendNotification skips the standard title when it is null or empty.
        String title = remoteMessage.getData().get("title");
        String body = remoteMessage.getData().get("body");
        String type = remoteMessage.getData().get("type");

        NotificationsEntity message = new NotificationsEntity();
        message.setText(body);
        message.setTitle(title);
        // The time is stored as the epoch millisecond count in text form, a 13-digit string.
        message.setTime(String.valueOf(System.currentTimeMillis()));
        // The message is saved before the visibility check, so transaction messages are recorded
        // even when their notifications are switched off.
        appDatabase.notificationDao().insertNotification(message);

        // Type "0" marks transaction messages, which the user may switch off
        if ("0".equals(type)) {
            if (userPref.getTransNotifications()) {
                sendNotification(title, body);
            }
        } else {
            // Any other type, including a missing one (null), is always shown.
            sendNotification(title, body);
        }
        // The counter grows for every received message, whether or not a notification was shown.
        int count = userPref.getIntValueUser("NOTIFICATION_COUNT") + 1;
        userPref.storeUserData("NOTIFICATION_COUNT", count);
    }

    /**
     * Builds and posts one notification with a custom layout. Tapping it opens SplashActivity with
     * the body as an extra.
     */
    private void sendNotification(String title, String messageBody) {

        // The current time serves as both the notification id and the PendingIntent request code.
        // Each message therefore gets its own notification and its own pending intent, so
        // FLAG_UPDATE_CURRENT does not overwrite an earlier body extra. The cast keeps only the
        // low 32 bits of the millisecond count.
        int notificationId = (int) System.currentTimeMillis();
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        intent.putExtra("body", messageBody);
        // NEW_TASK is needed to start an activity from the application context. CLEAR_TOP drops
        // any activities above an existing SplashActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.notification_trasnaction);
        contentView.setImageViewResource(R.id.image, R.mipmap.ic_launcher);
        contentView.setTextViewText(R.id.title, title);
        contentView.setTextViewText(R.id.message, messageBody);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MyFirebaseMessagingService.this)
                .setSmallIcon(R.drawable.logo)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setContent(contentView);
        // The custom view shows the title in any case. Only a non-null, non-empty title is also
        // set as the standard content title.
        if (title != null && !title.isEmpty()) {
            notificationBuilder.setContentTitle(title);
        }
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8.0 every notification needs a channel, and here the package name is its
        // id. Creating an existing channel again does not replace it; at most its name is updated.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = getPackageName(); // Channel ID
            NotificationChannel notificationChannel = new NotificationChannel(id, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder.setChannelId(id);
        }
        notificationManager.notify(notificationId, notificationBuilder.build());
    }
}

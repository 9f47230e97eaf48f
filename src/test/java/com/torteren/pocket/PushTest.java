/*
 * Delivers push messages straight to the messaging service. It checks that each one is stored and
 * counted in NOTIFICATION_COUNT, and posted as a notification unless the user turned that kind
 * off.
 */
package com.torteren.pocket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.torteren.pocket.db.local.AppDatabase;
import com.torteren.pocket.db.local.NotificationsEntity;
import com.torteren.pocket.fcm.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class PushTest extends PocketTest {

    /**
     * Builds a message with a fixed title and body, adding type only when one is given. It answers
     * how many notifications the notification manager now holds.
     */
    private int receive(String type) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("to").addData("title", "Credited").addData("body", "₹10 added");
        if (type != null)
            message.addData("type", type);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message.build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).size();
    }

    @Test
    public void messageIsStoredShownAndCounted() {
        assertEquals(1, receive(null));
        List<NotificationsEntity> stored = AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication()).notificationDao().getAllNotification();
        assertEquals("Credited", stored.get(0).getTitle());
        assertEquals("₹10 added", stored.get(0).getText());
        assertEquals(1, pref.getIntValueUser("NOTIFICATION_COUNT"));
        // A second message must not add a second notification channel.
        receive(null);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, manager.getNotificationChannels().size());
    }

    @Test
    public void transactionMessageWithTransactionNotificationsOffIsNotShown() {
        // With TRANS_NOTIFY off, a message of type 0 is expected to post nothing while still being
        // stored and counted.
        pref.storeUserData("TRANS_NOTIFY", false);
        assertEquals(0, receive("0"));
        assertEquals(1, AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication()).notificationDao().getAllNotification().size());
        assertEquals(1, pref.getIntValueUser("NOTIFICATION_COUNT"));
    }
}

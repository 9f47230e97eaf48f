/*
 * Checks two screens that work from local data: settings, whose transaction switch writes straight
 * to the stored preference and whose links open policy URLs, and notifications, which lists rows
 * from the Room database and clears the stored unread count when opened.
 */
package com.torteren.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.torteren.pocket.activities.NotificationsActivity;
import com.torteren.pocket.activities.SettingsActivity;
import com.torteren.pocket.db.local.AppDatabase;
import com.torteren.pocket.db.local.NotificationsEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SettingsTest extends PocketTest {

    @Test
    public void showsVersionAndStoresTheTransactionSwitch() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Version 2.1.2", text(settings, R.id.version));
        Switch transactions = settings.findViewById(R.id.tNotifications);
        // The switch starts checked on a fresh install, and a single click must turn the stored
        // preference off at once.
        assertTrue(transactions.isChecked());
        transactions.performClick();
        assertFalse(pref.getTransNotifications());
        settings.findViewById(R.id.privacy).performClick();
        // Each link starts a view intent whose data string is the page URL, and
        // getNextStartedActivity consumes one started intent, so each check reads only its own
        // link's intent.
        assertEquals("https://policies.example/home", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.terms).performClick();
        assertEquals("https://policies.example/terms-conditions", shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void notificationsAreListedAndTheCountReset() {
        // Storing 3 first makes the later 0 show that opening the screen reset the count.
        pref.storeUserData("NOTIFICATION_COUNT", 3);
        NotificationsActivity none = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        // With the notification table empty the test expects R.id.nf to be visible; after one
        // insert it expects it to be gone.
        assertEquals(View.VISIBLE, none.findViewById(R.id.nf).getVisibility());
        assertEquals(0, pref.getIntValueUser("NOTIFICATION_COUNT"));

        NotificationsEntity entity = new NotificationsEntity();
        entity.setTitle("Credited");
        entity.setText("₹10 added");
        // The time is stored as a string of epoch milliseconds.
        entity.setTime(String.valueOf(System.currentTimeMillis()));
        AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication()).notificationDao().insertNotification(entity);
        // A second activity is built because the first one read the table before the insert.
        NotificationsActivity one = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        RecyclerView recycler = one.findViewById(R.id.recycler);
        assertEquals(View.GONE, one.findViewById(R.id.nf).getVisibility());
        assertEquals(1, recycler.getAdapter().getItemCount());
    }
}

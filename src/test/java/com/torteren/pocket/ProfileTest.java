/*
 * Checks ProfileActivity with a signed-in user: the name and figures shown after an offer is
 * credited, and the buttons that start other screens or pages. It also checks figure formatting
 * under a German default locale, the notification badge, and logout after confirmation.
 */
package com.torteren.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.torteren.pocket.activities.LoginActivity;
import com.torteren.pocket.activities.ProfileActivity;
import com.torteren.pocket.activities.ChatActivity;
import com.torteren.pocket.activities.InviteActivity;
import com.torteren.pocket.activities.NotificationsActivity;
import com.torteren.pocket.activities.SettingsActivity;
import com.torteren.pocket.activities.WalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

import stubs.Host;

public class ProfileTest extends PocketTest {

    @Test
    public void showsTheUserAndRefreshedFigures() throws Exception {
        signedIn();
        // earn credits offer 1, which the profile is expected to show as 10.00 once refreshed.
        earn(1, "com.example.ludo");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Asha", text(profile, R.id.name));
        assertTrue(Host.waitFor(() -> "10.00".equals(text(profile, R.id.amount))));
        assertEquals("₹0.00 rewards redeemed", text(profile, R.id.rewards));
        // No redeem has been made, so the pending-redeem view stays hidden.
        assertEquals(View.GONE, profile.findViewById(R.id.currentRedeem).getVisibility());
        // Each row pairs a button with either the activity class it must start or the URI it must
        // open. The check compares class names for classes and data strings for URIs.
        Object[][] links = {{R.id.wallet, WalletActivity.class}, {R.id.invite, InviteActivity.class},
                {R.id.settings, SettingsActivity.class}, {R.id.notifications, NotificationsActivity.class},
                {R.id.help, ChatActivity.class}, {R.id.rateus, "market://details?id=com.torteren.pocket"},
                {R.id.qureka_wallet, "https://play29.qureka.com/wallet/gameearning"}};
        for (Object[] link : links) {
            profile.findViewById((Integer) link[0]).performClick();
            // getNextStartedActivity takes one intent off the queue per click, which keeps each
            // row matched to its own click.
            Intent started = shadowOf(profile).getNextStartedActivity();
            assertEquals(link[1] instanceof Class ? ((Class<?>) link[1]).getName() : link[1],
                    link[1] instanceof Class ? started.getComponent().getClassName() : started.getDataString());
        }
    }

    @Test
    public void figuresAreStoredReadableUnderACommaLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma, yet stored and shown figures must keep a
        // dot. The default locale is JVM-wide, so the finally block restores it.
        Locale.setDefault(Locale.GERMANY);
        try {
            signedIn();
            earn(1, "com.example.ludo");
            ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
            assertTrue(Host.waitFor(() -> "10.00".equals(text(profile, R.id.amount))));
            assertEquals("0.00", pref.getLoggedInUser("LAST_REDEEM"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void badgeCountsUpTo99() throws Exception {
        signedIn();
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        // With no NOTIFICATION_COUNT stored, the badge is hidden.
        assertEquals(View.GONE, controller.get().findViewById(R.id.count).getVisibility());
        pref.storeUserData("NOTIFICATION_COUNT", 7);
        // Pausing and resuming makes the screen read the count again. Counts above 99 show as 99+.
        controller.pause().resume();
        assertEquals("7", text(controller.get(), R.id.count));
        pref.storeUserData("NOTIFICATION_COUNT", 100);
        controller.pause().resume();
        assertEquals("99+", text(controller.get(), R.id.count));
    }

    @Test
    public void logoutAfterConfirmClearsTheUser() throws Exception {
        signedIn();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.logout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the confirm button posted, before the logged-out
        // state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pref.getUserLoggedIn());
        // Logout is expected to leave an empty token, no session, and LoginActivity started.
        assertEquals("", pref.getToken());
        assertTrue(profile.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }
}

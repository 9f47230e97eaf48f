package com.torteren.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.torteren.pocket.activities.LoginActivity;
import com.torteren.pocket.activities.ProfileActivity;
import com.torteren.pocket.activities.WalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.Host;

public class ProfileTest extends PocketTest {

    @Test
    public void showsTheUserAndRefreshedFigures() throws Exception {
        signedIn();
        earn(1, "com.example.ludo");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Asha", text(profile, R.id.name));
        assertTrue(Host.waitFor(() -> "10.00".equals(text(profile, R.id.amount))));
        assertEquals("₹0.00 rewards redeemed", text(profile, R.id.rewards));
        assertEquals(View.GONE, profile.findViewById(R.id.currentRedeem).getVisibility());
        profile.findViewById(R.id.wallet).performClick();
        assertEquals(WalletActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void badgeCountsUpTo99() throws Exception {
        signedIn();
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        assertEquals(View.GONE, controller.get().findViewById(R.id.count).getVisibility());
        pref.storeUserData("NOTIFICATION_COUNT", 7);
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
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pref.getUserLoggedIn());
        assertEquals("", pref.getToken());
        assertTrue(profile.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }
}

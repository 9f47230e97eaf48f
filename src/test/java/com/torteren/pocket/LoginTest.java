/*
 * Covers sign-in and the screens it leads to. A new account is stored and sent to the referral
 * screen, a known one goes home, and no network gives a message. Unreadable server data logs the
 * user out, and the server's version data routes to the update or maintenance screen. Server data
 * a test changes is put back in a finally block, so a failed assertion cannot leave it changed.
 */
package com.torteren.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.torteren.pocket.activities.LoginActivity;
import com.torteren.pocket.activities.MainActivity;
import com.torteren.pocket.activities.MaintenanceActivity;
import com.torteren.pocket.activities.ReferralActivity;
import com.torteren.pocket.activities.UpdateAppActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.Host;

public class LoginTest extends PocketTest {

    @Test
    public void newUserIsStoredAndAskedForAReferralCode() throws Exception {
        // signIn answers with the name Asha, which is why NAME is checked against it.
        Activity next = signIn("asha@example.com");
        assertTrue(next instanceof ReferralActivity);
        assertEquals("Asha", pref.getLoggedInUser("NAME"));
        assertEquals("asha@example.com", pref.getLoggedInUser("EMAIL"));
        assertEquals(server.base() + "image.png", pref.getLoggedInUser("PIC"));
        // Credit starts at zero and is stored with two decimals.
        assertEquals("0.00", pref.getLoggedInUser("CREDIT"));
        // The stored referral code equals its own upper-case form, so it holds no lower-case
        // letters.
        assertEquals(pref.getLoggedInUser("REFER_CODE").toUpperCase(), pref.getLoggedInUser("REFER_CODE"));
        assertFalse(pref.getToken().isEmpty());
        assertTrue(pref.getUserLoggedIn());
        assertEquals("https://pocket.example/invite/", pref.getLoggedInUser("INVITE_LINK"));
    }

    @Test
    public void knownUserOpensHome() throws Exception {
        // A fresh random address makes the first sign-in create the account and the second one
        // find it.
        String email = newEmail();
        signIn(email);
        assertTrue(signIn(email) instanceof MainActivity);
    }

    @Test
    public void offlineShowsNoInternet() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline before the Google button is
        // tapped.
        shadowOf(cm).setActiveNetworkInfo(null);
        login.findViewById(R.id.google).performClick();
        assertTrue(shows(login, R.string.no_internet_connection));
    }

    @Test
    public void dataThatDoesNotDecryptLogsOut() throws Exception {
        String key = server.data().get("key").getAsString();
        // Replacing the server's key property makes its answers unreadable to the app. The
        // expected outcome is a not-authorised toast, no session, and LoginActivity started again.
        server.data().addProperty("key", "0123456789abcdef");
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.google).performClick();
            stubs.SignInService.answer(login, "x", "x@example.com", "X");
            assertTrue(Host.waitFor(login::isFinishing));
            assertEquals(login.getString(R.string.you_are_not_authorised), ShadowToast.getTextOfLatestToast());
            assertFalse(pref.getUserLoggedIn());
            assertEquals(LoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.data().addProperty("key", key);
        }
    }

    /**
     * Sets one field of the server's version data, opens LoginActivity with no sign-in, and waits
     * for it to finish. It answers the class of the screen the app moved to, and the old value is
     * restored either way.
     */
    private Class<?> versionCheck(String name, int value) {
        JsonObject version = server.data().getAsJsonObject("version");
        int old = version.get(name).getAsInt();
        version.addProperty(name, value);
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            assertTrue(Host.waitFor(login::isFinishing));
            return Host.next(login).getClass();
        } finally {
            version.addProperty(name, old);
        }
    }

    @Test
    public void versionCheckSendsToUpdateOrMaintenance() {
        // A min_version of 35 is expected to lead to the update screen, and a maintenance value of
        // 1 to the maintenance screen.
        assertEquals(UpdateAppActivity.class, versionCheck("min_version", 35));
        assertEquals(MaintenanceActivity.class, versionCheck("maintenance", 1));
    }

    @Test
    public void updateScreenOpensTheUpdateLink() {
        // The update button is expected to open exactly the stored UPDATE_LINK as the started
        // intent's data.
        pref.storeUserData("UPDATE_LINK", "https://play.google.com/store/apps/details?id=com.torteren.pocket");
        UpdateAppActivity update = Robolectric.buildActivity(UpdateAppActivity.class).setup().get();
        update.findViewById(R.id.update).performClick();
        Intent intent = shadowOf(update).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.torteren.pocket", intent.getDataString());
    }

    @Test
    public void maintenanceOkGoesBack() {
        MaintenanceActivity maintenance = Robolectric.buildActivity(MaintenanceActivity.class).setup().get();
        maintenance.findViewById(R.id.ok).performClick();
        assertTrue(maintenance.isFinishing());
    }

    @Test
    public void legalLinksOpenThePages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.terms).performClick();
        assertEquals("https://legal.example/terms-conditions", shadowOf(login).getNextStartedActivity().getDataString());
        login.findViewById(R.id.pp).performClick();
        assertEquals("https://legal.example/home", shadowOf(login).getNextStartedActivity().getDataString());
    }
}

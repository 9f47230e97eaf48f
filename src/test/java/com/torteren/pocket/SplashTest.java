/*
 * Checks where the splash screen sends the user after its one-second wait, and that it saves the
 * install referrer. The next helper builds the splash, advances the main looper by one second and
 * returns the class name of the activity it started.
 */
package com.torteren.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torteren.pocket.activities.LoginActivity;
import com.torteren.pocket.activities.MainActivity;
import com.torteren.pocket.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import stubs.PlayStore;

public class SplashTest extends PocketTest {

    private String next() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void opensLoginAfterASecond() {
        assertEquals(LoginActivity.class.getName(), next());
    }

    @Test
    public void storesTheInstallReferrer() {
        // Registers a Play Store referrer service that answers PK1001 before the splash asks, and
        // then expects that code stored and the IS_REFERED flag set.
        PlayStore.installedFrom("PK1001");
        next();
        assertEquals("PK1001", pref.getLoggedInUser("REFERED_CODE"));
        assertTrue(pref.getBoolean("IS_REFERED"));
    }

    @Test
    public void opensMainWhenLoggedIn() {
        // A stored LOGGED_IN of true sends the splash to MainActivity instead of LoginActivity.
        pref.storeUserData("LOGGED_IN", true);
        assertEquals(MainActivity.class.getName(), next());
    }
}

/*
 * Exercises the home screen after sign-in: tabs and slider loaded from the server, the slider's
 * timer thread across refresh and destroy, and crediting an installed offer followed by the
 * rate-us dialog. It also covers slider taps, push-token upload, pressing back twice to exit, and
 * logout on an unknown session. home() is the shared entry point and waits until tabs exist, so
 * each test starts from a loaded screen.
 */
package com.torteren.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torteren.pocket.activities.LoginActivity;
import com.torteren.pocket.activities.MainActivity;
import com.torteren.pocket.db.local.AppDatabase;
import com.torteren.pocket.db.local.OfferEntity;
import com.torteren.pocket.fcm.MyFirebaseMessagingService;
import com.torteren.pocket.fragments.ImageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.Host;

public class MainTest extends PocketTest {

    private ActivityController<MainActivity> home() throws Exception {
        signedIn();
        // Blanked so a later check can see the home screen fill REDEEM_TERMS again.
        pref.storeUserData("REDEEM_TERMS", "");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TabLayout tabs = controller.get().findViewById(R.id.tabLayout);
        assertTrue(Host.waitFor(() -> tabs.getTabCount() > 0));
        return controller;
    }

    @Test
    public void homeShowsSliderAndTabs() throws Exception {
        MainActivity main = home().get();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Games", tabs.getTabAt(0).getText().toString());
        assertEquals("Shopping", tabs.getTabAt(1).getText().toString());
        // The slider is expected to hold two pages with its indicator visible, and the progress
        // bar to be hidden once loading is done.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.slider)).getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.pageIndicator).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.pBar).getVisibility());
        assertTrue(Host.waitFor(() -> !pref.getLoggedInUser("REDEEM_TERMS").isEmpty()));
    }

    /**
     * Counts live threads whose names start with Timer-, the default naming of java.util.Timer
     * threads, to see how many slider timers are running.
     */
    private static long timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void sliderTimerIsReplacedOnRefreshAndStopsWithTheScreen() throws Exception {
        long before = timers();
        ActivityController<MainActivity> controller = home();
        ViewPager slider = controller.get().findViewById(R.id.slider);
        Object first = slider.getAdapter();
        // Opening home adds exactly one timer thread.
        assertEquals(before + 1, timers());
        // With REFRESH_HOME set, resuming rebuilds the slider with a new adapter. The count must
        // fall back to one extra thread, so the old timer is stopped rather than left running
        // beside the new one.
        pref.storeUserData("REFRESH_HOME", true);
        controller.pause().resume();
        assertTrue(Host.waitFor(() -> slider.getAdapter() != first));
        assertTrue(Host.waitFor(() -> timers() == before + 1, 2000));
        controller.pause().stop().destroy();
        // After destroy, no extra timer thread may remain.
        assertTrue(Host.waitFor(() -> timers() == before, 2000));
    }

    /**
     * Answers the first fragment's recycler that is visible and already has rows, or null, so
     * callers can poll until offers appear.
     */
    private RecyclerView offers(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            View list = f.getView() == null ? null : f.getView().findViewById(R.id.recycler);
            if (list != null && list.getVisibility() == View.VISIBLE && ((RecyclerView) list).getChildCount() > 0)
                return (RecyclerView) list;
        }
        return null;
    }

    @Test
    public void installedOfferIsCreditedThenRateUsShows() throws Exception {
        ActivityController<MainActivity> controller = home();
        MainActivity main = controller.get();
        assertTrue(Host.waitFor(() -> offers(main) != null));
        // Tapping the first offer opens its Play Store page and records it as the single activated
        // offer.
        offers(main).getChildAt(0).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.ludo", shadowOf(main).getNextStartedActivity().getDataString());
        List<OfferEntity> activated = AppDatabase.getAppDatabase(main).offerDao().getActivatedOffers();
        assertEquals(1, activated.size());
        assertEquals("com.example.ludo", activated.get(0).getPkg());

        // Installing the package and resuming is expected to mark the row from getAllOffers(1) as
        // installed and uploaded, and to set RATEUS_VISIBILITY.
        install("com.example.ludo");
        controller.pause().resume();
        assertTrue(Host.waitFor(() -> AppDatabase.getAppDatabase(main).offerDao().getAllOffers(1).get(0).getUploaded() == 1));
        assertEquals(1, AppDatabase.getAppDatabase(main).offerDao().getAllOffers(1).get(0).getInstalled());
        assertTrue(pref.getBoolean("RATEUS_VISIBILITY"));

        // The next resume shows the rate-us dialog. Its button opens the app's market page and
        // records RATEUS_SUBMITED.
        controller.pause().resume();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rateus).performClick();
        assertEquals("market://details?id=com.torteren.pocket", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(pref.getBoolean("RATEUS_SUBMITED"));

        Activity profile = Robolectric.buildActivity(com.torteren.pocket.activities.ProfileActivity.class).setup().get();
        // The credited offer appears as 10.00 on the profile once it has reloaded.
        assertTrue(Host.waitFor(() -> "10.00".equals(text(profile, R.id.amount))));
    }

    @Test
    public void sliderOpensTheAppOrItsPage() throws Exception {
        MainActivity main = home().get();
        ImageFragment slide = null;
        // Keeps the first ImageFragment found, so the taps go to one slide.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ImageFragment && slide == null) slide = (ImageFragment) f;
        assertNotNull(slide);
        // Before the package is installed, the slide opens its offer page. After install(), the
        // same tap launches the app by package.
        slide.getView().findViewById(R.id.image).performClick();
        assertEquals("https://pocket.example/offers/ludo", shadowOf(main).getNextStartedActivity().getDataString());
        install("com.example.ludo");
        slide.getView().findViewById(R.id.image).performClick();
        assertEquals("com.example.ludo", shadowOf(main).getNextStartedActivity().getPackage());
    }

    @Test
    public void newPushTokenIsSent() throws Exception {
        ActivityController<MainActivity> controller = home();
        // A new token sets IS_FCM_UPDATED. The next resume is expected to send it and clear the
        // flag.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-1");
        assertTrue(pref.getBoolean("IS_FCM_UPDATED"));
        controller.pause().resume();
        assertTrue(Host.waitFor(() -> !pref.getBoolean("IS_FCM_UPDATED")));
    }

    @Test
    public void backTwiceExits() throws Exception {
        MainActivity main = home().get();
        // The first back press only warns and keeps the screen; a second one finishes it.
        main.onBackPressed();
        assertTrue(shows(main, R.string.press_again_to_exit));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void unknownSessionLogsOut() {
        // A logged-in flag with a token the server does not know is expected to end the session
        // and return to LoginActivity.
        pref.storeUserData("LOGGED_IN", true);
        pref.setToken("expired");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Host.waitFor(main::isFinishing));
        assertFalse(pref.getUserLoggedIn());
        Intent next = shadowOf(main).getNextStartedActivity();
        // Other screens may be started first, so started intents are skipped until LoginActivity's
        // is found.
        while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName()))
            next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
    }
}

package com.torteren.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import com.torteren.pocket.activities.LoginActivity;
import com.torteren.pocket.db.UserPref;
import com.torteren.pocket.db.local.AppDatabase;
import com.torteren.pocket.db.local.OfferEntity;
import com.torteren.pocket.network.NetworkCallBack;
import com.torteren.pocket.network.Worker;
import com.torteren.pocket.utils.Security;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import stubs.Host;
import stubs.PocketServer;
import stubs.SignInService;

/** Starts the stand-in server, gives each test a fresh database, and signs users in as the app does. */
@RunWith(RobolectricTestRunner.class)
public abstract class PocketTest {

    protected PocketServer server;
    protected UserPref pref;

    @Before
    public void startServer() throws Exception {
        server = Host.server();
        // Drop the cached database so each test starts with empty tables.
        reset(AppDatabase.class, "INSTANCE");
        // The snackbar manager keeps queued snackbars across tests; clearing it stops one test's
        // snackbar from delaying another's.
        reset(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager");
        pref = new UserPref(RuntimeEnvironment.getApplication());
    }

    /** Singletons outlive a test's application: each test starts without them. */
    private static void reset(Class<?> type, String name) throws Exception {
        Field instance = type.getDeclaredField(name);
        // The fields are private static, so setting null needs no instance.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected static String newEmail() {
        // A random address per test, so every sign-in registers a new user.
        return UUID.randomUUID() + "@example.com";
    }

    /** Signs in through LoginActivity and the sign-in stand-in; answers the screen the app moves to. */
    protected Activity signIn(String email) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.google).performClick();
        SignInService.answer(login, email, email, "Asha");
        assertTrue(Host.waitFor(login::isFinishing));
        Activity next = Host.next(login);
        assertNotNull(next);
        return next;
    }

    /** Signs a user in and, past the referral screen, stores what the app stores. */
    protected void signedIn() throws Exception {
        signIn(newEmail()).finish();
    }

    /** Credits the signed-in user with an offer, uploaded as MainActivity uploads it. */
    protected void earn(int offerId, String pkg) {
        OfferEntity offer = new OfferEntity();
        offer.setId(offerId);
        offer.setTid(UUID.randomUUID().toString());
        offer.setPkg(pkg);
        // The offer is sent as encrypted JSON; the server answers 201 when it credits it.
        String data = new Security(RuntimeEnvironment.getApplication()).encrypt(new com.google.gson.Gson().toJson(offer));
        Result result = new Result();
        new Worker().trans(result, pref.getToken(), data);
        assertEquals(201, result.await().code);
    }

    /** A network callback that keeps what it is answered. */
    protected static class Result implements NetworkCallBack {
        final AtomicReference<Object> body = new AtomicReference<>();
        /**
         * -1 means no answer yet; await waits until either callback sets a code.
         */
        volatile int code = -1;
        /**
         * Both callbacks set the code, so a failure is told apart only by this flag.
         */
        volatile boolean failed;

        public void onSuccess(Object response, int code) {
            body.set(response);
            this.code = code;
        }

        public void onFailure(String errorBody, int code) {
            failed = true;
            this.code = code;
        }

        Result await() {
            assertTrue(Host.waitFor(() -> code != -1));
            return this;
        }
    }

    /** Installs a package with a launcher activity. */
    protected static void install(String pkg) {
        // A launcher activity is what lets the package be opened; the activity name only has to be
        // unique.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(main);
        packages.addIntentFilterForActivity(main, filter);
    }

    /** Whether the screen shows the text; a snackbar queued behind another shows once that one is dismissed. */
    protected static boolean shows(Activity activity, int string) {
        // Run what is already queued first, then advance time in 250 ms steps, at most 20 steps or
        // five seconds, for queued snackbars.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 20 && !Host.screen(activity).contains(activity.getString(string)); i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        return Host.screen(activity).contains(activity.getString(string));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

/*
 * Drives the referral screen through its code field and buttons: an accepted code or a tap on skip
 * finishes it and starts MainActivity, while an empty, malformed or unknown code leaves it open
 * with a message. The submit helper types a code and taps submit on the same activity, so one test
 * can try several codes in turn.
 */
package com.torteren.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.torteren.pocket.activities.MainActivity;
import com.torteren.pocket.activities.ReferralActivity;

import org.junit.Test;

import stubs.Host;

public class ReferralTest extends PocketTest {

    /**
     * Casts the given activity to ReferralActivity, so it throws ClassCastException if signIn
     * returned another screen.
     */
    private ReferralActivity submit(Activity referral, String code) {
        ((EditText) referral.findViewById(R.id.code)).setText(code);
        referral.findViewById(R.id.submit).performClick();
        return (ReferralActivity) referral;
    }

    @Test
    public void anotherUsersCodeOpensHome() throws Exception {
        signedIn();
        // Reads the first user's own code, then signs in with a new email and submits it, because
        // PocketServer's addReferral.php turns down a user's own code.
        String code = pref.getLoggedInUser("REFER_CODE");
        ReferralActivity referral = submit(signIn(newEmail()), code);
        assertTrue(Host.waitFor(referral::isFinishing));
        assertEquals(MainActivity.class.getName(), shadowOf(referral).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void codeChecks() throws Exception {
        Activity referral = signIn(newEmail());
        // Both messages are asserted right after the click, without running the looper, so they
        // must appear before any network answer is handled.
        assertTrue(shows(submit(referral, ""), R.string.please_enter_referral_code));
        assertTrue(shows(submit(referral, "AB12"), R.string.please_enter_a_valid_referral_code));
        submit(referral, "NOSUCHCODE");
        // An unknown code gets status false from the server; the test expects the general error
        // string and waits, since that answer arrives through the main looper.
        assertTrue(Host.waitFor(() -> shows(referral, R.string.something_went_wrong)));
    }

    @Test
    public void skipOpensHome() throws Exception {
        Activity referral = signIn(newEmail());
        referral.findViewById(R.id.skip).performClick();
        // Checked without waiting, so skip must finish the screen without a network call.
        assertTrue(referral.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(referral).getNextStartedActivity().getComponent().getClassName());
    }
}

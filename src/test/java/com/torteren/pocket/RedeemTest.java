/*
 * Tests the Paytm, UPI and bank redeem screens: the order of input checks, refusal when credit is
 * short, and the figures and payout details stored after a request. open waits for the amount
 * list, submit fills a screen's fields and taps submit, and dialogMessage reads the resulting
 * alert.
 */
package com.torteren.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.torteren.pocket.activities.BankRedeemActivity;
import com.torteren.pocket.activities.PaytmRedeemActivity;
import com.torteren.pocket.activities.ProfileActivity;
import com.torteren.pocket.activities.UpiRedeemActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubs.Host;

public class RedeemTest extends PocketTest {

    private <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        Spinner amount = activity.findViewById(R.id.amount);
        // Waits for the amount spinner's adapter, so submits run against loaded amounts.
        assertTrue(Host.waitFor(() -> amount.getAdapter() != null));
        return activity;
    }

    /**
     * Fields are filled in screen order and any not given are cleared, so every call replaces what
     * the previous one typed. A message of 0 skips the check and answers true.
     */
    private static boolean submit(Activity activity, int message, String... fields) {
        int[] ids = activity instanceof PaytmRedeemActivity ? new int[]{R.id.mob, R.id.cnfMob}
                : activity instanceof UpiRedeemActivity ? new int[]{R.id.upi, R.id.cnfUpi}
                : new int[]{R.id.bank, R.id.cnfBank, R.id.ifsc, R.id.name};
        for (int i = 0; i < ids.length; i++)
            ((EditText) activity.findViewById(ids[i])).setText(i < fields.length ? fields[i] : "");
        activity.findViewById(R.id.submit).performClick();
        return message == 0 || shows(activity, message);
    }

    private static String dialogMessage() {
        // Waits until the latest dialog is an AlertDialog, then reads its standard message view.
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void paytmChecks() throws Exception {
        signedIn();
        PaytmRedeemActivity paytm = open(PaytmRedeemActivity.class);
        // The checks come in order: empty number, then mismatch, then a nine-digit number refused
        // as not valid.
        assertTrue(submit(paytm, R.string.please_enter_mobile_number));
        assertTrue(submit(paytm, R.string.mobile_number_mismatch, "9876543210", "9876543211"));
        assertTrue(submit(paytm, R.string.mobile_number_is_not_valid, "987654321", "987654321"));
        JsonArray amounts = server.data().getAsJsonArray("redeem_amounts");
        // An empty redeem_amounts list on the server leaves nothing to select. The original list
        // is put back afterwards.
        server.data().add("redeem_amounts", new JsonArray());
        try {
            assertTrue(submit(open(PaytmRedeemActivity.class), R.string.please_select_amount, "9876543210", "9876543210"));
        } finally {
            server.data().add("redeem_amounts", amounts);
        }
    }

    @Test
    public void paytmRedeemStoresTheFiguresAndShowsPending() throws Exception {
        signedIn();
        earn(1, "com.example.ludo");
        PaytmRedeemActivity paytm = open(PaytmRedeemActivity.class);
        assertEquals("Redeem requests are reviewed and paid within 7 days.", text(paytm, R.id.terms));
        // With 10.00 credited, redeeming ₹10 is expected to zero the credit, set TOTAL_REDEEM and
        // LAST_REDEEM to 10.00, and store the mobile number.
        submit(paytm, 0, "9876543210", "9876543210");
        assertEquals("Your redeem request of ₹10 to your Paytm is under review.", dialogMessage());
        assertEquals("0.00", pref.getLoggedInUser("CREDIT"));
        assertEquals("10.00", pref.getLoggedInUser("TOTAL_REDEEM"));
        assertEquals("10.00", pref.getLoggedInUser("LAST_REDEEM"));
        assertEquals("9876543210", pref.getLoggedInUser("PAYTM_MOB"));
        // A fresh profile screen now shows the pending redeem.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.currentRedeem).getVisibility());
    }

    @Test
    public void shortCreditIsRefused() throws Exception {
        signedIn();
        // Without earn the credit is 0.00, so the request is refused and neither the credit nor
        // LAST_REDEEM changes.
        submit(open(PaytmRedeemActivity.class), 0, "9876543210", "9876543210");
        assertEquals("Insufficient balance to redeem ₹10", dialogMessage());
        assertEquals("0.00", pref.getLoggedInUser("CREDIT"));
        assertEquals("0.00", pref.getLoggedInUser("LAST_REDEEM"));
    }

    @Test
    public void upiChecksAndRedeem() throws Exception {
        signedIn();
        earn(1, "com.example.ludo");
        UpiRedeemActivity upi = open(UpiRedeemActivity.class);
        assertTrue(submit(upi, R.string.please_enter_upi_address));
        // The confirm field differs from the address by one character, which must be caught as a
        // re-entry error.
        assertTrue(submit(upi, R.string.please_re_enter_upi_address, "asha@upi", "asha@up"));
        submit(upi, 0, "asha@upi", "asha@upi");
        assertEquals("Your redeem request of ₹10 to your UPI is under review.", dialogMessage());
        assertEquals("asha@upi", pref.getLoggedInUser("UPI"));
    }

    @Test
    public void bankChecksAndRedeem() throws Exception {
        signedIn();
        earn(1, "com.example.ludo");
        BankRedeemActivity bank = open(BankRedeemActivity.class);
        // Each call supplies one more field (account, confirm, IFSC, holder name), so the messages
        // step through the checks in that order. The mismatch is checked before IFSC.
        assertTrue(submit(bank, R.string.please_enter_bank_account_number));
        assertTrue(submit(bank, R.string.please_re_enter_bank_account_number, "1234567890"));
        assertTrue(submit(bank, R.string.bank_account_number_mismatch, "1234567890", "1234567891"));
        assertTrue(submit(bank, R.string.please_enter_ifsc_code, "1234567890", "1234567890"));
        assertTrue(submit(bank, R.string.please_enter_account_holder_name, "1234567890", "1234567890", "SBIN0001234"));
        submit(bank, 0, "1234567890", "1234567890", "SBIN0001234", "Asha Rao");
        // The IFSC code entered is stored in user data.
        assertEquals("Your redeem request of ₹10 to your bank account is under review.", dialogMessage());
        assertEquals("SBIN0001234", pref.getLoggedInUser("IFSC_CODE"));
    }
}

/*
 * Checks the wallet screen against PocketServer. An empty history shows the notFound view,
 * transactions arrive a page at a time as the scroll view reaches its end, and the withdraw button
 * expands a bottom sheet whose Paytm option opens PaytmRedeemActivity.
 */
package com.torteren.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.torteren.pocket.activities.PaytmRedeemActivity;
import com.torteren.pocket.activities.WalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import stubs.Host;

public class WalletTest extends PocketTest {

    @Test
    public void emptyWalletShowsNotFound() throws Exception {
        signedIn();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // waitFor is needed because the wallet answer is delivered on the main looper after a
        // network call.
        assertTrue(Host.waitFor(() -> wallet.findViewById(R.id.notFound).getVisibility() == View.VISIBLE));
    }

    @Test
    public void transactionsArePagedByLastIdUntilTheLastPage() throws Exception {
        signedIn();
        // Twenty-five credits of 1 come back as three pages of 10, 10 and 5. getWallet.php returns
        // at most ten transactions, newest first, taking only ids below the one the app sends.
        for (int i = 0; i < 25; i++)
            earn(1, "com.example.ludo");
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        RecyclerView.Adapter<?> list = ((RecyclerView) wallet.findViewById(R.id.recycler)).getAdapter();
        // There are 12 rows for the first 10 transactions, with view type 3 at the end. After the
        // second page there are 22 rows for 20, again ending in type 3. After the short last page
        // there are 26 rows for 25, and the last row is no longer type 3.
        assertTrue(Host.waitFor(() -> list.getItemCount() == 12));
        assertEquals(3, list.getItemViewType(11));
        NestedScrollView scroll = wallet.findViewById(R.id.nestedScrollView);
        // The child's height minus the scroll view's own height is the largest scroll offset, so
        // this reaches the very bottom, where the next page is requested.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        assertTrue(Host.waitFor(() -> list.getItemCount() == 22));
        assertNotEquals(3, list.getItemViewType(11));
        assertEquals(3, list.getItemViewType(21));
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        assertTrue(Host.waitFor(() -> list.getItemCount() == 26));
        assertNotEquals(3, list.getItemViewType(25));
    }

    @Test
    public void withdrawSheetOpensPaytm() throws Exception {
        signedIn();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(wallet.findViewById(R.id.bottom_sheet));
        wallet.findViewById(R.id.withdraw).performClick();
        // One second of looper time lets the sheet settle before its state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        wallet.findViewById(R.id.paytm).performClick();
        assertEquals(PaytmRedeemActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }
}

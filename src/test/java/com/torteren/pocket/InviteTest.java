/*
 * Drives InviteActivity for a signed-in user. The invite link and terms come from stored user
 * data, and the copy button fills the clipboard. The share buttons start a chooser around a send
 * intent, and a storage-permission denial may open a dialog again. The share helper unwraps the
 * chooser so the tests inspect the inner intent.
 */
package com.torteren.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import com.torteren.pocket.activities.InviteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.Host;
import stubs.MediaStoreProvider;

public class InviteTest extends PocketTest {

    /** Taps a share button and answers the intent that the chooser was started with. */
    private static Intent share(InviteActivity invite, int button) {
        invite.findViewById(button).performClick();
        // Waiting, rather than reading at once, leaves room for the share to be started after the
        // click returns.
        assertTrue(Host.waitFor(() -> shadowOf(invite).peekNextStartedActivity() != null));
        return shadowOf(invite).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void linkIsShownCopiedAndShared() throws Exception {
        signedIn();
        // Storage is granted and a test media provider is registered under the MediaStore
        // authority, so the share can attach a stream. EXTRA_STREAM is asserted non-null below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        String link = "https://pocket.example/invite/" + pref.getLoggedInUser("REFER_CODE");
        assertEquals(link, text(invite, R.id.link));
        assertEquals(pref.getLoggedInUser("INVITE_TERMS"), text(invite, R.id.terms));

        invite.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Intent share = share(invite, R.id.whatsapp);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        // The message is INVITE_MSG followed directly by the link, with nothing between them.
        assertEquals(pref.getLoggedInUser("INVITE_MSG") + link, share.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        assertEquals("com.facebook.orca", share(invite, R.id.messenger).getPackage());
    }

    @Test
    public void deniedStorageIsAskedAgainOnlyWhileItMayBe() throws Exception {
        signedIn();
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // Keeps the dialog shown at start, so the first denial can be checked to open no new one.
        Dialog shown = ShadowDialog.getLatestDialog();
        // Without the rationale flag, a denial is expected to leave the same latest dialog. After
        // setShouldShowRequestPermissionRationale(true), a second denial must show one.
        invite.onRequestPermissionsResult(901, storage, denied);
        assertSame(shown, ShadowDialog.getLatestDialog());
        shadowOf(invite.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        invite.onRequestPermissionsResult(901, storage, denied);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

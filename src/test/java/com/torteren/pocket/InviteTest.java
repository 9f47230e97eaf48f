package com.torteren.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.torteren.pocket.activities.InviteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.Host;
import stubs.MediaStoreProvider;

public class InviteTest extends PocketTest {

    @Test
    public void linkIsShownCopiedAndShared() throws Exception {
        signedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        String link = "https://pocket.example/invite/" + pref.getLoggedInUser("REFER_CODE");
        assertEquals(link, text(invite, R.id.link));
        assertEquals(pref.getLoggedInUser("INVITE_TERMS"), text(invite, R.id.terms));

        invite.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        invite.findViewById(R.id.whatsapp).performClick();
        assertTrue(Host.waitFor(() -> shadowOf(invite).peekNextStartedActivity() != null));
        Intent share = shadowOf(invite).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(pref.getLoggedInUser("INVITE_MSG") + link, share.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}

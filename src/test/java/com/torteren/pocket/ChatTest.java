package com.torteren.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.torteren.pocket.activities.ChatActivity;
import com.torteren.pocket.network.Worker;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.UUID;

import stubs.Host;

public class ChatTest extends PocketTest {

    /** The message box beside the send button. */
    private EditText box(ChatActivity chat) {
        // Relies on the box being the first child of the send button's parent.
        return (EditText) ((ViewGroup) chat.findViewById(R.id.send).getParent()).getChildAt(0);
    }

    private void send(ChatActivity chat, String message) {
        box(chat).setText(message);
        chat.findViewById(R.id.send).performClick();
    }

    @Test
    public void sentMessageShowsAtOnceAndIsKept() throws Exception {
        signedIn();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        RecyclerView.Adapter<?> list = ((RecyclerView) chat.findViewById(R.id.recycler)).getAdapter();
        assertTrue(Host.waitFor(() -> list.getItemCount() == 1));
        assertEquals(2, list.getItemViewType(0));
        // An empty message adds nothing to the list.
        send(chat, "");
        assertEquals(1, list.getItemCount());
        // The sent message shows before any answer comes back and takes position 0.
        send(chat, "Where is my reward?");
        assertEquals(2, list.getItemCount());
        assertEquals(1, list.getItemViewType(0));
        // A new screen must load the sent message again, so it was kept.
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class).setup().get();
        RecyclerView.Adapter<?> kept = ((RecyclerView) again.findViewById(R.id.recycler)).getAdapter();
        assertTrue(Host.waitFor(() -> kept.getItemCount() == 2));
    }

    @Test
    public void olderMessagesArePagedUntilTheLastPage() throws Exception {
        signedIn();
        for (int i = 0; i < 55; i++) {
            Result sent = new Result();
            new Worker().sendMessage(sent, pref.getToken(), "message " + i, UUID.randomUUID().toString());
            assertEquals(200, sent.await().code);
        }
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        RecyclerView recycler = chat.findViewById(R.id.recycler);
        RecyclerView.Adapter<?> list = recycler.getAdapter();
        // Pages hold 25 messages, and the extra last item is type 3 while more may follow.
        assertTrue(Host.waitFor(() -> list.getItemCount() == 26));
        assertEquals(3, list.getItemViewType(25));
        recycler.scrollToPosition(25);
        assertTrue(Host.waitFor(() -> list.getItemCount() == 51));
        assertNotEquals(3, list.getItemViewType(25));
        assertEquals(3, list.getItemViewType(50));
        // The third page holds the remaining 5, and the last item turns to type 2, so paging ends.
        recycler.scrollToPosition(50);
        assertTrue(Host.waitFor(() -> list.getItemCount() == 56));
        assertEquals(2, list.getItemViewType(55));
    }

    @Test
    public void messageTheServerRefusesIsTakenBackIntoTheBox() throws Exception {
        signedIn();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        RecyclerView.Adapter<?> list = ((RecyclerView) chat.findViewById(R.id.recycler)).getAdapter();
        assertTrue(Host.waitFor(() -> list.getItemCount() == 1));
        // A blank message shows at once; once it is refused it is removed and its text put back.
        send(chat, " ");
        assertEquals(2, list.getItemCount());
        assertTrue(shows(chat, R.string.something_went_wrong));
        assertEquals(1, list.getItemCount());
        assertEquals(" ", box(chat).getText().toString());
    }
}

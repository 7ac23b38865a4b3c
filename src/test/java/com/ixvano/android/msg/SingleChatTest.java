/*
 * Opens the chat for a received message, then checks sending and receiving inside it. stored()
 * counts the peer's history entries, and each send is judged against a count taken beforehand. An
 * empty send must leave the count unchanged, and a typed send must add exactly one entry. A
 * message received while the chat is open must show in the list and leave the peer with no unread
 * entries.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;
import com.ixvano.android.msg.chats.ui.SingleChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A conversation tapped in the chat list opens its chat: the history is listed, a typed text is
 * sent and shown with its state (an empty one is not sent), and a message that arrives while the
 * chat is open shows at once and is read.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleChatTest {

    private static final String PEER = "tel:+351910000001";

    @Test
    public void theChatListsSendsAndReceivesItsMessages() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        AppDriver.receiveMessage(PEER, "Are you there?");
        RecyclerView chats = main.get().findViewById(R.id.lv_chats);
        // The single row belongs to PEER, since one message has been received.
        assertTrue(AppDriver.waitFor(() -> chats.getChildCount() == 1));
        AppDriver.skipStartedActivities();
        chats.getChildAt(0).performClick();
        Intent started = AppDriver.nextStarted(SingleChatActivity.class);
        ActivityController<SingleChatActivity> chat = Robolectric.buildActivity(SingleChatActivity.class, started).setup();
        RecyclerView messages = chat.get().findViewById(R.id.chat_messages_list);
        // The history loads asynchronously, so the list is polled for the received text.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(messages).contains("Are you there?")));
        String title = String.valueOf(((Toolbar) chat.get().findViewById(R.id.toolbar)).getTitle());
        // Stripping everything but digits makes the check independent of how the number is
        // formatted in the title.
        assertTrue(title, title.replaceAll("[^0-9]", "").contains("910000001"));

        HistoryAPI history = COMLibApp.comLibCoreInstance().apis().history();
        URI peer = new URI.Builder(PEER, "").build();
        // Baseline count, so the assertions hold whatever the history already contains.
        int stored = stored(history, peer);
        EditText input = chat.get().findViewById(R.id.input_message);
        View send = chat.get().findViewById(R.id.chat_input_form_send);
        // Send is clicked with the input still empty.
        send.performClick();
        AppDriver.idle(300);
        // After the empty send, the stored count must be unchanged.
        assertEquals(stored, stored(history, peer));

        input.setText("Yes, here");
        send.performClick();
        // The bubble's text is followed on the next line by its delivery state.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(messages).contains("Yes, here\nDelivered")));
        assertEquals(stored + 1, stored(history, peer));
        // The input is cleared after a successful send.
        assertEquals("", input.getText().toString());

        AppDriver.receiveMessage(PEER, "Great");
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(messages).contains("Great")));
        // The unread count reaches zero because the chat is open when the message arrives.
        assertTrue(AppDriver.waitFor(() -> history.getURIEntryTypeUnreadCount(peer, 0) == 0));
    }

    private static int stored(HistoryAPI history, URI peer) {
        int[] count = {0};
        // entries.size counts entries of every kind, not only text messages.
        history.loadChat(entries -> count[0] = entries.size(), peer, null, true);
        return count[0];
    }
}

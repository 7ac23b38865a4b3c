/*
 * Injects a group invite and a first message into the engine, then opens the group chat from its
 * chat-list row, built by hand from the started intent. A typed text is sent with the send button.
 * It must appear as delivered and be stored as exactly one outgoing group message in the history.
 * Its info view must list delivery for two participants. Finally, a message injected from rui must
 * show in the open chat without reopening it.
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
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.ixvano.android.msg.chats.ui.GroupChatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A group conversation tapped in the chat list opens the group chat: its messages are listed, a
 * typed text goes to the group through the group chat API, and a participant's message shows at
 * once.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    @Test
    public void theGroupChatListsSendsAndReceivesGroupMessages() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        GroupChatAPI groups = COMLibApp.comLibInstance().apis().groupChat();
        URI ana = new URI.Builder("tel:+351910000001", "").build();
        URI rui = new URI.Builder("tel:+351910000002", "").build();
        GroupChatInfo group = groups.injectGroupChatInvite(ana, "Climbing", Arrays.asList(rui));
        // The message gives the group its chat-list row, whose text joins the subject and the last
        // message with a newline, as matched below.
        groups.injectIncomingGroupChatMessage(group.getUri(), ana, "Saturday at 9?");
        RecyclerView chats = main.get().findViewById(R.id.lv_chats);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(chats).contains("Climbing\nSaturday at 9?")));
        // Earlier launches are set aside so that nextStarted reads the group chat opened by the
        // tap.
        AppDriver.skipStartedActivities();
        AppDriver.clickableText(chats, "Climbing").performClick();
        Intent started = AppDriver.nextStarted(GroupChatActivity.class);
        ActivityController<GroupChatActivity> chat = Robolectric.buildActivity(GroupChatActivity.class, started).setup();
        RecyclerView messages = chat.get().findViewById(R.id.chat_messages_list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(messages).contains("Saturday at 9?")));
        // String.valueOf turns the CharSequence title into a String for equals.
        assertEquals("Climbing", String.valueOf(((Toolbar) chat.get().findViewById(R.id.toolbar)).getTitle()));

        ((EditText) chat.get().findViewById(R.id.input_message)).setText("Count me in");
        chat.get().findViewById(R.id.chat_input_form_send).performClick();
        // The row text of a sent message joins its content and its status, so "Count me
        // in\nDelivered" shows the engine reported it delivered.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(messages).contains("Count me in\nDelivered")));
        List<GroupChatMessage> sent = new ArrayList<>();
        // The history is read once, with no poll; sent is checked right after, so the callback
        // must have run by then.
        COMLibApp.comLibCoreInstance().apis().history().loadChat(entries -> entries.forEach(entry -> {
            Object data = ((HistoryEntryData) entry).getData();
            if (data instanceof GroupChatMessage && !((GroupChatMessage) data).getIncoming()) {
                sent.add((GroupChatMessage) data);
            }
        }), group.getUri(), null, true);
        // Exactly one outgoing message shows the text was sent once to the group.
        assertEquals(1, sent.size());
        assertEquals("Count me in", sent.get(0).getContent());

        // Its info shows how far it got to each participant.
        AppDriver.longPressRow(messages, "Count me in");
        // The info item acts on the single row that was long-pressed.
        AppDriver.tapActionModeItem(chat.get(), R.id.action_info);
        // Passes when "Delivered" shows and an attached fragment holds the delivery list with two
        // items. The two items are ana and rui, the participants other than the user.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(chat.get().getWindow().getDecorView()).contains("Delivered")
                && chat.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f.getView() != null
                        && f.getView().findViewById(R.id.lv_gc_deliver_info) != null
                        && ((RecyclerView) f.getView().findViewById(R.id.lv_gc_deliver_info)).getAdapter().getItemCount() == 2)));

        // The message is injected while the chat is open, so it must appear without reopening.
        groups.injectIncomingGroupChatMessage(group.getUri(), rui, "Me too");
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(messages).contains("Me too")));
    }
}

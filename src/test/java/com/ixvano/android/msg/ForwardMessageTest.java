/*
 * Drives the app end to end on Robolectric. The main screen opens and three incoming texts from
 * two peers fill the chat list. The second peer's chat is opened by hand from the intent the tap
 * started, and two of its rows are long-pressed and forwarded through the action mode. The share
 * screen is then built from the launch the chat made, and the first peer's conversation is picked
 * there. That peer's history in the engine is polled until it holds exactly two outgoing chat
 * messages, which must be the two forwarded texts.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.URI;
import com.ixvano.android.msg.chats.ui.SingleChatActivity;
import com.ixvano.android.msg.sharewith.ShareWithActionActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Two long-pressed messages of a chat are forwarded: the share screen picks another conversation
 * and both texts are sent to it.
 */
@RunWith(RobolectricTestRunner.class)
public class ForwardMessageTest {

    @Test
    public void longPressedMessagesAreForwardedToThePickedConversation() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        AppDriver.receiveMessage("tel:+351910000002", "Hi");
        AppDriver.receiveMessage("tel:+351910000001", "Lunch at noon");
        AppDriver.receiveMessage("tel:+351910000001", "Table for two");
        RecyclerView chats = main.get().findViewById(R.id.lv_chats);
        // The row is tapped only once the last received text shows in it, so both texts from this
        // peer are in the chat it opens.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(chats).contains("Table for two")));
        // Robolectric does not start launched activities itself, so each screen below is built by
        // hand from the intent that nextStarted reads after the tap.
        AppDriver.skipStartedActivities();
        AppDriver.clickableText(chats, "Table for two").performClick();
        ActivityController<SingleChatActivity> chat = Robolectric.buildActivity(SingleChatActivity.class,
                AppDriver.nextStarted(SingleChatActivity.class)).setup();
        RecyclerView messages = chat.get().findViewById(R.id.chat_messages_list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(messages).contains("Table for two")));

        // Both rows are long-pressed so that the action mode holds two selected messages when its
        // forward item is tapped.
        AppDriver.longPressRow(messages, "Lunch at noon");
        AppDriver.longPressRow(messages, "Table for two");
        AppDriver.tapActionModeItem(chat.get(), R.id.action_forward);
        Intent pick = AppDriver.nextStarted(ShareWithActionActivity.class);
        ActivityController<ShareWithActionActivity> share = Robolectric.buildActivity(ShareWithActionActivity.class, pick).setup();
        // The pauses give the share screen's tabs and lists time to load before they are searched
        // by text.
        AppDriver.idle(500);
        View screen = share.get().getWindow().getDecorView();
        AppDriver.clickableText(screen, share.get().getString(R.string.tab_chats)).performClick();
        AppDriver.idle(500);
        AppDriver.clickableText(screen, "+351910000002").performClick();

        // The peer's URI is built with an empty second argument, as everywhere in these tests, and
        // is used only as the history key.
        URI other = new URI.Builder("tel:+351910000002", "").build();
        List<String> sent = new ArrayList<>();
        // Each poll clears the list and reloads the whole history, so one load replaces the last
        // rather than adding to it. The poll stops at exactly two outgoing messages.
        assertTrue(AppDriver.waitFor(() -> {
            sent.clear();
            COMLibApp.comLibCoreInstance().apis().history().loadChat(entries -> entries.forEach(entry -> {
                Object data = ((HistoryEntryData) entry).getData();
                // Only outgoing chat messages count, so the "Hi" this peer sent earlier is left
                // out.
                if (data instanceof ChatMessage && !((ChatMessage) data).getIncoming()) {
                    sent.add(((ChatMessage) data).getContent());
                }
            }), other, null, true);
            return sent.size() == 2;
        }));
        assertTrue(sent.contains("Lunch at noon") && sent.contains("Table for two"));
        // Picking the conversation must also close the share screen.
        assertTrue(share.get().isFinishing());
    }
}

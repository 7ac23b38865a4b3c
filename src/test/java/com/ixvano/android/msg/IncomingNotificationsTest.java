/*
 * Posts six incoming items: two one-to-one messages from the same number, a flash message, a group
 * invite followed by a group message, and a chatbot message. It then reads the notification
 * manager's shadow, where one notification per conversation leaves four in all. The helpers find a
 * notification by its title or flatten them all into "title: text" lines. The test sends each
 * notification's content intent, builds the chat that intent started and waits for the
 * notification to go; in the one-to-one chat it also checks that a message arriving while the chat
 * is open posts nothing.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.ixvano.android.msg.chatbots.chat.ChatbotChatActivity;
import com.ixvano.android.msg.chats.ui.GroupChatActivity;
import com.ixvano.android.msg.chats.ui.SingleChatActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Incoming one-to-one, flash, group and chatbot messages and a group invite post their
 * notifications, one per conversation, updated by the next message; tapping one opens its chat,
 * and the chat read (one-to-one, group or chatbot) clears it; a message to the chat on screen posts none.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingNotificationsTest {

    @Test
    public void incomingMessagesPostNotificationsThatOpenTheirChats() throws Exception {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        ShadowNotificationManager shown = shadowOf((NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE));
        ConversationAPI conversation = COMLibApp.comLibInstance().apis().conversation();
        GroupChatAPI groups = COMLibApp.comLibInstance().apis().groupChat();
        URI ana = uri("tel:+351910000001");
        URI rui = uri("tel:+351910000002");
        AppDriver.receiveMessage("tel:+351910000001", "Hi");
        // The second message updates Ana's notification rather than adding another, and its text
        // becomes this message.
        AppDriver.receiveMessage("tel:+351910000001", "Are you there?");
        conversation.injectIncomingFlashMessage(rui, "Flash!");
        GroupChatInfo group = groups.injectGroupChatInvite(ana, "Climbing", Arrays.asList(rui));
        // The invite's notification is awaited before the group message, whose text later replaces
        // it under the same title.
        assertTrue(AppDriver.waitFor(() -> texts(shown).contains("Climbing: You have been invited to a group chat")));
        groups.injectIncomingGroupChatMessage(group.getUri(), ana, "Saturday at 9?");
        conversation.injectIncomingChatbotMessage(uri("sip:bot@botplatform.example.com"), "Hello", null, true);
        // The four are Ana's, Rui's flash, the Climbing group's and the bot's, and the group one
        // now shows its message.
        assertTrue(AppDriver.waitFor(() -> shown.size() == 4 && texts(shown).contains("Climbing: Saturday at 9?")));
        String texts = texts(shown);
        // The bot's notification shows a generic text, not the message body.
        assertTrue(texts, texts.contains("+351910000001: Are you there?") && texts.contains("+351910000002: Flash!")
                && texts.contains("bot: New message"));

        Notification chat = find(shown, "+351910000001");
        AppDriver.skipStartedActivities();
        chat.contentIntent.send();
        // The notification reaches the main screen first, so its intent is delivered to the
        // running main activity, which then starts the single chat.
        main.newIntent(AppDriver.nextStarted(TabNavActivity.class));
        ActivityController<SingleChatActivity> single = Robolectric.buildActivity(SingleChatActivity.class,
                AppDriver.nextStarted(SingleChatActivity.class)).setup();
        RecyclerView messages = single.get().findViewById(R.id.chat_messages_list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(messages).contains("Are you there?")));
        assertTrue(AppDriver.waitFor(() -> find(shown, "+351910000001") == null));
        AppDriver.receiveMessage("tel:+351910000001", "Still there?");
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(messages).contains("Still there?")));
        // An absence cannot be awaited, so the test idles long enough for a notification to have
        // been posted before checking that there is none.
        AppDriver.idle(500);
        assertNull(find(shown, "+351910000001"));
        // Tearing the chat down takes it off screen before the next notification is opened.
        single.pause().stop().destroy();

        find(shown, "Climbing").contentIntent.send();
        ActivityController<GroupChatActivity> groupChat = Robolectric.buildActivity(GroupChatActivity.class,
                AppDriver.nextStarted(GroupChatActivity.class)).setup();
        assertTrue(AppDriver.waitFor(() -> "Climbing".equals(String.valueOf(((Toolbar) groupChat.get().findViewById(R.id.toolbar)).getTitle()))));
        assertTrue(AppDriver.waitFor(() -> find(shown, "Climbing") == null));
        groupChat.pause().stop().destroy();

        find(shown, "bot").contentIntent.send();
        ActivityController<ChatbotChatActivity> bot = Robolectric.buildActivity(ChatbotChatActivity.class,
                AppDriver.nextStarted(ChatbotChatActivity.class)).setup();
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(bot.get().findViewById(R.id.chat_messages_list)).contains("Hello")));
        assertTrue(AppDriver.waitFor(() -> find(shown, "bot") == null));
    }

    private static URI uri(String address) {
        return new URI.Builder(address, "").build();
    }

    private static Notification find(ShadowNotificationManager shown, String title) {
        for (Notification notification : shown.getAllNotifications()) {
            // Returns the first notification whose title equals the given text; if none matches,
            // the method returns null.
            if (title.contentEquals(notification.extras.getCharSequence(Notification.EXTRA_TITLE))) {
                return notification;
            }
        }
        return null;
    }

    private static String texts(ShadowNotificationManager shown) {
        StringBuilder texts = new StringBuilder();
        for (Notification notification : shown.getAllNotifications()) {
            // Each notification adds one line such as "+351910000001: Are you there?"; a missing
            // title or text appears as null.
            texts.append(notification.extras.getCharSequence(Notification.EXTRA_TITLE)).append(": ")
                    .append(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        return texts.toString();
    }
}

/*
 * Opens the main screen, then injects a group invite with one message and a direct message from
 * the same peer. It works through the notifications these raise, found by title in Robolectric's
 * notification manager shadow. Replies are sent by filling the reply action's remote input as the
 * system would, and the sent texts are read back from the outgoing entries of the chat history.
 * Mark as read, mute and swipe-away are fired through the notifications' pending intents. The
 * peer's notification is looked up again after it has been cleared, because a new message brings a
 * new Notification object.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GroupChatAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import unnamed.MuteManagers;

/**
 * A chat notification offers reply, mark as read and mute: a typed reply is sent to its chat (an
 * empty one is not), mark as read reads the chat and clears the notification, mute mutes the
 * peer (whose next message is not notified) or the group; a group notification swiped away is forgotten.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationActionsTest {

    @Test
    public void chatNotificationsReplyMarkAsReadAndMute() throws Exception {
        AppDriver.openMainScreen("+351912345678");
        ShadowNotificationManager shown = shadowOf((NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE));
        GroupChatAPI groups = COMLibApp.comLibInstance().apis().groupChat();
        URI ana = new URI.Builder("tel:+351910000001", "").build();
        GroupChatInfo group = groups.injectGroupChatInvite(ana, "Climbing", Arrays.asList(new URI.Builder("tel:+351910000002", "").build()));
        groups.injectIncomingGroupChatMessage(group.getUri(), ana, "Saturday at 9?");
        AppDriver.receiveMessage("tel:+351910000001", "Lunch?");
        // Waits for both notifications and for the group one to show the injected text, since they
        // arrive only after the injections are processed.
        assertTrue(AppDriver.waitFor(() -> find(shown, "+351910000001") != null && find(shown, "Climbing") != null
                && "Saturday at 9?".contentEquals(find(shown, "Climbing").extras.getCharSequence(Notification.EXTRA_TEXT))));
        Notification chat = find(shown, "+351910000001");
        // The actions come in this order, and the sends below rely on it: index 0 is reply, 1 is
        // mark as read and 2 is mute.
        assertEquals("[Reply, Mark as read, Mute]", labels(chat));

        // The empty reply goes first, and the later check that only On my way was sent shows it
        // was dropped.
        reply(chat, "");
        reply(chat, "On my way");
        assertTrue(AppDriver.waitFor(() -> sent(ana).equals(Arrays.asList("On my way"))));
        Notification groupChat = find(shown, "Climbing");
        reply(groupChat, "Count me in");
        assertTrue(AppDriver.waitFor(() -> sent(group.getUri()).equals(Arrays.asList("Count me in"))));

        // Mark as read must both remove the notification and bring the peer's unread count to
        // zero.
        chat.actions[1].actionIntent.send();
        assertTrue(AppDriver.waitFor(() -> find(shown, "+351910000001") == null
                && COMLibApp.comLibCoreInstance().apis().history().getURIEntryTypeUnreadCount(ana, 0) == 0));
        // Once muted from its notification, the peer's next message is not notified.
        AppDriver.receiveMessage("tel:+351910000001", "Tomorrow then?");
        assertTrue(AppDriver.waitFor(() -> find(shown, "+351910000001") != null));
        find(shown, "+351910000001").actions[2].actionIntent.send();
        assertTrue(AppDriver.waitFor(() -> MuteManagers.get().isMuted(ana)));
        AppDriver.receiveMessage("tel:+351910000001", "Still there?");
        // A message from a second peer serves as a marker. Once its notification shows, the muted
        // peer's later message has had its chance to notify, yet that notification still holds the
        // earlier text.
        AppDriver.receiveMessage("tel:+351910000002", "Hi");
        assertTrue(AppDriver.waitFor(() -> find(shown, "+351910000002") != null));
        assertEquals("Tomorrow then?", String.valueOf(find(shown, "+351910000001").extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The group is muted through the group notification object kept from the start.
        groupChat.actions[2].actionIntent.send();
        assertTrue(AppDriver.waitFor(() -> MuteManagers.get().isMuted(group.getUri())));
        // The delete intent is what the system sends when a notification is swiped away, and after
        // it the group notification is gone.
        groupChat.deleteIntent.send();
        assertTrue(AppDriver.waitFor(() -> find(shown, "Climbing") == null));
    }

    /** Types [text] in the notification's reply and sends it, as the user does. */
    static void reply(Notification notification, String text) throws Exception {
        // Puts the text under the first remote input's result key and attaches it as the system
        // does. It then sends the action's pending intent with that intent filled in.
        Notification.Action reply = notification.actions[0];
        Intent typed = new Intent();
        Bundle results = new Bundle();
        results.putString(reply.getRemoteInputs()[0].getResultKey(), text);
        RemoteInput.addResultsToIntent(reply.getRemoteInputs(), typed, results);
        reply.actionIntent.send(AppDriver.app(), 0, typed);
        AppDriver.idle(300);
    }

    /**
     * Collects the content of each outgoing chat message in the chat's history and skips incoming
     * messages and non-message entries. The list is returned as soon as loadChat returns, so it
     * holds only what the callback has added by then.
     */
    private static List<String> sent(URI chat) {
        List<String> sent = new ArrayList<>();
        COMLibApp.comLibCoreInstance().apis().history().loadChat(entries -> entries.forEach(entry -> {
            Object data = ((HistoryEntryData) entry).getData();
            if (data instanceof ChatMessage && !((ChatMessage) data).getIncoming()) {
                sent.add(((ChatMessage) data).getContent());
            }
        }), chat, null, true);
        return sent;
    }

    /**
     * Joins the action titles in list form, for example [Reply, Mark as read, Mute].
     */
    private static String labels(Notification notification) {
        List<CharSequence> labels = new ArrayList<>();
        for (Notification.Action action : notification.actions) {
            labels.add(action.title);
        }
        return labels.toString();
    }

    /** The notification shown with [title], or null. */
    static Notification find(ShadowNotificationManager shown, String title) {
        for (Notification notification : shown.getAllNotifications()) {
            // Titles are compared by content, so a String matches a styled CharSequence title. The
            // first match wins.
            if (title.contentEquals(notification.extras.getCharSequence(Notification.EXTRA_TITLE))) {
                return notification;
            }
        }
        return null;
    }
}

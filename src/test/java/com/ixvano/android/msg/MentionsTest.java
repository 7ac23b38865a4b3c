/*
 * Puts contacts in place and builds a group chat through the engine's group chat API, then opens
 * it from the chat list. The mention flow is then walked in order: offering, picking, sending,
 * checking the stored message and tapping the shown mention. Last come notifications, checked
 * after the chat screen is destroyed. The type helper inserts at the cursor and lets the UI
 * settle; the text helper reads the body of the newest listed notification.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.provider.ContactsContract;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * "@" typed in a group chat offers its participants; the picked one is written in the text and
 * sent tagged, shown by name, and a tap on it opens the contact. A message of a muted group that
 * mentions the user still alerts.
 */
@RunWith(RobolectricTestRunner.class)
public class MentionsTest {

    @Test
    public void groupChatMentionsAreOfferedSentShownAndAlert() throws Exception {
        // The offered participants are listed by their AddressBook names, so the contacts must be
        // installed before the app opens.
        AddressBook.install();
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        GroupChatAPI groups = COMLibApp.comLibInstance().apis().groupChat();
        URI ana = new URI.Builder("tel:" + AddressBook.NUMBER, "").build();
        URI bruno = new URI.Builder("tel:" + AddressBook.NUMBER2, "").build();
        // The invite comes from the first contact, with the second as the other participant, so
        // the group has both numbers plus the user.
        GroupChatInfo group = groups.injectGroupChatInvite(ana, "Climbing", Arrays.asList(bruno));
        groups.injectIncomingGroupChatMessage(group.getUri(), ana, "Saturday at 9?");
        RecyclerView chats = main.get().findViewById(R.id.lv_chats);
        // The chat row is found by the group's subject.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(chats).contains("Climbing")));
        AppDriver.skipStartedActivities();
        AppDriver.clickableText(chats, "Climbing").performClick();
        // Robolectric only records started intents, so the group chat activity is built by hand
        // from the intent the row click produced.
        ActivityController<GroupChatActivity> chat = Robolectric.buildActivity(GroupChatActivity.class,
                AppDriver.nextStarted(GroupChatActivity.class)).setup();
        RecyclerView messages = chat.get().findViewById(R.id.chat_messages_list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(messages).contains("Saturday at 9?")));

        EditText input = chat.get().findViewById(R.id.input_message);
        ViewGroup offered = chat.get().findViewById(R.id.input_mentions_list);
        // An "@" right after a word must offer nothing.
        type(input, "Hey@");
        assertEquals("", AppDriver.texts(offered));
        // The field is cleared so the next "@" starts a new word.
        input.setText("");
        type(input, "@");
        // A bare "@" offers "all" first and then each participant as "@" plus name, one per line.
        assertEquals("all\n@" + AddressBook.NAME + "\n@" + AddressBook.NAME2 + "\n", AppDriver.texts(offered));
        type(input, "br");
        // Typing "br" after the "@" narrows the list to the second contact's name alone.
        assertEquals("@" + AddressBook.NAME2 + "\n", AppDriver.texts(offered));
        AppDriver.clickableText(offered, "@" + AddressBook.NAME2).performClick();
        // Picking replaces the typed "@br" with the full mention and a trailing space, ready for
        // the rest of the text.
        assertEquals("@" + AddressBook.NAME2 + " ", input.getText().toString());
        type(input, "you drive?");
        chat.get().findViewById(R.id.chat_input_form_send).performClick();
        String shown = "@" + AddressBook.NAME2 + " you drive?";
        // In the chat, the mention is rendered with the contact's name.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(messages).contains(shown)));
        List<GroupChatMessage> sent = new ArrayList<>();
        // Reads the group's history back from the engine core and keeps only outgoing group
        // messages, collected into sent by the callback.
        COMLibApp.comLibCoreInstance().apis().history().loadChat(entries -> entries.forEach(entry -> {
            Object data = ((HistoryEntryData) entry).getData();
            if (data instanceof GroupChatMessage && !((GroupChatMessage) data).getIncoming()) {
                sent.add((GroupChatMessage) data);
            }
        }), group.getUri(), null, true);
        // The stored text carries the number where the screen shows the name, and the tagged list
        // holds the second contact's URI.
        assertEquals("@" + AddressBook.NUMBER2 + " you drive?", sent.get(0).getContent());
        assertEquals(Arrays.asList(bruno), sent.get(0).getTaggedParticipants());

        TextView row = (TextView) AppDriver.text(messages, shown);
        // The mention opens the text, so the span covering offset 0 is the mention's
        // ClickableSpan.
        ClickableSpan mention = ((Spanned) row.getText()).getSpans(0, 1, ClickableSpan.class)[0];
        AppDriver.skipStartedActivities();
        mention.onClick(row);
        AppDriver.idle(300);
        // The tap starts a contacts insert intent carrying the mentioned number as its phone
        // extra.
        assertEquals(AddressBook.NUMBER2, shadowOf(AppDriver.app()).getNextStartedActivity()
                .getStringExtra(ContactsContract.Intents.Insert.PHONE));
        // The chat screen is closed before the notification checks, so the group's next messages
        // arrive while it is not open.
        chat.pause().stop().destroy();

        // Muted from its notification, the group notifies silently, but alerts when it mentions me.
        ShadowNotificationManager notes = shadowOf((NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE));
        groups.injectIncomingGroupChatMessage(group.getUri(), ana, "Who drives?");
        // Before muting, a plain message produces a notification with its text.
        assertTrue(AppDriver.waitFor(() -> text(notes).equals("Who drives?")));
        // The notification's third action is fired straight through its PendingIntent.
        notes.getAllNotifications().get(0).actions[2].actionIntent.send();
        AppDriver.idle(300);
        groups.injectIncomingGroupChatMessage(group.getUri(), ana, "Anyone?");
        assertTrue(AppDriver.waitFor(() -> text(notes).equals("Anyone?")));
        // After muting, the group's notifications fall into the "silent" group.
        assertEquals("silent", notes.getAllNotifications().get(0).getGroup());
        URI me = new URI.Builder("tel:+351912345678", "").build();
        // This overload passes the user's own URI as tagged, which makes the message a mention of
        // the user.
        groups.injectIncomingGroupChatMessage(group.getUri(), ana, "@+351912345678 can you?", Arrays.asList(me));
        // The shown text may start differently from the raw "@+351912345678", so only its end is
        // compared.
        assertTrue(AppDriver.waitFor(() -> text(notes).endsWith("can you?")));
        // A mention overrides the mute: the notification is no longer in the silent group.
        assertEquals(null, notes.getAllNotifications().get(0).getGroup());
    }

    /**
     * Inserts at the cursor, as a keyboard would, rather than replacing the text. The short idle
     * lets the suggestion list update before it is read.
     */
    private static void type(EditText input, String typed) {
        input.getText().insert(input.getSelectionEnd(), typed);
        AppDriver.idle(200);
    }

    /**
     * Returns "" while there are no notifications, so waitFor conditions can be polled without
     * failing; otherwise reads the text extra of the first listed notification.
     */
    private static String text(ShadowNotificationManager notes) {
        return notes.size() == 0 ? "" : String.valueOf(notes.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}

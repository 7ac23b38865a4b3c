/*
 * The test builds a broadcast from the chat tab and checks what the engine records for it.
 * Recipients are typed into the composer's chip input. The composer's result is passed back to the
 * main screen, and a confirm dialog then leads to the broadcast activity. One text is sent, and
 * the history kept under the broadcast's URI must hold a single group message delivered to both
 * recipients. The text must still show after the screen is recreated. Finally, an undelivered
 * report for the second recipient is followed through the revoke info screen, and the text must
 * end up as a message of tech 2 in that recipient's own history.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.URI;
import com.ixvano.android.msg.chats.revoke.ui.RevokeInfoActivity;
import com.ixvano.android.msg.chats.ui.BroadcastActivity;
import com.ixvano.android.msg.chats.ui.composer.GroupChatComposerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The chat tab's "New broadcast": two recipients picked (Done waits for the second), the broadcast
 * list opens, a text goes once to each recipient and shows; the screen survives being recreated;
 * a text that did not get to a recipient is listed by the revoke info and sent to them again as SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {

    @Test
    public void aBroadcastListSendsOneTextToEachRecipient() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        Intent pick = AppDriver.openNewBroadcast(main.get());
        // The composer is built from the pick intent, and that same intent is used below to route
        // the composer's result back.
        ActivityController<GroupChatComposerActivity> composer = Robolectric.buildActivity(GroupChatComposerActivity.class, pick).setup();

        EditText recipient = composer.get().findViewById(R.id.composer_chip_input);
        Menu menu = ((Toolbar) composer.get().findViewById(R.id.toolbar)).getMenu();
        recipient.setText("+351910000001");
        // Confirming with the editor's Done action turns the typed number into a recipient.
        recipient.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppDriver.idle(300);
        // One recipient is no broadcast: Done waits for a second one.
        assertFalse(menu.findItem(R.id.action_done).isEnabled());
        recipient.setText("+351910000002");
        recipient.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(AppDriver.waitFor(() -> menu.findItem(R.id.action_done).isEnabled()));
        menu.performIdentifierAction(R.id.action_done, 0);
        // The Done action must finish the composer.
        assertTrue(composer.get().isFinishing());
        // Results between activities built by hand are not delivered, so the composer's result
        // intent is fed to the main screen as the answer to the pick intent.
        shadowOf(main.get()).receiveResult(pick, Activity.RESULT_OK, shadowOf(composer.get()).getResultIntent());

        // Two SMS-capable recipients: the app asks whether to send as one MMS instead.
        AppDriver.dialogButton(main.get().getString(R.string.dialog_send)).performClick();
        Intent open = AppDriver.nextStarted(BroadcastActivity.class);
        ActivityController<BroadcastActivity> chat = Robolectric.buildActivity(BroadcastActivity.class, open).setup();
        Toolbar bar = chat.get().findViewById(R.id.toolbar);
        // The toolbar title lists the recipients, so the formatted second number appearing there
        // shows the broadcast has loaded.
        assertTrue(AppDriver.waitFor(() -> String.valueOf(bar.getTitle()).contains("+351 910 000 002")));
        // This URI from the opening intent's extra identifies the broadcast list, and it is used
        // to load its history and to report the failed delivery.
        URI list = (URI) open.getSerializableExtra("com.ixvano.android.msg.intent.extra.PHONE_NUMBER");
        ((EditText) chat.get().findViewById(R.id.input_message)).setText("Dinner at 8");
        chat.get().findViewById(R.id.chat_input_form_send).performClick();
        RecyclerView messages = chat.get().findViewById(R.id.chat_messages_list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(messages).contains("Dinner at 8")));

        List<GroupChatMessage> sent = new ArrayList<>();
        // Only history entries whose data is a GroupChatMessage are collected; every other kind of
        // entry is skipped.
        COMLibApp.comLibCoreInstance().apis().history().loadChat(entries -> entries.forEach(entry -> {
            Object data = ((HistoryEntryData) entry).getData();
            if (data instanceof GroupChatMessage) {
                sent.add((GroupChatMessage) data);
            }
        }), list, null, true);
        assertEquals(1, sent.size());
        Map<URI, GroupChatMessage.ParticipantState> states = sent.get(0).getParticipantsStates();
        // There is one participant state per recipient, so two recipients give two states, and
        // each must be delivered.
        assertEquals(2, states.size());
        states.values().forEach(state -> assertEquals(ChatMessage.State.STATE_DELIVERED, state.getState()));

        // Recreating replaces the activity, so the message list is looked up again on the new one.
        chat.recreate();
        RecyclerView shown = chat.get().findViewById(R.id.chat_messages_list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(shown).contains("Dinner at 8")));

        // It did not get to the second recipient: the chat asks what to do; Info lists it to send again as SMS.
        URI second = new URI.Builder("tel:+351910000002", "").build();
        // The undelivered report names the sent message's id and only the second recipient.
        COMLibApp.comLibInstance().apis().broadcast().injectMessageUndelivered(list, sent.get(0).getId(), second);
        AppDriver.idle(1000);
        // Waiting one second lets the chat show its dialog, whose info button opens the revoke
        // info screen.
        AppDriver.dialogButton(chat.get().getString(R.string.chat_dialog_broadcast_info)).performClick();
        ActivityController<RevokeInfoActivity> revoke = Robolectric.buildActivity(RevokeInfoActivity.class,
                AppDriver.nextStarted(RevokeInfoActivity.class)).setup();
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(revoke.get().findViewById(R.id.fl_content_fragment)).contains("Dinner at 8")));
        // The SMS permissions are granted only now, just before Done on the revoke screen sends
        // the text again.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS,
                Manifest.permission.RECEIVE_SMS);
        ((Toolbar) revoke.get().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_done, 0);
        assertTrue(revoke.get().isFinishing());
        List<ChatMessage> sms = new ArrayList<>();
        // Each poll reloads the second recipient's history and keeps messages whose tech is 2. The
        // wait ends once at least one is found, so sms.get(0) is the first one collected.
        assertTrue(AppDriver.waitFor(() -> {
            COMLibApp.comLibCoreInstance().apis().history().loadChat(entries -> entries.forEach(entry -> {
                Object data = ((HistoryEntryData) entry).getData();
                if (data instanceof ChatMessage && ((ChatMessage) data).getTech() == 2) {
                    sms.add((ChatMessage) data);
                }
            }), second, null, true);
            return !sms.isEmpty();
        }));
        assertEquals("Dinner at 8", sms.get(0).getContent());
    }
}

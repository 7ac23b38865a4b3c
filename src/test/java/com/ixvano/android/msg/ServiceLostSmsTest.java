package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.URI;
import com.ixvano.android.msg.chats.ui.SingleChatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.IntentCreator;

/**
 * A message sent in a one-to-one chat while the chat service is lost asks (the setting's default)
 * whether it goes on by SMS: Cancel puts it back in the input, Switch to SMS sends it by SMS, and
 * "Don't ask again" keeps the answer where the setting is read (the next message goes by SMS
 * unasked). A notification's reply that found the service lost opens the chat to ask about it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceLostSmsTest {

    private static final URI PEER = new URI.Builder("tel:+351910000001", "").build();
    private static final String QUESTION = "The chat service is not available. Send this message by SMS?";

    @Test
    public void aMessageSentWhileTheChatServiceIsLostAsksWhetherToGoOnBySms() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        AppDriver.receiveMessage(PEER.toString(), "Are you there?");
        Activity chat = AppDriver.openOnlyChat(main.get().findViewById(R.id.lv_chats));
        COMLibApp.comLibInstance().apis().session().injectRegistrationLost();
        AppDriver.idle(500);
        EditText input = chat.findViewById(R.id.input_message);
        View send = chat.findViewById(R.id.chat_input_form_send);

        input.setText("Running late");
        send.performClick();
        asked();
        AppDriver.dialogButton("Cancel").performClick();
        AppDriver.idle(300);
        assertEquals("Running late", input.getText().toString());
        assertEquals(new ArrayList<>(), sent());

        send.performClick();
        asked();
        AppDriver.dialogButton("Don't ask again").performClick();
        AppDriver.dialogButton("Switch to SMS").performClick();
        assertTrue(AppDriver.waitFor(() -> sent().equals(Arrays.asList("Running late by SMS"))));

        input.setText("Ten minutes");
        send.performClick();
        assertTrue(AppDriver.waitFor(() -> sent().size() == 2 && sent().contains("Ten minutes by SMS")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The chat as a notification's reply opens it when it found the service lost.
        Robolectric.buildActivity(SingleChatActivity.class, IntentCreator.INSTANCE
                .createChatIntent(AppDriver.app(), PEER, false, "On my way", -1, true)
                .putExtra("com.ixvano.android.msgintent.extra.EXTRA_SWITCH_SMS_SERVICE_LOST", true)).setup().get();
        asked();
        AppDriver.dialogButton("Switch to SMS").performClick();
        assertTrue(AppDriver.waitFor(() -> sent().size() == 3 && sent().contains("On my way by SMS")));
    }

    /** The question, shown. */
    private static Dialog asked() {
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppDriver.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), QUESTION) != null));
        return ShadowDialog.getLatestDialog();
    }

    private static List<String> sent() {
        return sent(PEER);
    }

    /** The messages sent to [peer], as the engine holds them, each with how it went. */
    static List<String> sent(URI peer) {
        List<String> sent = new ArrayList<>();
        COMLibApp.comLibCoreInstance().apis().history().loadChat(entries -> {
            for (com.dortatra.wcl.HistoryEntry entry : entries) {
                Object data = entry instanceof HistoryEntryData ? ((HistoryEntryData) entry).getData() : null;
                if (data instanceof ChatMessage && !((ChatMessage) data).getIncoming()) {
                    sent.add(((ChatMessage) data).getContent() + (((ChatMessage) data).getTech() == 2 ? " by SMS" : " by chat"));
                }
            }
        }, peer, null, true);
        return sent;
    }
}

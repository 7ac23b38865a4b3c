package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.URI;
import com.google.android.material.tabs.TabLayout;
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
import org.robolectric.shadows.ShadowNotificationManager;

import unnamed.ConfigManager;

/**
 * While the chat service is lost, a notification's reply follows the "Switch to SMS on service lost"
 * setting: asked (its default), it opens the chat, which asks whether the reply goes on by SMS
 * (Cancel puts it in the input). A message sent in the chat asks too: Switch to SMS sends it by SMS
 * and shows the chat on SMS, and "Don't ask again" keeps the answer where the setting is read, so
 * the next message, another peer's chat and a notification's reply go by SMS unasked.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceLostSmsTest {

    private static final URI PEER = new URI.Builder("tel:+351910000001", "").build();
    private static final URI OTHER = new URI.Builder("tel:+351910000002", "").build();
    private static final String QUESTION = "The chat service is not available. Send this message by SMS?";

    @Test
    public void aMessageSentWhileTheChatServiceIsLostAsksWhetherToGoOnBySms() throws Exception {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        TabLayout tabs = main.get().findViewById(R.id.tab_nav_tabs);
        tabs.getTabAt(3).select();
        AppDriver.idle(300);
        AppDriver.readyForSms(main.get().findViewById(R.id.rv_settings));
        tabs.getTabAt(0).select();
        ShadowNotificationManager shown = shadowOf((NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE));
        AppDriver.receiveMessage(PEER.toString(), "Are you there?");
        assertTrue(AppDriver.waitFor(() -> NotificationActionsTest.find(shown, "+351910000001") != null));
        COMLibApp.comLibInstance().apis().session().injectRegistrationLost();
        assertTrue(AppDriver.waitFor(() -> !ConfigManager.INSTANCE.isRegistered()));

        AppDriver.skipStartedActivities();
        NotificationActionsTest.reply(NotificationActionsTest.find(shown, "+351910000001"), "Running late");
        Activity chat = Robolectric.buildActivity(SingleChatActivity.class, AppDriver.nextStarted(SingleChatActivity.class)).setup().get();
        asked();
        AppDriver.dialogButton("Cancel").performClick();
        EditText input = chat.findViewById(R.id.input_message);
        assertTrue(AppDriver.waitFor(() -> "Running late".equals(input.getText().toString())));
        assertEquals(new ArrayList<>(), sent());

        chat.findViewById(R.id.chat_input_form_send).performClick();
        asked();
        AppDriver.dialogButton("Don't ask again").performClick();
        AppDriver.dialogButton("Switch to SMS").performClick();
        Toolbar toolbar = chat.findViewById(R.id.toolbar);
        assertTrue(AppDriver.waitFor(() -> sent().equals(Arrays.asList("Running late by SMS")) && "SMS".contentEquals(toolbar.getSubtitle())));

        input.setText("Ten minutes");
        chat.findViewById(R.id.chat_input_form_send).performClick();
        assertTrue(AppDriver.waitFor(() -> sent().size() == 2 && sent().contains("Ten minutes by SMS")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Switch to SMS kept: another peer's notification's reply and its chat (on chat) go by SMS unasked.
        AppDriver.receiveMessage(OTHER.toString(), "Lunch?");
        assertTrue(AppDriver.waitFor(() -> NotificationActionsTest.find(shown, "+351910000002") != null));
        NotificationActionsTest.reply(NotificationActionsTest.find(shown, "+351910000002"), "Not today");
        assertTrue(AppDriver.waitFor(() -> sent(OTHER).equals(Arrays.asList("Not today by SMS"))));
        AppDriver.skipStartedActivities();
        AppDriver.clickableText(main.get().findViewById(R.id.lv_chats), "+351910000002").performClick();
        Activity other = Robolectric.buildActivity(SingleChatActivity.class, AppDriver.nextStarted(SingleChatActivity.class)).setup().get();
        ((EditText) other.findViewById(R.id.input_message)).setText("Tomorrow?");
        other.findViewById(R.id.chat_input_form_send).performClick();
        assertTrue(AppDriver.waitFor(() -> sent(OTHER).size() == 2 && sent(OTHER).contains("Tomorrow? by SMS")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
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

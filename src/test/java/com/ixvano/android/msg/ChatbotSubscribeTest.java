/*
 * Drives the app under Robolectric through a consent-asking chatbot's subscribe flow. It opens the
 * main screen, injects a chatbot with consent text and one incoming message from it, and opens its
 * row in the chat list. The test checks the chat's start, subscribe and input widgets before and
 * after the terms box is checked and subscribe is clicked. It then confirms through the engine's
 * history, read by sent(), that an outgoing message carrying the conversation-start marker was
 * sent.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.URI;
import com.ixvano.android.msg.chatbots.chat.ChatbotChatActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A chatbot that asks for consent is not written to before the user subscribes: its chat shows the
 * start button and, with the terms, the subscribe button, enabled once the terms are accepted;
 * subscribing sends the chatbot the start of the conversation and opens the input.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatbotSubscribeTest {

    /**
     * The chatbot's address. It must match the serviceId in the injected chatbot JSON so that the
     * incoming message, the chat and the history lookup in sent() all refer to the same chatbot.
     */
    private static final URI BOT = new URI.Builder("sip:bank@bots.example.com", "").build();

    @Test
    public void theUserSubscribesWithTheTermsAccepted() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        COMLibApp.comLibInstance().apis().chatbot().injectChatbot("{\"serviceId\":\"bank@bots.example.com\","
                + "\"name\":\"My Bank\",\"consentText\":\"We keep your number.\"}");
        // The incoming message is what gives the chatbot a row in the chat list; the click below
        // needs that row.
        COMLibApp.comLibInstance().apis().conversation().injectIncomingChatbotMessage(BOT, "Welcome", null, true);
        RecyclerView chats = main.get().findViewById(R.id.lv_chats);
        // Exactly one row is expected, so getChildAt(0) below can be taken as the chatbot's chat.
        assertTrue(AppDriver.waitFor(() -> chats.getChildCount() == 1));
        AppDriver.skipStartedActivities();
        // Robolectric records the activity the click starts without launching it, so the chat is
        // built by hand from the captured intent.
        chats.getChildAt(0).performClick();
        Intent started = AppDriver.nextStarted(ChatbotChatActivity.class);
        ActivityController<ChatbotChatActivity> chat = Robolectric.buildActivity(ChatbotChatActivity.class, started).setup();
        // Gives the chat time to load the chatbot before its views are read.
        AppDriver.idle(500);
        View subscribe = chat.get().findViewById(R.id.bt_subscribe);
        assertEquals(View.VISIBLE, chat.get().findViewById(R.id.chat_input_form_start_container).getVisibility());
        View subscribeContainer = chat.get().findViewById(R.id.bt_subscribe_container);
        assertEquals(View.VISIBLE, subscribeContainer.getVisibility());
        // Before consent, subscribe is shown but disabled and the message input is gone.
        assertFalse(subscribe.isEnabled());
        View input = chat.get().findViewById(R.id.chat_input_form_input);
        assertEquals(View.GONE, input.getVisibility());

        // The terms accepted, the subscribe button starts the conversation.
        CheckBox terms = ((com.ixvano.android.msg.chatbots.components.ChatbotTermsAndConditionsView)
                chat.get().findViewById(R.id.bot_terms)).getCheckbox();
        // Checking the box is the only step between the disabled assertion above and the enabled
        // one below.
        terms.setChecked(true);
        assertTrue(subscribe.isEnabled());
        subscribe.performClick();
        // sent() re-reads the history on every poll, so this waits until an outgoing text
        // containing the start marker is stored.
        assertTrue(AppDriver.waitFor(() -> sent().stream().anyMatch(text -> text.contains("new_bot_user_initiation_"))));
        // Once subscribed, the input form must be visible and the message field enabled; both are
        // polled together because they may update at different moments.
        assertTrue(AppDriver.waitFor(() -> input.getVisibility() == View.VISIBLE && chat.get().findViewById(R.id.input_message).isEnabled()));
        assertEquals(View.GONE, chat.get().findViewById(R.id.chat_input_form_start_container).getVisibility());
        assertEquals(View.GONE, subscribeContainer.getVisibility());
    }

    /** The texts sent to the chatbot, as the engine keeps them. */
    private static List<String> sent() {
        // Gathers the contents of outgoing ChatMessage entries in BOT's history; incoming messages
        // and entries with other data are skipped. The list is returned right after loadChat, and
        // the caller polls it through waitFor.
        List<String> texts = new ArrayList<>();
        COMLibApp.comLibCoreInstance().apis().history().loadChat(entries -> entries.forEach(entry -> {
            Object data = ((HistoryEntryData) entry).getData();
            // getIncoming() false marks a message the user sent.
            if (data instanceof ChatMessage && !((ChatMessage) data).getIncoming()) {
                texts.add(((ChatMessage) data).getContent());
            }
        }), BOT, null, true);
        return texts;
    }
}

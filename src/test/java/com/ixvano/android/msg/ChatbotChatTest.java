package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConversationAPI;
import com.google.firebase.messaging.RemoteMessage;
import com.ixvano.android.msg.chatbots.chat.ChatbotChatActivity;
import com.ixvano.android.msg.push.PushMessagingService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * A chatbot's conversation, listed under the chatbot's name with its last text (as its chat shows it), tapped in the chat
 * list opens the chatbot chat: its text, rich card and carousel show with their suggestion chips;
 * a suggested reply goes back to the chatbot, a suggested action does what it says; typed text and
 * a persistent menu item are sent. A push of a chatbot's message shows the text its chat shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatbotChatTest {

    private static final MediaType BOT_MESSAGE = new MediaType("application/vnd.gsma.botmessage.v1.0+json");
    private static final URI BOT = new URI.Builder("sip:pizza@bots.example.com", "").build();

    @Test
    public void theBotsMessagesCardsAndSuggestionsShowAndAnswer() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        COMLibApp.comLibInstance().apis().chatbot().injectChatbot(
                "{\"serviceId\":\"pizza@bots.example.com\",\"name\":\"Pizza Place\",\"subscribable\":false}");
        ConversationAPI conversation = COMLibApp.comLibInstance().apis().conversation();
        conversation.injectIncomingChatbotMessage(BOT, "{\"text\":\"Hungry?\",\"suggestions\":["
                + "{\"reply\":{\"displayText\":\"Yes please\",\"postback\":{\"data\":\"yes\"}}},"
                + "{\"action\":{\"displayText\":\"Call us\",\"dialerAction\":{\"dialPhoneNumber\":{\"phoneNumber\":\"+351210000000\"}}}}],"
                + "\"persistentMenu\":[{\"reply\":{\"displayText\":\"Order\",\"postback\":{\"data\":\"order\"}}}]}",
                BOT_MESSAGE, true);
        RecyclerView chats = main.get().findViewById(R.id.lv_chats);
        assertTrue(AppDriver.waitFor(() -> chats.getChildCount() == 1 && AppDriver.texts(chats).contains("Pizza Place\nHungry?")));
        AppDriver.skipStartedActivities();
        chats.getChildAt(0).performClick();
        Intent started = AppDriver.nextStarted(ChatbotChatActivity.class);
        ActivityController<ChatbotChatActivity> chat = Robolectric.buildActivity(ChatbotChatActivity.class, started).setup();
        RecyclerView messages = chat.get().findViewById(R.id.chat_messages_list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(messages).contains("Hungry?\n")));

        // A suggested reply goes to the chatbot as its response; a suggested action dials.
        AppDriver.clickableText(messages, "Yes please").performClick();
        assertTrue(AppDriver.waitFor(() -> sent().stream().anyMatch(text -> text.contains("\"data\":\"yes\""))));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(messages).split("Yes please").length > 2));
        AppDriver.skipStartedActivities();
        AppDriver.clickableText(messages, "Call us").performClick();
        Intent dial = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("+351210000000", dial.getData().getSchemeSpecificPart());

        // A carousel of rich cards.
        conversation.injectIncomingChatbotMessage(BOT, "{\"message\":{\"generalPurposeCardCarousel\":{\"content\":["
                + "{\"title\":\"Margherita\",\"description\":\"Tomato, basil\"},{\"title\":\"Diavola\",\"description\":\"Spicy\"}]}}}",
                BOT_MESSAGE, true);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(messages).contains("Margherita\nTomato, basil\nDiavola\nSpicy")));

        // Typed text is sent; an empty field sends nothing.
        int count = sent().size();
        View send = chat.get().findViewById(R.id.chat_input_form_send);
        send.performClick();
        ((EditText) chat.get().findViewById(R.id.input_message)).setText("Extra cheese");
        send.performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(messages).contains("Extra cheese\nDelivered")));
        assertEquals(count + 1, sent().size());

        // The persistent menu opens and its item is sent.
        chat.get().findViewById(R.id.btn_chat_persistent_menu_button).performClick();
        View menu = chat.get().findViewById(R.id.chat_input_form_menu_container);
        assertEquals(View.VISIBLE, menu.getVisibility());
        AppDriver.clickableText(menu, "Order").performClick();
        assertTrue(AppDriver.waitFor(() -> sent().stream().anyMatch(text -> text.contains("\"data\":\"order\""))));

        // The chat list's row shows the chatbot's last text.
        conversation.injectIncomingChatbotMessage(BOT, "Enjoy your meal", null, true);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(chats).contains("Pizza Place\nEnjoy your meal")));

        // A push of the chatbot's message shows its text, as the chat does.
        Robolectric.buildService(PushMessagingService.class).create().get().onMessageReceived(new RemoteMessage.Builder("push@fcm.googleapis.com")
                .addData("messageId", "b1").addData("peer", "sip:pizza@bots.example.com").addData("message", "{\"text\":\"Sunny spells, 18C\",\"suggestions\":[]}").build());
        ShadowNotificationManager shown = shadowOf((NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE));
        assertTrue(AppDriver.waitFor(() -> shown.getAllNotifications().stream().anyMatch(
                n -> "Sunny spells, 18C".contentEquals(n.extras.getCharSequence(Notification.EXTRA_TEXT)))));
    }

    /** The texts sent to the chatbot, as the engine keeps them. */
    private static List<String> sent() {
        List<String> texts = new ArrayList<>();
        COMLibApp.comLibCoreInstance().apis().history().loadChat(entries -> entries.forEach(entry -> {
            Object data = ((HistoryEntryData) entry).getData();
            if (data instanceof ChatMessage && !((ChatMessage) data).getIncoming()) {
                texts.add(((ChatMessage) data).getContent());
            }
        }), BOT, null, true);
        return texts;
    }
}

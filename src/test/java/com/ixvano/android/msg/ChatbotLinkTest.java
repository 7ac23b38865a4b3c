package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.dortatra.wcl.COMLibApp;
import com.ixvano.android.msg.chatbots.chat.ChatbotChatActivity;
import com.ixvano.android.msg.chats.ui.SingleChatActivity;
import com.ixvano.android.msg.external.ExternalIntentReceiverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * A chatbot's link tapped in another app opens the chatbot's chat with the link's text ready to
 * send; a link to a chatbot the directory does not know tells so and closes. A plain sms: link's
 * text is shared, once confirmed, with the number's chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatbotLinkTest {

    @Test
    public void aChatbotLinkOpensItsChat() {
        AppDriver.openMainScreen("+351912345678");
        COMLibApp.comLibInstance().apis().chatbot().injectChatbot(
                "{\"serviceId\":\"pizza@bots.example.com\",\"name\":\"Pizza Place\",\"subscribable\":false}");
        AppDriver.skipStartedActivities();
        ActivityController<ExternalIntentReceiverActivity> receiver = follow("sip:pizza@bots.example.com?body=One%20margherita");
        ActivityController<ChatbotChatActivity> chat = Robolectric.buildActivity(ChatbotChatActivity.class,
                AppDriver.nextStarted(ChatbotChatActivity.class)).setup();
        AppDriver.idle(500);
        assertTrue(receiver.get().isFinishing());
        assertEquals("Pizza Place", String.valueOf(((Toolbar) chat.get().findViewById(R.id.toolbar)).getTitle()));
        assertEquals("One margherita", ((EditText) chat.get().findViewById(R.id.input_message)).getText().toString());

        follow("sms:+351910000009?service_id=pizza@bots.example.com");
        AppDriver.nextStarted(ChatbotChatActivity.class);

        ActivityController<ExternalIntentReceiverActivity> unknown = follow("sip:nobody@bots.example.com");
        AppDriver.idle(300);
        AppDriver.dialogButton("OK").performClick();
        AppDriver.idle(300);
        assertTrue(unknown.get().isFinishing());

        // A plain sms: link with a text asks to share it with the number's chat: Continue opens it with the text.
        ActivityController<ExternalIntentReceiverActivity> share = follow("sms:+447700900832?body=Hello");
        AppDriver.idle(300);
        assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Share this message with +44 7700 900832?"));
        AppDriver.dialogButton("Continue").performClick();
        ActivityController<SingleChatActivity> smsChat = Robolectric.buildActivity(SingleChatActivity.class,
                AppDriver.nextStarted(SingleChatActivity.class)).setup();
        AppDriver.idle(500);
        assertTrue(share.get().isFinishing());
        assertEquals("Hello", ((EditText) smsChat.get().findViewById(R.id.input_message)).getText().toString());
        // Cancel closes it; a link with neither chatbot nor number closes at once.
        ActivityController<ExternalIntentReceiverActivity> cancelled = follow("sms:+447700900832?body=Hello");
        AppDriver.idle(300);
        AppDriver.dialogButton("Cancel").performClick();
        AppDriver.idle(300);
        assertTrue(cancelled.get().isFinishing());
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        assertTrue(follow("sms:?body=Hello").get().isFinishing());
    }

    /** Follows [link] as another app does: the app's screen for it is started with it. */
    private static ActivityController<ExternalIntentReceiverActivity> follow(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(ExternalIntentReceiverActivity.class.getName(),
                AppDriver.app().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        return Robolectric.buildActivity(ExternalIntentReceiverActivity.class, view).setup();
    }
}

package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.dortatra.wcl.COMLibApp;
import com.ixvano.android.msg.chatbots.chat.ChatbotChatActivity;
import com.ixvano.android.msg.external.ExternalIntentReceiverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A chatbot's link tapped in another app opens the chatbot's chat with the link's text ready to
 * send; a link to a chatbot the directory does not know tells so and closes.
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
    }

    /** Follows [link] as another app does: the app's screen for it is started with it. */
    private static ActivityController<ExternalIntentReceiverActivity> follow(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(ExternalIntentReceiverActivity.class.getName(),
                AppDriver.app().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        return Robolectric.buildActivity(ExternalIntentReceiverActivity.class, view).setup();
    }
}

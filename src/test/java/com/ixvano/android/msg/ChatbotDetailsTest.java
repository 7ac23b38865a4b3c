/*
 * Each step of the test drives the chatbot details screen through real clicks, then checks the
 * outcome in both the views and the app's managers. The main screen starts with one injected
 * chatbot and one incoming message from it. Clicking that message's chat row starts the chat, and
 * the chat's toolbar action starts the details screen. The intent each screen starts is fed to
 * Robolectric to build the next one. The same bot URI is used both to check the block list and to
 * look up the chatbot's subscribe state.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.ixvano.android.msg.blacklist.BlackListManager;
import com.ixvano.android.msg.chatbots.ChatbotsManager;
import com.ixvano.android.msg.chatbots.chat.ChatbotChatActivity;
import com.ixvano.android.msg.chatbots.details.ChatbotDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.ChatbotUtils;
import unnamed.ChatbotsManagerWrapper;

/**
 * The details of a chatbot, from its chat's menu: its name, what it offers and how to reach its
 * owner; blocking it unsubscribes from it (unblocking takes the block back), and its link is shared.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatbotDetailsTest {

    @Test
    public void theDetailsShowTheBotAndBlockAndShareIt() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        // The description, email, phone and website given here are the fields the details screen
        // must list, in that order, below the name and service id.
        COMLibApp.comLibInstance().apis().chatbot().injectChatbot("{\"serviceId\":\"pizza@bots.example.com\","
                + "\"name\":\"Pizza Place\",\"description\":\"Pizza to your door\",\"email\":\"hello@pizza.example.com\","
                + "\"phone\":\"+351210000000\",\"website\":\"https://pizza.example.com\",\"subscribable\":false}");
        URI bot = new URI.Builder("sip:pizza@bots.example.com", "").build();
        // The incoming message puts the chatbot's conversation in the chat list, so the list has a
        // row to tap.
        COMLibApp.comLibInstance().apis().conversation().injectIncomingChatbotMessage(bot, "Hungry?", null, true);
        RecyclerView chats = main.get().findViewById(R.id.lv_chats);
        assertTrue(AppDriver.waitFor(() -> chats.getChildCount() == 1));
        // Clears the activities started so far, so nextStarted returns the intent the row click
        // starts.
        AppDriver.skipStartedActivities();
        chats.getChildAt(0).performClick();
        ActivityController<ChatbotChatActivity> chat = Robolectric.buildActivity(ChatbotChatActivity.class,
                AppDriver.nextStarted(ChatbotChatActivity.class)).setup();
        // Lets the chat screen settle before its toolbar menu action is invoked.
        AppDriver.idle(500);
        ((Toolbar) chat.get().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_view_chat_details, 0);
        ActivityController<ChatbotDetailsActivity> details = Robolectric.buildActivity(ChatbotDetailsActivity.class,
                AppDriver.nextStarted(ChatbotDetailsActivity.class)).setup();
        // The decor view covers the whole window, so texts() reads every label on the screen.
        View screen = details.get().getWindow().getDecorView();
        // The first argument prints the texts actually shown when the contains check fails.
        assertTrue(AppDriver.texts(screen), AppDriver.texts(screen).contains("Pizza Place\npizza@bots.example.com\n"
                + "Pizza to your door\nhello@pizza.example.com\n+351210000000\nhttps://pizza.example.com\nBlock\nShare"));

        AppDriver.clickableText(screen, "Block").performClick();
        // The wait ends only when the block list holds the URI and the button's label has flipped
        // to Unblock.
        assertTrue(AppDriver.waitFor(() -> BlackListManager.getInstance().isBlocked(bot) && AppDriver.text(screen, "Unblock") != null));
        // The manager singleton is cast to the wrapper, and the chatbot is looked up by URI; its
        // reported subscribe state must be 1 once the bot is blocked.
        assertEquals(1, ((ChatbotsManagerWrapper) ChatbotsManager.getInstance()).getSubscribeState(ChatbotUtils.getChatbot(bot, false)));
        AppDriver.clickableText(screen, "Unblock").performClick();
        assertTrue(AppDriver.waitFor(() -> !BlackListManager.getInstance().isBlocked(bot) && AppDriver.text(screen, "Block") != null));

        // Clears earlier starts, so getNextStartedActivity returns what Share starts.
        AppDriver.skipStartedActivities();
        AppDriver.clickableText(screen, "Share").performClick();
        Intent chooser = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent in EXTRA_INTENT; its text is the chatbot's sip
        // address.
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("sip:pizza@bots.example.com", shared.getStringExtra(Intent.EXTRA_TEXT));
        // Sharing starts the chooser on top and leaves the details screen open.
        assertFalse(details.get().isFinishing());
    }
}

/*
 * Every web page is checked the same way: loaded builds the next started activity of the given
 * class and reads the last URL its first WebView loaded. tapLink finds a message's text view and
 * clicks its first link span directly, after clearing earlier started intents so the next one
 * looked up is the one the tap caused. The main screen stays open across all three parts, so the
 * chats list and the settings tab both come from it.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.google.android.material.tabs.TabLayout;
import com.ixvano.android.msg.chatbots.chat.ChatbotChatActivity;
import com.ixvano.android.msg.chats.ui.SingleChatActivity;
import com.ixvano.android.msg.faq.FAQActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Web pages open in the app's web view: a link in a chatbot's message at once, a link in a
 * person's message through its actions (open, or copy) when no browser takes it, and the FAQ from
 * its settings row.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void linksAndTheFaqOpenInTheWebView() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        // A chatbot given as JSON, with its service id, its name and not subscribable.
        COMLibApp.comLibInstance().apis().chatbot().injectChatbot(
                "{\"serviceId\":\"pizza@bots.example.com\",\"name\":\"Pizza Place\",\"subscribable\":false}");
        COMLibApp.comLibInstance().apis().conversation().injectIncomingChatbotMessage(
                new URI.Builder("sip:pizza@bots.example.com", "").build(), "Our menu: https://pizza.example.com/menu", null, true);
        RecyclerView chats = main.get().findViewById(R.id.lv_chats);
        assertTrue(AppDriver.waitFor(() -> chats.getChildCount() == 1));
        // Intents started so far are skipped, so the next one found is the chat's.
        AppDriver.skipStartedActivities();
        chats.getChildAt(0).performClick();
        Activity botChat = Robolectric.buildActivity(ChatbotChatActivity.class, AppDriver.nextStarted(ChatbotChatActivity.class)).setup().get();
        tapLink(botChat, "Our menu: https://pizza.example.com/menu");
        // A chatbot's link needs no choice: the web view loads it straight away.
        assertEquals("https://pizza.example.com/menu", loaded(WebviewActivity.class));

        AppDriver.receiveMessage("tel:+351910000001", "The guide: https://docs.example.com/guide");
        // Its result is not asserted here; the check after it fails with the chat texts as its
        // message.
        AppDriver.waitFor(() -> AppDriver.texts(chats).contains("The guide"));
        assertTrue(AppDriver.texts(chats), AppDriver.texts(chats).contains("The guide"));
        AppDriver.skipStartedActivities();
        AppDriver.clickableText(chats, "The guide: https://docs.example.com/guide").performClick();
        Activity chat = Robolectric.buildActivity(SingleChatActivity.class, AppDriver.nextStarted(SingleChatActivity.class)).setup().get();
        tapLink(chat, "The guide: https://docs.example.com/guide");
        // A person's link asks what to do; Copy puts the bare URL on the clipboard.
        AppDriver.clickableText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Copy").performClick();
        ClipboardManager clipboard = (ClipboardManager) AppDriver.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(AppDriver.waitFor(() -> clipboard.hasPrimaryClip()));
        assertEquals("https://docs.example.com/guide", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        tapLink(chat, "The guide: https://docs.example.com/guide");
        // The same link, tapped again, is now opened.
        AppDriver.clickableText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Open link").performClick();
        assertEquals("https://docs.example.com/guide", loaded(WebviewActivity.class));

        ((TabLayout) main.get().findViewById(R.id.tab_nav_tabs)).getTabAt(3).select();
        AppDriver.idle(300);
        RecyclerView general = (RecyclerView) SettingsTabTest.openGroup(main.get().findViewById(R.id.rv_settings), "General");
        // The FAQ row is the group's last; scrolling there lays it out, since the list only holds
        // views for the rows it shows.
        general.scrollToPosition(general.getAdapter().getItemCount() - 1);
        AppDriver.idle(300);
        AppDriver.clickableText(general, "Help and FAQ").performClick();
        assertEquals("https://www.ixvano.com/faq", loaded(FAQActivity.class));
    }

    /** Taps the link in the message [text] of the chat [screen]. */
    private static void tapLink(Activity screen, String text) {
        RecyclerView messages = screen.findViewById(R.id.chat_messages_list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(messages, text) != null));
        TextView message = (TextView) AppDriver.text(messages, text);
        // Earlier started intents are cleared so the intent of the link's screen is the next
        // found; the first clickable span over the message text is clicked directly, which is what
        // a tap on the link runs.
        AppDriver.skipStartedActivities();
        ((Spanned) message.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(message);
        AppDriver.idle(300);
    }

    /** The page the web view of the next screen of [type] the app started loads. */
    private static String loaded(Class<? extends Activity> type) {
        Activity screen = Robolectric.buildActivity(type, AppDriver.nextStarted(type)).setup().get();
        AppDriver.idle(300);
        // The WebView's shadow records the last URL it was asked to load.
        return shadowOf(findWebView(screen.getWindow().getDecorView())).getLastLoadedUrl();
    }

    /**
     * Searches the view tree depth first and returns the first WebView met, the view itself if it
     * is one, or null when there is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

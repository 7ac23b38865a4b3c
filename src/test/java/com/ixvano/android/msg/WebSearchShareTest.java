/*
 * Points the app's GIF, Google image and YouTube search services at a local server through
 * preferences, then searches from a chat's quick share. open starts a web search screen and stores
 * its for-result intent in the static search field; pick later returns that screen's result to the
 * chat through the same intent, so each open must come before its pick. type submits a query in
 * the toolbar's search view.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.chats.ui.SingleChatActivity;
import com.ixvano.android.msg.components.toolbar.CustomToolbar;
import com.ixvano.android.msg.social.WebSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import localweb.WebSearchServer;
import unnamed.PreferenceStore;

/**
 * The quick share of a chat searches the web (its services' addresses set to the local
 * replacement): a GIF search shows the GIFs found (a search finding nothing says so), and the GIF,
 * the Google image and the YouTube video picked are sent to the chat as their links.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSearchShareTest {

    @Test
    public void gifsImagesAndVideosPickedOnTheWebAreSentToTheChat() throws Exception {
        TabNavActivity main = AppDriver.openMainScreen("+351912345678").get();
        // start returns the server's base address; each service URL and each expected link is
        // built on it.
        String server = WebSearchServer.start();
        PreferenceStore.getInstance(false).putString("setting_giphy_service_url", server);
        PreferenceStore.getInstance(false).putString("setting_google_images_service_url", server + "customsearch/v1");
        PreferenceStore.getInstance(false).putString("setting_youtube_service_url", server + "youtube/v3/");
        AppDriver.receiveMessage("tel:+351910000001", "Show me something");
        RecyclerView chats = main.findViewById(R.id.lv_chats);
        assertTrue(AppDriver.waitFor(() -> chats.getChildCount() == 1));
        AppDriver.skipStartedActivities();
        chats.getChildAt(0).performClick();
        Activity chat = Robolectric.buildActivity(SingleChatActivity.class, AppDriver.nextStarted(SingleChatActivity.class)).setup().get();
        RecyclerView messages = chat.findViewById(R.id.chat_messages_list);

        Activity gifs = open(chat, "GIFs");
        type(gifs, "zebra");
        // A query the server finds nothing for makes the screen say No results.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(gifs.getWindow().getDecorView()).contains("No results")));
        type(gifs, "cat");
        // Two GIFs are found for cat; the first is picked and sent as its link.
        pick(chat, gifs, R.id.rv_image_search_results, 2);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(messages).contains(server + "files/cat-wave.gif")));

        Activity images = open(chat, "Google Images");
        type(images, "sea");
        pick(chat, images, R.id.rv_image_search_results, 1);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(messages).contains(server + "files/blue-sea.jpg")));

        // The YouTube screen gives two results without a typed query.
        Activity videos = open(chat, "YouTube");
        pick(chat, videos, R.id.lv_search_results, 2);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(messages).contains("https://www.youtube.com/watch?v=v-cats1")));
    }

    /**
     * The search screen last started for result by open; pick answers it.
     */
    private static ShadowActivity.IntentForResult search;

    /** Opens the quick share of [chat] and its web search [title]. */
    private static Activity open(Activity chat, String title) {
        chat.findViewById(R.id.input_quick_share_button).performClick();
        AppDriver.idle(300);
        AppDriver.clickableText(chat.findViewById(R.id.input_quick_share_actions), title).performClick();
        search = shadowOf(chat).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(WebSearchActivity.class, search.intent).setup().get();
        AppDriver.idle(500);
        return screen;
    }

    /**
     * Sets and submits the query on each toolbar item whose action view is a SearchView; passing
     * true to setQuery submits it.
     */
    private static void type(Activity screen, String query) {
        Menu menu = ((CustomToolbar) screen.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getActionView() instanceof SearchView) {
                ((SearchView) menu.getItem(i).getActionView()).setQuery(query, true);
            }
        }
    }

    /** Waits for [count] results in the list [listId] of [screen], picks the first and hands the pick to [chat]. */
    private static void pick(Activity chat, Activity screen, int listId, int count) {
        RecyclerView results = screen.findViewById(listId);
        // Both the adapter's count and the laid-out rows must reach count, so the first row exists
        // to be clicked.
        assertTrue(AppDriver.waitFor(() -> results.getAdapter().getItemCount() == count && results.getChildCount() == count));
        results.getChildAt(0).performClick();
        // Picking a result finishes the screen with the pick as its result, which Robolectric does
        // not deliver, so it goes to the chat here.
        assertTrue(screen.isFinishing());
        shadowOf(chat).receiveResult(search.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppDriver.idle(300);
    }
}

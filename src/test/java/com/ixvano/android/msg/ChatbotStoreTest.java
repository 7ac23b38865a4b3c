/*
 * The test builds a three-chatbot directory with two categories and walks the store screens over
 * it, checking what each screen lists. A configuration key supplies the category names before the
 * main screen opens. The store is reached from the General settings group and filtered by search
 * text. The categories screen is opened from the store's toolbar filter, and it opens a filtered
 * store plus a separate search screen. Each screen is built from the intent the previous one
 * started, through open(). Tapping a search result opens that chatbot's chat.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.ChatbotAPI;
import com.google.android.material.tabs.TabLayout;
import com.ixvano.android.msg.chatbots.chat.ChatbotChatActivity;
import com.ixvano.android.msg.store.ui.chatbots.ChatbotsStoreActivity;
import com.ixvano.android.msg.store.ui.chatbots.categories.ChatbotsCategoriesActivity;
import com.ixvano.android.msg.store.ui.chatbots.search.ChatbotsSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.ConfigManager;

/**
 * The chatbot store, from its row in the general settings, lists the chatbots of the directory; its search finds
 * them by name, its categories list those of one category, the search screen finds one too, and a
 * chatbot tapped opens its chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatbotStoreTest {

    @Test
    public void theStoreCategoriesAndSearchListTheDirectory() {
        // commit() writes the key at once, so the reload that follows sees food and banking as the
        // store categories.
        AppDriver.app().getSharedPreferences("comlib_configuration", Context.MODE_PRIVATE).edit()
                .putString("/application/serviceproviderext/chatbot/storecategories", "food,banking").commit();
        ConfigManager.INSTANCE.reload();
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        ChatbotAPI directory = COMLibApp.comLibInstance().apis().chatbot();
        // Two food chatbots and one banking chatbot let each filter both keep some rows and drop
        // others.
        directory.injectChatbot("{\"serviceId\":\"pizza@bots.example.com\",\"name\":\"Pizza Place\",\"category\":\"food\"}");
        directory.injectChatbot("{\"serviceId\":\"burger@bots.example.com\",\"name\":\"Burger Bar\",\"category\":\"food\"}");
        directory.injectChatbot("{\"serviceId\":\"bank@bots.example.com\",\"name\":\"My Bank\",\"category\":\"banking\"}");

        ((TabLayout) main.get().findViewById(R.id.tab_nav_tabs)).getTabAt(3).select();
        AppDriver.idle(300);
        // Opens the General group, which holds the row that starts the store.
        View general = SettingsTabTest.openGroup(main.get().findViewById(R.id.rv_settings), "General");
        AppDriver.clickableText(general, "Bots and brands").performClick();
        View store = open(ChatbotsStoreActivity.class);
        // Rows show each name followed by its raw lower-case category.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(store).contains("Pizza Place\nfood\nBurger Bar\nfood\nMy Bank\nbanking")));
        search(store, "burg");
        // The partial query burg keeps Burger Bar and drops Pizza Place.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(store).contains("Burger Bar") && !AppDriver.texts(store).contains("Pizza")));
        search(store, "sushi");
        // A query that matches no chatbot shows the empty view instead of rows.
        assertTrue(AppDriver.waitFor(() -> store.findViewById(R.id.tv_chatbots_empty).getVisibility() == View.VISIBLE));

        ((Toolbar) store.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_filter, 0);
        View categories = open(ChatbotsCategoriesActivity.class);
        // The categories screen shows the configured names capitalised, Food and Banking.
        assertTrue(AppDriver.texts(categories).contains("Food\nBanking"));
        AppDriver.clickableText(categories, "Food").performClick();
        View food = open(ChatbotsStoreActivity.class);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(food).contains("Pizza Place\nfood\nBurger Bar")));
        // The store opened from Food lists only the two food chatbots.
        assertFalse(AppDriver.texts(food).contains("My Bank"));

        ((Toolbar) categories.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        View search = open(ChatbotsSearchActivity.class);
        search(search, "bank");
        // The search screen filters the whole directory: bank finds My Bank and not the food
        // chatbots.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(search).contains("My Bank") && !AppDriver.texts(search).contains("Pizza")));
        AppDriver.clickableText(search, "My Bank").performClick();
        ActivityController<ChatbotChatActivity> chat = Robolectric.buildActivity(ChatbotChatActivity.class,
                AppDriver.nextStarted(ChatbotChatActivity.class)).setup();
        AppDriver.idle(500);
        // The chat's toolbar shows the tapped chatbot's name.
        assertEquals("My Bank", String.valueOf(((Toolbar) chat.get().findViewById(R.id.toolbar)).getTitle()));
    }

    /** Opens the next screen of [type] the app started, and gives its content. */
    private static View open(Class<? extends android.app.Activity> type) {
        // The screen is built from the intent the app last started for that class;
        // android.R.id.content is the activity's content root, and the idle that follows lets it
        // bind its lists.
        View screen = Robolectric.buildActivity(type, AppDriver.nextStarted(type)).setup().get().findViewById(android.R.id.content);
        AppDriver.idle(300);
        return screen;
    }

    /** Types [query] in the search field of the toolbar of [screen]. */
    private static void search(View screen, String query) {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // The action view must be expanded before its SearchView takes a query.
        toolbar.getMenu().findItem(R.id.action_search).expandActionView();
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(query, false);
        // Gives the filtering time to finish before the caller reads the rows.
        AppDriver.idle(500);
    }
}

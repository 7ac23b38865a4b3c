/*
 * Drives the main screen through a single test whose steps build on each other, using AppDriver
 * and the engine's inject calls for input and reading the views back. The two conversations
 * created first are reused later to check that they reorder. The tab checks end back on the chat
 * tab before the chatbot badge is tested. Native graphics mode gives the tab TextViews real
 * layouts, so their line and ellipsis counts are measured rather than left empty.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.Layout;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.google.android.material.tabs.TabLayout;
import com.ixvano.android.msg.store.ui.chatbots.ChatbotsStoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The main screen after provisioning: its tabs open, and the chat tab lists the engine's
 * conversations newest first, each with its last message and unread count; the Chatbots tab shows
 * a badge while there are new chatbots (one that writes) and its tap opens the chatbot store,
 * which clears the badge. On a 320 dp wide screen each tab's label reads whole, on one line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    @Test
    public void mainScreenListsConversationsNewestFirstAndItsTabsOpen() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        AppDriver.receiveMessage("tel:+351910000001", "Hello from Ana");
        // The pauses keep the messages apart in time, so the order of the rows can follow when
        // each arrived.
        AppDriver.idle(300);
        AppDriver.receiveMessage("tel:+351910000002", "Lunch today?");
        AppDriver.idle(300);
        AppDriver.receiveMessage("tel:+351910000002", "At noon");

        RecyclerView list = main.get().findViewById(R.id.lv_chats);
        // Both messages from the second number fall into one conversation, so there are two rows.
        // Waiting for "At noon" makes sure that number's later message has been applied, not only
        // its first.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 2 && AppDriver.texts(list).contains("At noon")));
        String rows = AppDriver.texts(list);
        // The second number's conversation, last written "At noon", must come before the first
        // number's conversation.
        assertTrue(rows, rows.indexOf("At noon") < rows.indexOf("Hello from Ana"));
        // The second conversation got two messages ("Lunch today?" and "At noon"), so a view
        // showing "2" is expected as its unread count.
        assertNotNull(rows, AppDriver.text(list, "2"));

        AppDriver.receiveMessage("tel:+351910000001", "Are you there?");
        // A new message to the older conversation must lift it above the other one, so its text
        // now comes before "At noon".
        assertTrue(AppDriver.waitFor(() -> {
            String now = AppDriver.texts(list);
            return now.contains("Are you there?") && now.indexOf("Are you there?") < now.indexOf("At noon");
        }));

        TabLayout tabs = main.get().findViewById(R.id.tab_nav_tabs);
        // The indices used below are 0 for chat, 1 for the calls log and 4 for Chatbots.
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            TabLayout.TabView tab = tabs.getTabAt(i).view;
            for (int c = 0; c < tab.getChildCount(); c++) {
                // Only visible text children are measured; icons and hidden labels are skipped.
                if (!(tab.getChildAt(c) instanceof TextView) || !tab.getChildAt(c).isShown()) continue;
                Layout lines = ((TextView) tab.getChildAt(c)).getLayout();
                // The failure message carries the label and its line count, so a wrapped or
                // ellipsized tab is named when it fails.
                assertTrue(lines.getText() + " in " + lines.getLineCount() + " lines", lines.getLineCount() == 1 && lines.getEllipsisCount(0) == 0);
            }
        }
        tabs.getTabAt(1).select();
        AppDriver.idle(300);
        // Tab 1 must bring up the calls log list.
        assertTrue(main.get().findViewById(R.id.rv_calls_log).isShown());
        tabs.getTabAt(2).select();
        AppDriver.idle(300);
        tabs.getTabAt(0).select();
        AppDriver.idle(300);
        // After returning to tab 0 the activity must report the chat tab as selected and show its
        // toolbar.
        assertTrue(main.get().isTabSelected(TabNavActivity.TAB_CHAT));
        View toolbar = main.get().findViewById(R.id.toolbar);
        assertTrue(toolbar.isShown());

        // The chatbot is injected first and then writes to the user, which is what makes it count
        // as new.
        COMLibApp.comLibInstance().apis().chatbot().injectChatbot("{\"serviceId\":\"pizza@bots.example.com\",\"name\":\"Pizza Place\"}");
        COMLibApp.comLibInstance().apis().conversation().injectIncomingChatbotMessage(
                new URI.Builder("sip:pizza@bots.example.com", "").build(), "Hello", null, true);
        // The badge must both exist and be visible on tab 4.
        assertTrue(AppDriver.waitFor(() -> tabs.getTabAt(4).getBadge() != null && tabs.getTabAt(4).getBadge().isVisible()));
        // Earlier started intents are dropped, so the next check sees the one started by the tab
        // tap.
        AppDriver.skipStartedActivities();
        tabs.getTabAt(4).select();
        AppDriver.nextStarted(ChatbotsStoreActivity.class);
        // Tapping Chatbots only launches the store; the chat tab stays selected, both in the
        // activity and in the TabLayout.
        assertTrue(main.get().isTabSelected(TabNavActivity.TAB_CHAT) && tabs.getTabAt(0).isSelected());
        // Opening the store removes the badge entirely (null), not merely hides it.
        assertTrue(AppDriver.waitFor(() -> tabs.getTabAt(4).getBadge() == null));
    }
}

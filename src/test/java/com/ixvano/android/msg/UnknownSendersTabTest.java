package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The unknown-sender filter, switched on from its row in the Messages settings, splits the chat tab
 * into its contacts and unknown senders pages; a conversation with a number that is no contact is in
 * the unknown senders page.
 */
@RunWith(RobolectricTestRunner.class)
public class UnknownSendersTabTest {

    @Test
    public void filterSwitchSplitsTheChatTabByKnownAndUnknownSenders() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        AppDriver.receiveMessage("tel:+351910000007", "Who is this?");
        TabLayout subTabs = main.get().findViewById(R.id.tablayout);
        assertEquals(0, subTabs.getTabCount());

        TabLayout tabs = main.get().findViewById(R.id.tab_nav_tabs);
        tabs.getTabAt(3).select();
        AppDriver.idle(300);
        View messages = SettingsTabTest.openGroup(main.get().findViewById(R.id.rv_settings), "Messages");
        AppDriver.clickableText(messages, "Filter unknown senders").performClick();
        tabs.getTabAt(0).select();
        assertTrue(AppDriver.waitFor(() -> subTabs.getTabCount() == 2));
        assertTrue(AppDriver.texts(subTabs).contains(main.get().getString(R.string.tab_chat_list_unknown_senders)));

        ViewPager pages = main.get().findViewById(R.id.tabcontentchatlist);
        subTabs.getTabAt(1).select();
        AppDriver.idle(300);
        RecyclerView unknown = (RecyclerView) pages.getChildAt(pageOf(pages, 1)).findViewById(R.id.lv_chats);
        RecyclerView contacts = (RecyclerView) pages.getChildAt(pageOf(pages, 0)).findViewById(R.id.lv_chats);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(unknown).contains("Who is this?")));
        assertFalse(AppDriver.texts(contacts).contains("Who is this?"));
    }

    /** The index among the pager's children of the view of page [position]. */
    private static int pageOf(ViewPager pages, int position) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            View child = pages.getChildAt(i);
            if (child.getLeft() == position * pages.getWidth()) {
                return i;
            }
        }
        throw new AssertionError("no page " + position);
    }
}

package com.ixvano.android.msg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.components.toolbar.CustomToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The chat tab's search keeps the conversations whose messages hold the typed text. */
@RunWith(RobolectricTestRunner.class)
public class ChatListSearchTest {

    @Test
    public void searchFiltersConversationsByMessageText() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        AppDriver.receiveMessage("tel:+351910000001", "Lunch at noon");
        AppDriver.idle(300);
        AppDriver.receiveMessage("tel:+351910000002", "See you tomorrow");
        RecyclerView list = main.get().findViewById(R.id.lv_chats);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 2));

        CustomToolbar toolbar = main.get().findViewById(R.id.toolbar);
        toolbar.setSearchQuery("NOON");
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 1 && AppDriver.texts(list).contains("Lunch at noon")));
        assertFalse(AppDriver.texts(list).contains("See you tomorrow"));

        toolbar.setSearchQuery("");
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 2));
    }
}

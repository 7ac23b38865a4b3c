/*
 * Receives messages from two numbers and hides Bruno's conversation from the chat list through its
 * long-press action mode, then opens the Hidden conversations screen from the Messages group of
 * the settings tab. That screen must list only Bruno's conversation, open his one-to-one chat on a
 * tap, and on unhide drop the row and leave the engine's hidden history empty.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.ixvano.android.msg.chats.ui.HiddenConversationsActivity;
import com.ixvano.android.msg.chats.ui.SingleChatActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A hidden conversation leaves the chat list for the hidden conversations screen (reached from the
 * Messages settings' row), which opens it and shows it again.
 */
@RunWith(RobolectricTestRunner.class)
public class HiddenConversationsTest {

    private static final String ANA = "tel:+351910000001";
    private static final String BRUNO = "tel:+351910000002";

    @Test
    public void hiddenConversationIsListedOpenedAndShownAgain() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        AppDriver.receiveMessage(ANA, "From Ana");
        // A pause between the two messages lets the first be handled before the second arrives.
        AppDriver.idle(300);
        AppDriver.receiveMessage(BRUNO, "From Bruno");
        RecyclerView list = main.get().findViewById(R.id.lv_chats);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 2));
        // A long press puts Bruno's row into action mode, and its Hide item then takes the row out
        // of the main list.
        AppDriver.longPressRow(list, "From Bruno");
        AppDriver.tapActionModeItem(main.get(), R.id.action_hide);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 1));
        AppDriver.skipStartedActivities();

        ((TabLayout) main.get().findViewById(R.id.tab_nav_tabs)).getTabAt(3).select();
        // Selects the fourth tab (index 3) and lets it settle before the settings list is
        // searched.
        AppDriver.idle(300);
        View messages = SettingsTabTest.openGroup(main.get().findViewById(R.id.rv_settings), "Messages");
        AppDriver.clickableText(messages, "Hidden conversations").performClick();
        Intent hiddenIntent = AppDriver.nextStarted(HiddenConversationsActivity.class);
        HiddenConversationsActivity hidden = Robolectric.buildActivity(HiddenConversationsActivity.class, hiddenIntent).setup().get();
        RecyclerView hiddenList = hidden.findViewById(R.id.lv_chats);
        assertTrue(AppDriver.waitFor(() -> hiddenList.getChildCount() == 1 && AppDriver.texts(hiddenList).contains("From Bruno")));

        hiddenList.getChildAt(0).performClick();
        Intent chat = AppDriver.nextStarted(SingleChatActivity.class);
        // The chat intent carries the full address, scheme included, under the phone number extra.
        assertEquals(BRUNO, chat.getExtras().get("com.ixvano.android.msg.intent.extra.PHONE_NUMBER").toString());

        AppDriver.longPressRow(hiddenList, "From Bruno");
        AppDriver.tapActionModeItem(hidden, R.id.action_unhide);
        assertTrue(AppDriver.waitFor(() -> hiddenList.getChildCount() == 0));
        // Checks the hidden state in the engine's peer history, not only on screen.
        assertTrue(COMLibApp.comLibCoreInstance().apis().peer().historyGetAllHidden().isEmpty());
    }
}

/*
 * Drives the main screen's floating button menu to the group composer, adds two participant
 * numbers as chips and taps Done, then builds the group MMS chat from the intent the composer
 * started. The chat's toolbar must show the participants as both title and subtitle, and a typed
 * text must appear in its message list once sent. Each step that waits on the app calls
 * AppDriver.waitFor inside assertTrue, so a condition that is never met fails the test.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryEntryData;
import com.ixvano.android.msg.chats.ui.GroupMmsActivity;
import com.ixvano.android.msg.chats.ui.composer.GroupChatComposerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A new group with participants that can't chat is a group MMS: Done creates it and opens its
 * chat, titled by its participants, where a typed text goes to the group.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMmsTest {

    @Test
    public void aGroupMmsIsCreatedOpenedAndSentTo() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        ViewGroup fab = main.get().findViewById(R.id.fab_container);
        AppDriver.skipStartedActivities();
        // Taps the container's second child first; the "New group chat" entry is looked up among
        // the container's views only after this tap.
        fab.getChildAt(1).performClick();
        AppDriver.clickableText(fab, "New group chat").performClick();
        // Robolectric does not run a started activity, so the composer is built from the intent
        // the tap started and taken through setup.
        ActivityController<GroupChatComposerActivity> composer = Robolectric.buildActivity(GroupChatComposerActivity.class,
                AppDriver.nextStarted(GroupChatComposerActivity.class)).setup();
        EditText participant = composer.get().findViewById(R.id.composer_chip_input);
        // Each number is typed and then confirmed with the IME Done action, so the group ends up
        // with two participants.
        for (String number : new String[] {"+351910000005", "+351910000006"}) {
            participant.setText(number);
            participant.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        Toolbar composerBar = composer.get().findViewById(R.id.toolbar);
        Menu composerMenu = composerBar.getMenu();
        // The test polls until the Done item is enabled before it performs that action.
        assertTrue(AppDriver.waitFor(() -> composerMenu.findItem(R.id.action_done).isEnabled()));
        composerMenu.performIdentifierAction(R.id.action_done, 0);

        ActivityController<GroupMmsActivity> chat = Robolectric.buildActivity(GroupMmsActivity.class,
                AppDriver.nextStarted(GroupMmsActivity.class)).setup();
        // Without a subject the group is titled by its participants, who are also its subtitle.
        Toolbar chatBar = chat.get().findViewById(R.id.toolbar);
        // The raw numbers come back grouped as "+351 910 000 005" and are joined by ", " in the
        // order they were added.
        assertTrue(AppDriver.waitFor(() -> "+351 910 000 005, +351 910 000 006".contentEquals(chatBar.getTitle())
                && "+351 910 000 005, +351 910 000 006".contentEquals(chatBar.getSubtitle())));
        RecyclerView messages = chat.get().findViewById(R.id.chat_messages_list);
        ((EditText) chat.get().findViewById(R.id.input_message)).setText("Dinner at 8");
        chat.get().findViewById(R.id.chat_input_form_send).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(messages).contains("Dinner at 8")));
    }
}

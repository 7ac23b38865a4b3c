/*
 * Opens a one-to-one chat from the main screen's list after two incoming messages from one number.
 * It then runs copy, info and delete in sequence, each started by long-pressing rows and tapping
 * an item of the action mode. Copy and info each act on one row; delete is given both rows and
 * checked again after the screen is paused and resumed.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.chats.ui.SingleChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * A long-pressed message of a chat is selected for the message actions over the toolbar: copy
 * puts its text on the clipboard, info shows it, and delete takes the selected messages out of
 * the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageActionsTest {

    @Test
    public void longPressedMessagesAreCopiedShownAndDeleted() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        AppDriver.receiveMessage("tel:+351910000001", "Lunch at noon");
        AppDriver.receiveMessage("tel:+351910000001", "Table for two");
        RecyclerView chats = main.get().findViewById(R.id.lv_chats);
        // Both messages come from the same number, so the list has a single conversation row.
        assertTrue(AppDriver.waitFor(() -> chats.getChildCount() == 1));
        AppDriver.skipStartedActivities();
        // The click only records an intent under Robolectric; the chat activity is then built from
        // that intent.
        chats.getChildAt(0).performClick();
        Intent started = AppDriver.nextStarted(SingleChatActivity.class);
        ActivityController<SingleChatActivity> chat = Robolectric.buildActivity(SingleChatActivity.class, started).setup();
        RecyclerView messages = chat.get().findViewById(R.id.chat_messages_list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(messages).contains("Table for two")));

        AppDriver.longPressRow(messages, "Lunch at noon");
        AppDriver.tapActionModeItem(chat.get(), R.id.action_copy_text);
        ClipboardManager clipboard = (ClipboardManager) AppDriver.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy may land asynchronously, so the test waits for a primary clip before reading
        // it.
        assertTrue(AppDriver.waitFor(() -> clipboard.hasPrimaryClip()));
        assertEquals("Lunch at noon", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        AppDriver.longPressRow(messages, "Table for two");
        AppDriver.tapActionModeItem(chat.get(), R.id.action_info);
        // The info dialog must contain the message text.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Table for two")));
        // The dialog must also show today's date with the year, formatted with the same DateUtils
        // flags, since the message was received during the test.
        assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(DateUtils.formatDateTime(
                AppDriver.app(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR)));
        ShadowDialog.getLatestDialog().dismiss();

        AppDriver.longPressRow(messages, "Lunch at noon");
        // Both rows are selected before delete, so both messages must go.
        AppDriver.longPressRow(messages, "Table for two");
        AppDriver.tapActionModeItem(chat.get(), R.id.action_delete);
        assertTrue(AppDriver.waitFor(() -> messages.getAdapter().getItemCount() == 0));
        // The list must stay empty after the screen is paused and resumed, not only right after
        // the delete.
        chat.pause().resume();
        AppDriver.idle(500);
        assertEquals(0, messages.getAdapter().getItemCount());
    }
}

/*
 * Time is moved forward by idling the main looper for set durations instead of waiting. The chat
 * screen stays open, so its message list shows deliveries that happen while the settings screens
 * are in front. schedule() and tapRow() each open a dialog and tap one of its options by its text.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixvano.android.msg.chats.schedulemessages.ui.ScheduledMessagesListActivity;
import com.ixvano.android.msg.chats.ui.SingleChatActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * A long press on the chat's send button schedules the typed text (nothing typed, nothing asked):
 * it is sent at its time. The scheduled messages screen (Settings > Messages) lists the waiting
 * ones; one is sent now, one deleted and never sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduledMessageTest {

    @Test
    public void scheduledMessagesAreSentAtTheirTimeOrFromTheList() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        AppDriver.receiveMessage("tel:+351910000001", "Call me later");
        RecyclerView chats = main.get().findViewById(R.id.lv_chats);
        assertTrue(AppDriver.waitFor(() -> chats.getChildCount() == 1));
        AppDriver.skipStartedActivities();
        chats.getChildAt(0).performClick();
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class,
                AppDriver.nextStarted(SingleChatActivity.class)).setup().get();
        RecyclerView messages = chat.findViewById(R.id.chat_messages_list);
        EditText input = chat.findViewById(R.id.input_message);
        View send = chat.findViewById(R.id.chat_input_form_send);
        // Dialogs are reset so that a null latest dialog shows that a long press with empty input
        // showed none.
        ShadowDialog.reset();
        send.performLongClick();
        AppDriver.idle(300);
        assertNull(ShadowDialog.getLatestDialog());
        // The three messages are due at 30, 60 and 120 minutes from now.
        schedule(input, send, "First at half past", "30 minutes");
        schedule(input, send, "Second in an hour", "1 hour");
        schedule(input, send, "Third in two hours", "2 hours");
        // The input is empty once each message is scheduled, and nothing is sent yet.
        assertEquals("", input.getText().toString());
        assertFalse(AppDriver.texts(messages).contains("First at half past"));

        // After 31 minutes only the first is due (30 < 31 < 60), so only it is delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(messages).contains("First at half past\nDelivered")));
        assertFalse(AppDriver.texts(messages).contains("Second in an hour"));

        ((TabLayout) main.get().findViewById(R.id.tab_nav_tabs)).getTabAt(3).select();
        AppDriver.idle(300);
        View settings = SettingsTabTest.openGroup(main.get().findViewById(R.id.rv_settings), "Messages");
        AppDriver.clickableText(settings, "Scheduled messages").performClick();
        ListView list = (ListView) ((ViewGroup) Robolectric.buildActivity(ScheduledMessagesListActivity.class,
                AppDriver.nextStarted(ScheduledMessagesListActivity.class)).setup().get().findViewById(android.R.id.content)).getChildAt(0);
        AppDriver.idle(300);
        String rows = AppDriver.texts(list);
        // The first message is gone from the list once sent; the other two still wait.
        assertTrue(rows, rows.contains("Second in an hour") && rows.contains("Third in two hours") && !rows.contains("First"));
        // Row 0 is the second message; once it is sent now, the third becomes row 0 and is
        // deleted, which leaves the list empty.
        tapRow(list, 0, "Send now");
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(messages).contains("Second in an hour\nDelivered")));
        tapRow(list, 0, "Delete");
        assertEquals(0, list.getCount());
        // Three more hours pass well beyond the third's 2-hour time, so a deleted message that was
        // still sent would show here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
        AppDriver.idle(500);
        assertFalse(AppDriver.texts(messages).contains("Third in two hours"));
    }

    private static void schedule(EditText input, View send, String text, String delay) {
        input.setText(text);
        send.performLongClick();
        AppDriver.idle(300);
        AppDriver.clickableText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), delay).performClick();
        AppDriver.idle(300);
    }

    private static void tapRow(ListView list, int row, String action) {
        // The row index is passed as both position and id.
        list.performItemClick(list.getChildAt(row), row, row);
        AppDriver.idle(300);
        AppDriver.clickableText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), action).performClick();
        AppDriver.idle(300);
    }
}

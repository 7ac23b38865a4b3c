/*
 * Receives one message so the chat list has a single row, then opens that chat three times through
 * open. Each time, a fresh SingleChatActivity is built from the captured intent. Destroying the
 * controller between openings means each new screen must get its input text back on its own. The
 * second opening must show the typed text. After that text is sent and shown as Delivered, the
 * third opening must show an empty field.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.chats.ui.SingleChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A text typed and left unsent in a chat is there again when the chat is opened again; once sent,
 * no draft is left.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftRestoreTest {

    @Test
    public void anUnsentTextIsBackWhenTheChatIsOpenedAgain() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        AppDriver.receiveMessage("tel:+351910000001", "Dinner tonight?");
        RecyclerView chats = main.get().findViewById(R.id.lv_chats);
        assertTrue(AppDriver.waitFor(() -> chats.getChildCount() == 1));

        ActivityController<SingleChatActivity> chat = open(chats);
        ((EditText) chat.get().findViewById(R.id.input_message)).setText("Sure, at eight");
        // The full pause, stop and destroy sequence is run, as when the chat is left, before the
        // draft is looked for.
        chat.pause().stop().destroy();

        chat = open(chats);
        EditText input = chat.get().findViewById(R.id.input_message);
        assertEquals("Sure, at eight", input.getText().toString());
        chat.get().findViewById(R.id.chat_input_form_send).performClick();
        RecyclerView messages = chat.get().findViewById(R.id.chat_messages_list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(messages).contains("Sure, at eight\nDelivered")));
        chat.pause().stop().destroy();

        chat = open(chats);
        assertEquals("", ((EditText) chat.get().findViewById(R.id.input_message)).getText().toString());
    }

    private static ActivityController<SingleChatActivity> open(RecyclerView chats) {
        // Earlier starts are cleared so that nextStarted returns the chat started by this click,
        // not a leftover one.
        AppDriver.skipStartedActivities();
        chats.getChildAt(0).performClick();
        ActivityController<SingleChatActivity> chat = Robolectric.buildActivity(SingleChatActivity.class,
                AppDriver.nextStarted(SingleChatActivity.class)).setup();
        // The idle lets the chat finish loading before the caller reads or edits the input field.
        AppDriver.idle(500);
        return chat;
    }
}

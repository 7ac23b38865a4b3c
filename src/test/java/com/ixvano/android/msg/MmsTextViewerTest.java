/*
 * Injects a two-part incoming MMS, a picture and a text, through the conversation API and opens
 * the resulting chat from the main screen list. Each part's row is then tapped: the picture must
 * start nothing, and the text must start the viewer, which is built from its captured intent. The
 * viewer's copy action is compared with the exact text that was sent, blank lines included.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConversationAPI;
import com.ixvano.android.msg.chats.mms.ui.MmsTextViewerActivity;
import com.ixvano.android.msg.chats.ui.SingleChatActivity;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The long text of a received MMS opens from its row in the chat in the MMS text viewer, which copies it. */
@RunWith(RobolectricTestRunner.class)
public class MmsTextViewerTest {

    /**
     * Both MMS parts come from this one number, so they land in the same chat.
     */
    private static final URI PEER = new URI.Builder("tel:+351910000001", "").build();

    @Test
    public void aLongMmsTextOpensInItsViewer() {
        RecyclerView chats = AppDriver.openMainScreen("+351912345678").get().findViewById(R.id.lv_chats);
        String text = "Dear all,\n\nthe meeting moves to Friday at 10.\n\nSee https://example.com for the agenda.";
        ConversationAPI conversation = COMLibApp.comLibInstance().apis().conversation();
        // The parts are later found in the chat by these file names.
        conversation.injectIncomingMmsPart(PEER, "photo.jpg", new MediaType("image/jpeg"), new byte[64]);
        // The text part is sent as UTF-8 bytes with a text/plain type, which is what marks it as
        // text.
        conversation.injectIncomingMmsPart(PEER, "text.txt", new MediaType("text/plain"), text.getBytes(StandardCharsets.UTF_8));
        // Both parts belong to one conversation, so a single row is expected.
        assertTrue(AppDriver.waitFor(() -> chats.getChildCount() == 1));
        AppDriver.skipStartedActivities();
        chats.getChildAt(0).performClick();
        Activity chat = Robolectric.buildActivity(SingleChatActivity.class, AppDriver.nextStarted(SingleChatActivity.class)).setup().get();
        RecyclerView messages = chat.findViewById(R.id.chat_messages_list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(messages, "text.txt") != null));

        // The picture part is no text: its row opens no viewer.
        AppDriver.clickableText(messages, "photo.jpg").performClick();
        AppDriver.idle(300);
        // A null next started activity means the picture row opened nothing.
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        AppDriver.clickableText(messages, "text.txt").performClick();
        Activity viewer = Robolectric.buildActivity(MmsTextViewerActivity.class,
                AppDriver.nextStarted(MmsTextViewerActivity.class)).setup().get();
        View screen = viewer.findViewById(R.id.lrv_mms_content);
        // Each paragraph is looked up as its own text.
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(screen, "the meeting moves to Friday at 10.") != null));
        assertTrue(AppDriver.text(screen, "Dear all,") != null);
        assertTrue(AppDriver.text(screen, "See https://example.com for the agenda.") != null);

        ((Toolbar) viewer.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_copy_text, 0);
        ClipboardManager clipboard = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold the whole original text, paragraph breaks included.
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}

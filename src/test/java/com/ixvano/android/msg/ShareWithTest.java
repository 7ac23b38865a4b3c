/*
 * Builds ACTION_SEND and ACTION_SEND_MULTIPLE intents aimed at the one activity that accepts
 * shared text, and drives the share screen by hand. shareToChat opens that screen and picks the
 * existing conversation. The second share instead types a recipient into the composer. Delivery is
 * checked in the engine's history: lastMessage reads a peer's chat-list entry, and
 * AppDriver.sentFiles lists the files sent to that peer.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.HistoryChatListEntryData;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.URI;
import com.ixvano.android.msg.chats.ui.SingleChatActivity;
import com.ixvano.android.msg.components.toolbar.CustomToolbar;
import com.ixvano.android.msg.sharewith.ShareWithActionActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A text another app shares goes, through the share screen, to the conversation the user picks or
 * to a new recipient typed in its composer; files shared to a conversation are sent by its chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareWithTest {

    private static final String PEER = "tel:+351910000001";

    @Test
    public void aTextSharedByAnotherAppIsSentToThePickedConversation() throws Exception {
        AppDriver.provision("+351910000009");
        URI peer = new URI.Builder(PEER, "").build();
        // An incoming message creates the conversation with PEER, which the share screen's chats
        // tab then offers.
        COMLibApp.comLibInstance().apis().conversation().injectIncomingMessage(peer, "Hello", null);

        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look at this");
        List<ResolveInfo> targets = AppDriver.app().getPackageManager().queryIntentActivities(send, 0);
        // Exactly one activity of the app must accept plain-text sharing; its class is reused for
        // every share intent below.
        assertEquals(1, targets.size());
        // Naming the class makes the intent explicit, as the system would after the user chose
        // this app.
        send.setClassName(AppDriver.app(), targets.get(0).activityInfo.name);
        ActivityController<ShareWithActionActivity> share = shareToChat(send);

        // Sending follows the pick, so the test waits on the history instead of asserting at once.
        assertTrue(AppDriver.waitFor(() -> "Look at this".equals(lastMessage(peer))));
        // Picking a conversation closes the share screen.
        assertTrue(share.get().isFinishing());

        // Shared again, to a new recipient: a number typed in the composer, then Done.
        Intent sendAgain = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "And this")
                .setClassName(AppDriver.app(), targets.get(0).activityInfo.name);
        // No conversation is picked this time; the composer's recipient input is used instead.
        ActivityController<ShareWithActionActivity> again = Robolectric.buildActivity(ShareWithActionActivity.class, sendAgain).setup();
        AppDriver.idle(500);
        EditText recipient = again.get().findViewById(R.id.composer_chip_input);
        recipient.setText("+351910000002");
        // Done on the keyboard turns the typed number into a recipient.
        recipient.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppDriver.idle(500);
        CustomToolbar toolbar = again.get().findViewById(R.id.toolbar);
        // performIdentifierAction returns true only when the menu handled the action.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_done, 0));
        URI other = new URI.Builder("tel:+351910000002", "").build();
        assertTrue(AppDriver.waitFor(() -> "And this".equals(lastMessage(other))));

        // Two files shared to the conversation (a file and another app's content) open its chat, which sends each under its name.
        ArrayList<Uri> files = new ArrayList<>();
        File file = new File(AppDriver.app().getCacheDir(), "a.txt");
        // The test writes a one-byte file to the cache directory and shares it by its file URI.
        Files.write(file.toPath(), "a".getBytes());
        files.add(Uri.fromFile(file));
        Uri content = Uri.parse("content://com.example.files/shared/harbour.txt");
        // Robolectric's resolver has no provider for this authority, so the registered stream
        // supplies the content when the app opens the URI.
        shadowOf(AppDriver.app().getContentResolver()).registerInputStream(content, new ByteArrayInputStream("b".getBytes()));
        files.add(content);
        // Both URIs go in EXTRA_STREAM of a single ACTION_SEND_MULTIPLE intent.
        Intent sendFiles = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain").putParcelableArrayListExtra(Intent.EXTRA_STREAM, files)
                .setClassName(AppDriver.app(), targets.get(0).activityInfo.name);
        shareToChat(sendFiles);
        // The share passes the files to the chat, which must be built from its recorded intent
        // before it sends them.
        Robolectric.buildActivity(SingleChatActivity.class, AppDriver.nextStarted(SingleChatActivity.class)).setup();
        assertTrue(AppDriver.waitFor(() -> AppDriver.sentFiles(PEER).size() == 2));
        // The content URI's last segment must survive as the name in the sent path.
        assertTrue(AppDriver.sentFiles(PEER).stream().anyMatch(path -> path.endsWith("/harbour.txt")));
    }

    /** Opens the share screen for [share] as the other app does and picks the conversation with PEER. */
    private static ActivityController<ShareWithActionActivity> shareToChat(Intent share) {
        // The screen does not open on the conversation list, so the chats tab is chosen before the
        // conversation row is tapped.
        ActivityController<ShareWithActionActivity> screen = Robolectric.buildActivity(ShareWithActionActivity.class, share).setup();
        AppDriver.idle(500);
        View view = screen.get().getWindow().getDecorView();
        AppDriver.clickableText(view, screen.get().getString(R.string.tab_chats)).performClick();
        AppDriver.idle(500);
        AppDriver.clickableText(view, "+351910000001").performClick();
        return screen;
    }

    private static String lastMessage(URI peer) {
        // A lambda cannot assign a local, so the result goes through a one-element array. It stays
        // null when no entry for peer carries a chat message. With several matching entries, the
        // last one in list order wins.
        String[] last = new String[1];
        COMLibApp.comLibCoreInstance().apis().history().loadChatList(list -> {
            for (HistoryChatListEntry entry : list) {
                // String.valueOf stops a null URI from throwing; such an entry compares as "null"
                // and never matches.
                if (peer.toString().equals(String.valueOf(entry.getURI())) && entry instanceof HistoryChatListEntryData && ((HistoryChatListEntryData) entry).getData() instanceof ChatMessage) {
                    last[0] = ((ChatMessage) ((HistoryChatListEntryData) entry).getData()).getContent();
                }
            }
        }, new HistoryFilter());
        return last[0];
    }
}

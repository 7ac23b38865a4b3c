/*
 * Each screen is reached by taking the intent the app started for it with AppDriver.nextStarted
 * and building that activity with Robolectric, which records started activities without launching
 * them. So the steps must run in order, each screen built from the intent the one before it
 * started. Asynchronous states are awaited through AppDriver.waitFor, whose boolean result is
 * asserted.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.ixvano.android.msg.chats.ui.SingleChatActivity;
import com.ixvano.android.msg.chats.ui.chatdetails.SingleChatDetailsActivity;
import com.ixvano.android.msg.mediaexchange.MediaExchangeActivity;
import com.ixvano.android.msg.mediaexchange.preview.MediaExchangePreviewActivity;
import com.ixvano.android.msg.sharewith.ShareWithActionActivity;
import com.ixvano.android.msg.vcards.ui.VCardListActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/**
 * A received vCard file with two contacts opens, from its preview in the chat's shared content,
 * as the list of its contacts: a tap saves one (opened in the contacts app), two selected are
 * forwarded to the app's share screen, which opens the picked chat with them attached; the chat
 * sends the file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class VCardListTest {

    @Test
    public void aReceivedVCardFileListsSavesAndForwardsItsContacts() throws Exception {
        RecyclerView chats = AppDriver.openMainScreen("+351912345678").get().findViewById(R.id.lv_chats);
        // Gives StatFs on the app's external files directory 100,000 total, free and available
        // blocks, so any storage check the app makes there finds room for the file.
        ShadowStatFs.registerStats(AppDriver.app().getExternalFilesDir(null), 100_000, 100_000, 100_000);
        URI peer = new URI.Builder("tel:+351910000001", "").build();
        // Two vCard 3.0 entries with CRLF line ends, each with a display name and a number; the
        // names are what the list and the forwarded file are checked for.
        String cards = "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Ana Lima\r\nTEL:+351910000011\r\nEND:VCARD\r\n"
                + "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Rui Sousa\r\nTEL:+351910000012\r\nEND:VCARD\r\n";
        // Arrives from the peer as team.vcf with the vCard MIME type; the UTF-8 bytes are the
        // file's content.
        COMLibApp.comLibInstance().apis().conversation().injectIncomingFileTransfer(peer, "team.vcf",
                new MediaType("text/x-vcard"), cards.getBytes(StandardCharsets.UTF_8));
        Activity chat = AppDriver.openOnlyChat(chats);
        ((Toolbar) chat.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_view_chat_details, 0);
        Activity details = Robolectric.buildActivity(SingleChatDetailsActivity.class, AppDriver.nextStarted(SingleChatDetailsActivity.class)).setup().get();
        AppDriver.idle(500);
        AppDriver.clickableText(details.getWindow().getDecorView(), details.getString(R.string.k4_shared_content)).performClick();
        Activity media = Robolectric.buildActivity(MediaExchangeActivity.class, AppDriver.nextStarted(MediaExchangeActivity.class)).setup().get();
        RecyclerView grid = media.findViewById(R.id.media_grid);
        // Exactly one item is expected: the received vCard file.
        assertTrue(AppDriver.waitFor(() -> grid.getChildCount() == 1));
        grid.getChildAt(0).performClick();
        Activity preview = Robolectric.buildActivity(MediaExchangePreviewActivity.class,
                AppDriver.nextStarted(MediaExchangePreviewActivity.class)).setup().get();
        Toolbar previewBar = preview.findViewById(R.id.toolbar);
        // The menu item may be missing or hidden until the preview has loaded, so its presence is
        // checked before isVisible is called on it.
        assertTrue(AppDriver.waitFor(() -> previewBar.getMenu().findItem(R.id.action_open_multiple_contacts) != null
                && previewBar.getMenu().findItem(R.id.action_open_multiple_contacts).isVisible()));
        previewBar.getMenu().performIdentifierAction(R.id.action_open_multiple_contacts, 0);

        Activity list = Robolectric.buildActivity(VCardListActivity.class, AppDriver.nextStarted(VCardListActivity.class)).setup().get();
        RecyclerView contacts = list.findViewById(R.id.rv_contact_list);
        // One row per vCard in the file.
        assertTrue(AppDriver.waitFor(() -> contacts.getChildCount() == 2));
        String shown = AppDriver.texts(contacts);
        // The joined texts are the failure message, showing what the list held.
        assertTrue(shown, shown.contains("Ana Lima") && shown.contains("Rui Sousa"));

        // A tap saves the contact as a file of its own, opened in the contacts app.
        contacts.getChildAt(1).performClick();
        // A one-element array lets the lambda store the intent it finds, since a local it captures
        // could not be reassigned.
        Intent[] view = new Intent[1];
        // getNextStartedActivity hands out each started intent once, so the condition keeps asking
        // until the view intent appears.
        assertTrue(AppDriver.waitFor(() -> (view[0] = shadowOf(AppDriver.app()).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        // The saved contact is its own .vcf file, checked by the last segment of the viewed URI;
        // the full URI is the failure message.
        assertTrue(view[0].getData().toString(), view[0].getData().getLastPathSegment().endsWith(".vcf"));

        // Both selected (one tapped twice is left out, then taken again) and forwarded to a chat.
        contacts.getChildAt(0).performLongClick();
        // The long press starts the selection with the first row; the second row's taps then
        // toggle it on, off and on, so the odd count leaves both rows selected.
        contacts.getChildAt(1).performClick();
        contacts.getChildAt(1).performClick();
        contacts.getChildAt(1).performClick();
        AppDriver.idle(200);
        AppDriver.tapActionModeItem(list, R.id.action_forward);
        Intent[] started = new Intent[1];
        assertTrue(AppDriver.waitFor(() -> (started[0] = shadowOf(AppDriver.app()).getNextStartedActivity()) != null));
        Intent send = started[0];
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The app's own activity that takes it: the share screen.
        send.setClassName(AppDriver.app(), AppDriver.app().getPackageManager().resolveActivity(send, 0).activityInfo.name);
        // The send intent is implicit; resolving it through the package manager and setting that
        // class shows that the app's own share screen takes it.
        assertEquals(ShareWithActionActivity.class.getName(), send.getComponent().getClassName());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream holds both contacts in one file, read whole through the content resolver.
        String forwarded = new String(AppDriver.app().getContentResolver().openInputStream(stream).readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(forwarded, forwarded.contains("Ana Lima") && forwarded.contains("Rui Sousa"));
        Activity share = Robolectric.buildActivity(ShareWithActionActivity.class, send).setup().get();
        AppDriver.idle(500);
        View screen = share.getWindow().getDecorView();
        AppDriver.clickableText(screen, share.getString(R.string.tab_chats)).performClick();
        AppDriver.idle(500);
        AppDriver.clickableText(screen, "+351910000001").performClick();
        // The picked chat opens with the contacts' file attached.
        Intent opened = AppDriver.nextStarted(SingleChatActivity.class);
        ArrayList<Uri> attached = opened.getParcelableArrayListExtra("com.ixvano.android.msg.intent.extra.CHAT_ATTACHMENTS");
        // Both contacts travel as a single file.
        assertEquals(1, attached.size());
        // The share screen finishes once it has handed the file on.
        assertTrue(attached.get(0).getPath().endsWith(".vcf") && share.isFinishing());
        // The chat sends it as its own file.
        Robolectric.buildActivity(SingleChatActivity.class, opened).setup();
        // Sent files are looked up by the peer's address and must include the attached file's
        // path.
        assertTrue(AppDriver.waitFor(() -> AppDriver.sentFiles("tel:+351910000001").contains(attached.get(0).getPath())));
    }
}

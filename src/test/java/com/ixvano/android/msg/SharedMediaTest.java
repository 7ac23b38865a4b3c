/*
 * Drives one conversation's shared-media flow end to end under Robolectric. Three incoming PNG
 * transfers are injected: two from PEER and one from a second number. The test then walks from the
 * chat list to the chat, its details and the shared-content grid. Robolectric does not launch
 * activities by itself, so each screen is built by hand from the intent the previous screen
 * started, taken with AppDriver.nextStarted. The received() helper reads the history store, not
 * the UI, so the delete checks prove the file itself went away and not only its grid cell.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConversationAPI;
import com.ixvano.android.msg.chats.ui.SingleChatActivity;
import com.ixvano.android.msg.chats.ui.chatdetails.SingleChatDetailsActivity;
import com.ixvano.android.msg.mediaexchange.MediaExchangeActivity;
import com.ixvano.android.msg.mediaexchange.preview.MediaExchangePreviewActivity;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.annotation.Config;

/**
 * The chat details' shared content lists the pictures of that conversation only: one is viewed
 * (its preview pages through this conversation's media), one is shared, and one is deleted
 * (a delete cancelled first keeps it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SharedMediaTest {

    private static final String PEER = "tel:+351910000001";
    /**
     * The same URI is used to inject the peer's transfers and to query history in received(), so
     * both name the same conversation.
     */
    private static final URI PEER_URI = new URI.Builder(PEER, "").build();

    @Test
    public void theSharedMediaOfAChatAreViewedSharedAndDeleted() {
        RecyclerView chats = AppDriver.openMainScreen("+351912345678").get().findViewById(R.id.lv_chats);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Registers free space for the app's external files directory on the shadow file system
        // before any transfer is injected, so storage checks there see room.
        ShadowStatFs.registerStats(AppDriver.app().getExternalFilesDir(null), 100_000, 100_000, 100_000); // free space
        // One 32x32 bitmap is encoded to PNG once, and the same bytes are reused for all three
        // transfers.
        Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ConversationAPI conversation = COMLibApp.comLibInstance().apis().conversation();
        // This picture goes to a different number, which makes a second conversation. That is why
        // the chat list waits for two rows while the grid must show two cells and not three.
        conversation.injectIncomingFileTransfer(new URI.Builder("tel:+351910000002", "").build(), "other.png",
                new MediaType("image/png"), png.toByteArray());
        conversation.injectIncomingFileTransfer(PEER_URI, "one.png", new MediaType("image/png"), png.toByteArray());
        conversation.injectIncomingFileTransfer(PEER_URI, "two.png", new MediaType("image/png"), png.toByteArray());
        // waitFor polls and returns whether the condition came true, so a timeout fails the
        // assertTrue instead of hanging.
        assertTrue(AppDriver.waitFor(() -> chats.getChildCount() == 2));
        // Drops the intents started so far, so the next nextStarted call returns the one fired by
        // the row click.
        AppDriver.skipStartedActivities();
        // Row 0 is taken to be PEER's chat, the one whose two transfers received() counts.
        chats.getChildAt(0).performClick();
        Activity chat = Robolectric.buildActivity(SingleChatActivity.class, AppDriver.nextStarted(SingleChatActivity.class)).setup().get();
        // Waits until both of PEER's transfers have reached the transferred state in history
        // before going on to the details.
        assertTrue(AppDriver.waitFor(() -> received() == 2));
        ((Toolbar) chat.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_view_chat_details, 0);
        Activity details = Robolectric.buildActivity(SingleChatDetailsActivity.class, AppDriver.nextStarted(SingleChatDetailsActivity.class)).setup().get();
        // Gives the details screen time to load before its rows are searched by text.
        AppDriver.idle(500);
        AppDriver.clickableText(details.getWindow().getDecorView(), details.getString(R.string.k4_shared_content)).performClick();
        Activity media = Robolectric.buildActivity(MediaExchangeActivity.class, AppDriver.nextStarted(MediaExchangeActivity.class)).setup().get();
        RecyclerView grid = media.findViewById(R.id.media_grid);
        // Two cells means the other number's picture is left out of this grid.
        assertTrue(AppDriver.waitFor(() -> grid.getChildCount() == 2));

        // Viewed: the preview pages through this chat's two pictures.
        grid.getChildAt(0).performClick();
        Activity preview = Robolectric.buildActivity(MediaExchangePreviewActivity.class,
                AppDriver.nextStarted(MediaExchangePreviewActivity.class)).setup().get();
        ViewPager pager = preview.findViewById(R.id.vp_media_preview);
        // The adapter stays null until the preview has loaded, so it is checked before getCount. A
        // count of 2 means the pager covers this chat's pictures only.
        assertTrue(AppDriver.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
        // Which picture sits in cell 0 is not fixed, so the title may read "1 of 2" or "2 of 2".
        assertTrue(String.valueOf(((Toolbar) preview.findViewById(R.id.toolbar)).getTitle()).matches("[12] of 2"));
        // Closes the preview so that the grid's activity is the one acted on next.
        preview.finish();

        // Shared: offered to the apps that take it.
        assertTrue(grid.getChildAt(0).performLongClick());
        AppDriver.idle(200);
        AppDriver.tapActionModeItem(media, R.id.action_share);
        // A one-element array lets the lambda below store the intent it polls for.
        Intent[] chooser = new Intent[1];
        // The share is started as a chooser through the application, so the started intent is
        // polled on the app's shadow.
        assertTrue(AppDriver.waitFor(() -> (chooser[0] = shadowOf(AppDriver.app()).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());

        // Deleted, once the deletion is confirmed.
        grid.getChildAt(1).performLongClick();
        AppDriver.idle(200);
        AppDriver.tapActionModeItem(media, R.id.action_delete);
        // Cancels the first delete. The history count must still be 2 afterwards.
        AppDriver.dialogButton(media.getString(R.string.dialog_cancel)).performClick();
        assertEquals(2, received());
        // The action mode is still open after the cancel, so delete is tapped again without
        // selecting the cell anew.
        AppDriver.tapActionModeItem(media, R.id.action_delete);
        AppDriver.dialogButton("Delete").performClick();
        // Both the stored entry and the grid cell must go, leaving one of each.
        assertTrue(AppDriver.waitFor(() -> received() == 1 && grid.getChildCount() == 1));
    }

    /** How many files of the chat were received. */
    private static int received() {
        // An int array lets the callback write the count. It is read right after loadChat returns,
        // so it holds only entries delivered by then.
        int[] count = {0};
        COMLibApp.comLibCoreInstance().apis().history().loadChat(entries -> {
            for (HistoryEntry entry : entries) {
                // Entries that carry no data become null and fail the instanceof test below, so
                // they are skipped.
                Object data = entry instanceof HistoryEntryData ? ((HistoryEntryData) entry).getData() : null;
                // Only file transfers in the transferred state count, so a transfer that is still
                // pending does not count.
                if (data instanceof FileTransferInfo && ((FileTransferInfo) data).getState() == FileTransferInfo.State.FT_STATE_TRANSFERRED) {
                    count[0]++;
                }
            }
        }, PEER_URI, null, true);
        return count[0];
    }
}

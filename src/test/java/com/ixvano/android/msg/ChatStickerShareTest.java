/*
 * The test selects the third main tab and opens the "Kittens" package's details activity from the
 * store pager. There it installs the package, then opens a chat with PEER. In the chat's quick
 * share panel, the first tab shows the hint for an empty recent list, and the second tab holds the
 * installed package's two-sticker grid. Clicking the second sticker opens a preview dialog whose
 * button sends it. The file "happy" must then appear in the peer's history, and the panel must
 * close. Reopened, the first tab must hold a one-sticker grid. The grid helper finds a page by
 * item count, and sentFiles reads file names from the chat history.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.URI;
import com.google.android.material.tabs.TabLayout;
import com.ixvano.android.msg.chats.ui.SingleChatActivity;
import com.ixvano.android.msg.store.ui.stickersstore.details.StorePackageDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A package installed from the store shows in the quick share panel of a chat: a sticker of it,
 * previewed and sent, goes to the chat's peer as the sticker's file, the panel closes, and the
 * sticker is then the panel's recent one (the recent tab was empty before, sending the user to
 * the package tabs).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatStickerShareTest {

    /**
     * The peer both starts the chat and owns the history searched for the sent sticker file.
     */
    private static final String PEER = "tel:+351910000001";

    @Test
    public void aStickerOfAnInstalledPackageIsSentFromTheChatPanel() {
        TabNavActivity main = AppDriver.openMainScreen("+351912345678").get();
        TabLayout tabs = main.findViewById(R.id.tab_nav_tabs);
        tabs.getTabAt(2).select();
        AppDriver.idle(500);
        // Skipped first, so the activity read next is the one this click starts.
        AppDriver.skipStartedActivities();
        AppDriver.clickableText(main.findViewById(R.id.store_view_pager), "Kittens").performClick();
        // Built from the recorded intent, since Robolectric does not launch it.
        View details = Robolectric.buildActivity(StorePackageDetailsActivity.class, AppDriver.nextStarted(StorePackageDetailsActivity.class))
                .setup().get().getWindow().getDecorView();
        AppDriver.idle(300);
        AppDriver.clickableText(details, "Install").performClick();
        // "Installed" replaces "Install" once installation completes, so the test waits for that
        // text.
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(details, "Installed") != null));

        tabs.getTabAt(0).select();
        AppDriver.receiveMessage(PEER, "Send me a sticker");
        RecyclerView chats = main.findViewById(R.id.lv_chats);
        assertTrue(AppDriver.waitFor(() -> chats.getChildCount() == 1));
        AppDriver.skipStartedActivities();
        chats.getChildAt(0).performClick();
        View chat = Robolectric.buildActivity(SingleChatActivity.class, AppDriver.nextStarted(SingleChatActivity.class))
                .setup().get().getWindow().getDecorView();
        AppDriver.idle(500);

        chat.findViewById(R.id.input_quick_share_button).performClick();
        AppDriver.idle(500);
        View panel = chat.findViewById(R.id.input_quick_share_container);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The recent tab starts empty, so the panel shows the hint to swipe to the package tabs;
        // on failure, the message lists the panel's texts.
        assertTrue(AppDriver.texts(panel), AppDriver.texts(panel).contains("Stickers\nSwipe left to browse your stickers"));
        ((TabLayout) panel.findViewById(R.id.store_tab_layout)).getTabAt(1).select();
        AppDriver.idle(300);
        // The pager keeps several pages as children, so the package's grid is found by its count
        // of 2 rather than by position.
        RecyclerView kittens = grid(panel.findViewById(R.id.store_view_pager), 2);
        assertEquals(2, kittens.getAdapter().getItemCount());
        kittens.getChildAt(1).performClick();
        AppDriver.idle(300);
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.sticker_preview_fab).performClick();
        // The check needs a file name exactly equal to "happy", the second sticker's file.
        assertTrue(AppDriver.waitFor(() -> sentFiles().contains("happy")));
        assertTrue(AppDriver.waitFor(() -> panel.getVisibility() == View.GONE));

        chat.findViewById(R.id.input_quick_share_button).performClick();
        AppDriver.idle(500);
        ((TabLayout) panel.findViewById(R.id.store_tab_layout)).getTabAt(0).select();
        AppDriver.idle(300);
        // After one send, the recent tab's grid holds exactly one sticker.
        assertNotNull(grid(panel.findViewById(R.id.store_view_pager), 1));
    }

    /** The sticker grid of [pager] that shows [count] stickers. */
    private static RecyclerView grid(ViewPager pager, int count) {
        // Only pages the pager currently holds as children are searched. The first grid with an
        // adapter of the asked size wins, and null comes back when none matches.
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView grid = pager.getChildAt(i).findViewById(R.id.package_items);
            if (grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() == count) {
                return grid;
            }
        }
        return null;
    }

    /** The names of the files in the peer's conversation. */
    private static List<String> sentFiles() {
        List<String> names = new ArrayList<>();
        // Names are collected in the loadChat callback for the peer's URI; only entries holding
        // FileTransferInfo data count.
        COMLibApp.comLibCoreInstance().apis().history().loadChat(entries -> {
            for (HistoryEntry entry : entries) {
                Object data = entry instanceof HistoryEntryData ? ((HistoryEntryData) entry).getData() : null;
                if (data instanceof FileTransferInfo) {
                    names.add(((FileTransferInfo) data).getFileName());
                }
            }
        }, new URI.Builder(PEER, "").build(), null, true);
        return names;
    }
}

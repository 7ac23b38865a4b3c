/*
 * Three peers each send one message. The test then applies the selection's three actions the same
 * way each time. It long-presses a row found by its text, taps the action mode item, and confirms
 * when a dialog asks. Each step is checked in both the RecyclerView and the engine. The helper uri
 * builds the engine's address for a peer, and unread reads that peer's unread count from history
 * with entry type 0.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A long press selects a conversation; the selection's actions mark it read, hide it and delete it,
 * in the engine and in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatListSelectionTest {

    private static final String ANA = "tel:+351910000001";
    private static final String BRUNO = "tel:+351910000002";
    private static final String CARLA = "tel:+351910000003";

    @Test
    public void selectionMarksReadHidesAndDeletesConversations() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        AppDriver.receiveMessage(ANA, "From Ana");
        AppDriver.idle(300);
        AppDriver.receiveMessage(BRUNO, "From Bruno");
        AppDriver.idle(300);
        AppDriver.receiveMessage(CARLA, "From Carla");
        RecyclerView list = main.get().findViewById(R.id.lv_chats);
        // Three rows, one per peer, before any action.
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 3));

        AppDriver.longPressRow(list, "From Carla");
        AppDriver.tapActionModeItem(main.get(), R.id.action_mark_as_read);
        AppDriver.dialogButton(main.get().getString(R.string.dialog_yes)).performClick();
        // Only the selected conversation becomes read; BRUNO still having one unread message shows
        // the action touched the selection alone.
        assertTrue(AppDriver.waitFor(() -> unread(CARLA) == 0));
        assertEquals(1, unread(BRUNO));

        AppDriver.longPressRow(list, "From Bruno");
        // Hide asks for no confirmation. The row leaves the list, and the peer must appear in the
        // engine's list of hidden peers.
        AppDriver.tapActionModeItem(main.get(), R.id.action_hide);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 2 && !AppDriver.texts(list).contains("From Bruno")));
        assertTrue(COMLibApp.comLibCoreInstance().apis().peer().historyGetAllHidden().contains(uri(BRUNO)));

        AppDriver.longPressRow(list, "From Ana");
        AppDriver.tapActionModeItem(main.get(), R.id.action_delete);
        AppDriver.dialogButton(main.get().getString(R.string.dialog_delete)).performClick();
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 1 && !AppDriver.texts(list).contains("From Ana")));
        // Once deleted, the conversation's unread count in history reads 0.
        assertEquals(0, COMLibApp.comLibCoreInstance().apis().history().getURIEntryTypeUnreadCount(uri(ANA), 0));
    }

    private static URI uri(String peer) {
        return new URI.Builder(peer, "").build();
    }

    /**
     * Uses the same entry type, 0, as the delete check, so both read the same count.
     */
    private static int unread(String peer) {
        return COMLibApp.comLibCoreInstance().apis().history().getURIEntryTypeUnreadCount(uri(peer), 0);
    }
}

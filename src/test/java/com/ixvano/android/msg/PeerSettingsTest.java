package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import com.dortatra.wcl.URI;
import com.ixvano.android.msg.chats.ui.chatdetails.SubmenuActivity;
import com.ixvano.android.msg.db.WmcDatabase;
import com.ixvano.android.msg.peers.PeerSettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ChatUriUtils;
import unnamed.PeerSettingsImpl;

/**
 * A chat's read receipts option, picked in its notifications submenu, is stored in the peer's
 * PEER_SETTINGS row; a new peer settings manager reads the rows back, and resetting the module
 * deletes them.
 */
@RunWith(RobolectricTestRunner.class)
public class PeerSettingsTest {

    @Test
    public void chatOptionsAreStoredPerPeerAndReadBack() {
        URI contact = new URI.Builder("tel:+351910000001", "").build();
        String peer = ChatUriUtils.getConversationId(contact).getId();

        // The chat details' notifications row opens the submenu: read receipts "Off".
        Activity submenu = openNotificationsSubmenu(contact);
        AppDriver.clickableText(submenu.getWindow().getDecorView(), submenu.getString(R.string.setting_chatbot_send_read_notification)).performClick();
        AppDriver.idle(300);
        AppDriver.clickableText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), submenu.getString(R.string.k4_option_off)).performClick();
        assertTrue(AppDriver.waitFor(() -> "{\"send_read_notification\":\"2\"}".equals(storedSettings(peer))));

        // Two options of a second peer, set through the peer settings.
        PeerSettingsImpl settings = (PeerSettingsImpl) PeerSettingsManager.getInstance();
        settings.setValue("+351910000002", "send_is_typing", "1");
        settings.setValue("+351910000002", "save_media_gallery", "2");
        assertTrue(AppDriver.waitFor(() -> String.valueOf(storedSettings("+351910000002")).contains("\"send_is_typing\":\"1\"")
                && storedSettings("+351910000002").contains("\"save_media_gallery\":\"2\"")));

        // A new manager loads the rows: the submenu shows "Off" again.
        PeerSettingsManager.instance = null;
        submenu = openNotificationsSubmenu(contact);
        assertTrue(AppDriver.texts(submenu.getWindow().getDecorView()).contains(submenu.getString(R.string.setting_chatbot_send_read_notification) + "\n" + submenu.getString(R.string.k4_option_off) + "\n"));
        assertEquals("1", ((PeerSettingsImpl) PeerSettingsManager.getInstance()).getValue("+351910000002", "send_is_typing"));

        PeerSettingsManager.resetModule();
        // A second reset in a row finds no manager and does nothing.
        PeerSettingsManager.resetModule();
        assertTrue(AppDriver.waitFor(() -> storedSettings(peer) == null && storedSettings("+351910000002") == null));
    }

    /** The submenu as the chat details' notifications row opens it. */
    private static Activity openNotificationsSubmenu(URI chat) {
        Intent intent = new Intent().setClassName(AppDriver.app(), "com.ixvano.android.msg.chats.ui.chatdetails.SubmenuActivity")
                .putExtra("com.ixvano.android.msg.intent.extra.CHAT_URI", chat)
                .putExtra("com.ixvano.android.msg.intent.extra.EXTRA_CHAT_DETAILS_SUBMENU", 0);
        Activity submenu = Robolectric.buildActivity(SubmenuActivity.class, intent).setup().get();
        AppDriver.idle(300);
        return submenu;
    }

    /** The settings column of the row of [peer], or null when it has none. */
    private static String storedSettings(String peer) {
        try (Cursor row = WmcDatabase.getInstance().query("SELECT settings FROM PEER_SETTINGS WHERE peer = ?", new Object[] {peer})) {
            return row.moveToNext() ? row.getString(0) : null;
        }
    }
}

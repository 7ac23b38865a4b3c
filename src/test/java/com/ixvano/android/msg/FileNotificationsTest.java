/*
 * Uses ShadowStatFs to set the free space reported for the external files dir, then injects
 * incoming transfers of 1,000, 500,000 and 5,000,000 bytes through the engine. Notifications are
 * looked up by title with find, and each transfer's state is read from the chat history with
 * state. Every step therefore checks both the notification and what the engine recorded.
 * Notification actions are fired by sending their PendingIntents directly.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConversationAPI;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowStatFs;

/**
 * An incoming file that fits the free storage is announced by its chat's notification, whose
 * Accept receives it; one that does not fit is announced as waiting for storage, whose Retry
 * receives it once there is room (and shows it again while there is none) and whose Cancel drops it.
 */
@RunWith(RobolectricTestRunner.class)
public class FileNotificationsTest {

    private static final MediaType JPEG = new MediaType("image/jpeg");

    @Test
    public void incomingFilesAreAnnouncedAndAcceptedFromTheirNotifications() throws Exception {
        AppDriver.openMainScreen("+351912345678");
        ShadowNotificationManager shown = shadowOf((NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE));
        ConversationAPI conversation = COMLibApp.comLibInstance().apis().conversation();
        File store = AppDriver.app().getExternalFilesDir(null);
        // ShadowStatFs counts 4,096-byte blocks, so 100 available blocks report 409,600 bytes
        // free; the 1,000-byte photo fits, and its notification is titled with the sender's
        // number.
        ShadowStatFs.registerStats(store, 100, 100, 100);
        URI ana = new URI.Builder("tel:+351910000001", "").build();
        FileTransferInfo photo = conversation.injectIncomingFileTransfer(ana, "photo.jpg", JPEG, new byte[1000]);
        assertTrue(AppDriver.waitFor(() -> find(shown, "+351910000001") != null));
        Notification file = find(shown, "+351910000001");
        assertEquals("+351910000001 sent you a file", String.valueOf(file.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals("Accept", String.valueOf(file.actions[0].title));
        // Sending the Accept action's PendingIntent must move the photo to the transferred state.
        file.actions[0].actionIntent.send();
        assertTrue(AppDriver.waitFor(() -> state(ana, photo) == FileTransferInfo.State.FT_STATE_TRANSFERRED));

        String lowStorage = AppDriver.app().getString(R.string.dialog_filetransfer_low_storage_space_title);
        // 500,000 bytes is more than the 409,600 free, so this transfer gets the low-storage
        // notification instead of an Accept.
        FileTransferInfo video = conversation.injectIncomingFileTransfer(ana, "video.mp4", JPEG, new byte[500_000]);
        assertTrue(AppDriver.waitFor(() -> find(shown, lowStorage) != null));
        assertEquals("Retry", String.valueOf(find(shown, lowStorage).actions[0].title));
        // Retrying with the same space must leave the video pending accept, and the low-storage
        // notification must still be findable, as used next.
        find(shown, lowStorage).actions[0].actionIntent.send();
        AppDriver.idle(500);
        assertEquals(FileTransferInfo.State.FT_STATE_PENDING_ACCEPT, state(ana, video));
        // 1,000 blocks is 4,096,000 bytes, enough for the 500,000-byte video, so this Retry must
        // complete it and clear the notification.
        ShadowStatFs.registerStats(store, 1000, 1000, 1000);
        find(shown, lowStorage).actions[0].actionIntent.send();
        assertTrue(AppDriver.waitFor(() -> state(ana, video) == FileTransferInfo.State.FT_STATE_TRANSFERRED
                && find(shown, lowStorage) == null));

        // 5,000,000 bytes is more than the 4,096,000 now free, so the low-storage notification
        // comes back for this file.
        FileTransferInfo movie = conversation.injectIncomingFileTransfer(ana, "movie.mp4", JPEG, new byte[5_000_000]);
        assertTrue(AppDriver.waitFor(() -> find(shown, lowStorage) != null));
        assertEquals("Cancel", String.valueOf(find(shown, lowStorage).actions[1].title));
        // actions[1] is Cancel, which must remove the notification.
        find(shown, lowStorage).actions[1].actionIntent.send();
        assertTrue(AppDriver.waitFor(() -> find(shown, lowStorage) == null));
        // After cancelling, 10,000 blocks (40,960,000 bytes) is room enough, yet the movie must
        // stay pending accept with no notification shown again.
        ShadowStatFs.registerStats(store, 10_000, 10_000, 10_000);
        AppDriver.idle(500);
        assertEquals(FileTransferInfo.State.FT_STATE_PENDING_ACCEPT, state(ana, movie));
        assertNull(find(shown, lowStorage));
    }

    private static FileTransferInfo.State state(URI peer, FileTransferInfo transfer) {
        // A one-element array lets the history callback set the state; null is returned if no
        // entry carries this transfer's id.
        FileTransferInfo.State[] state = {null};
        COMLibApp.comLibCoreInstance().apis().history().loadChat(entries -> entries.forEach(entry -> {
            Object data = ((HistoryEntryData) entry).getData();
            if (data instanceof FileTransferInfo && ((FileTransferInfo) data).getId() == transfer.getId()) {
                state[0] = ((FileTransferInfo) data).getState();
            }
        }), peer, null, true);
        return state[0];
    }

    private static Notification find(ShadowNotificationManager shown, String title) {
        for (Notification notification : shown.getAllNotifications()) {
            // contentEquals compares the notification's CharSequence title by its characters, so a
            // styled title matches as well as a plain String.
            if (title.contentEquals(notification.extras.getCharSequence(Notification.EXTRA_TITLE))) {
                return notification;
            }
        }
        return null;
    }
}

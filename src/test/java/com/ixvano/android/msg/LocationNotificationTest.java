/*
 * Checks notifications for incoming locations through the shadow NotificationManager. A message
 * from a third peer creates its row, which is then blocked through the action mode. Four locations
 * are injected, and the notifications are counted and read for title and text. One notification's
 * content intent must open that peer's chat. With that chat on screen, only the other peer's next
 * location may be notified.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConversationAPI;
import com.ixvano.android.msg.blacklist.BlackListManager;
import com.ixvano.android.msg.chats.ui.SingleChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * A location shared by a peer posts its notification, one per conversation (the next location of
 * the same peer replaces it); tapping it opens the chat with the peer. A blocked peer's location is
 * not notified, nor is one received in the chat on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationNotificationTest {

    @Test
    public void incomingLocationsPostNotificationsThatOpenTheChat() throws Exception {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        NotificationManager notifications = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager shown = shadowOf(notifications);
        ConversationAPI conversation = COMLibApp.comLibInstance().apis().conversation();
        // A peer blocked from the chat list: its location is not notified.
        AppDriver.receiveMessage("tel:+351910000003", "From Rui");
        RecyclerView chats = main.get().findViewById(R.id.lv_chats);
        // The first message posts one notification of its own; the row must show before it can be
        // long-pressed.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(chats).contains("From Rui") && shown.size() == 1));
        AppDriver.longPressRow(chats, "From Rui");
        AppDriver.tapActionModeItem(main.get(), R.id.action_block);
        assertTrue(AppDriver.waitFor(() -> BlackListManager.getInstance().isBlocked(uri("tel:+351910000003"))));
        // The message's notification is cleared so that the count below holds only location
        // notifications.
        notifications.cancelAll();
        // Four locations give two notifications: none for the blocked peer, one for 002, and one
        // for 001, whose second location replaces its first.
        conversation.injectIncomingLocation(uri("tel:+351910000003"), 38.71, -9.13, 10f, "Chiado", "Lisboa");
        // The location has no name or address, but it is still notified.
        conversation.injectIncomingLocation(uri("tel:+351910000001"), 38.72, -9.14, 10f, null, null);
        conversation.injectIncomingLocation(uri("tel:+351910000002"), 41.15, -8.61, 10f, "Ribeira", "Porto");
        conversation.injectIncomingLocation(uri("tel:+351910000001"), 38.70, -9.20, 10f, "Belem", "Lisboa");
        assertTrue(AppDriver.waitFor(() -> titles(shown).contains("+351910000001") && titles(shown).contains("+351910000002")));
        assertEquals(2, shown.size());
        Notification ana = null;
        for (Notification notification : shown.getAllNotifications()) {
            String title = String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
            // Each text must be the title followed by " shared a location".
            assertEquals(title + " shared a location", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
            // Keeps the notification whose title is peer 001's number, which is tapped below.
            ana = title.equals("+351910000001") ? notification : ana;
        }

        AppDriver.skipStartedActivities();
        ana.contentIntent.send();
        ActivityController<SingleChatActivity> chat = Robolectric.buildActivity(SingleChatActivity.class,
                AppDriver.nextStarted(SingleChatActivity.class)).setup();
        AppDriver.idle(500);
        String title = String.valueOf(((Toolbar) chat.get().findViewById(R.id.toolbar)).getTitle());
        // Only digits are compared, since the toolbar may format the number.
        assertTrue(title, title.replaceAll("[^0-9]", "").contains("910000001"));

        // The peer's next location comes in while its chat is on screen: no notification.
        notifications.cancelAll();
        // Peer 001's chat is on screen, so only 002's location is notified and the titles hold
        // that single line.
        conversation.injectIncomingLocation(uri("tel:+351910000001"), 38.69, -9.21, 10f, "Jeronimos", "Lisboa");
        conversation.injectIncomingLocation(uri("tel:+351910000002"), 41.14, -8.62, 10f, "Bolhao", "Porto");
        assertTrue(AppDriver.waitFor(() -> titles(shown).contains("+351910000002")));
        assertEquals("+351910000002\n", titles(shown));
    }

    /**
     * Joins every notification's title, each followed by '\n', including the last.
     */
    private static String titles(ShadowNotificationManager shown) {
        StringBuilder titles = new StringBuilder();
        for (Notification notification : shown.getAllNotifications()) {
            titles.append(notification.extras.getCharSequence(Notification.EXTRA_TITLE)).append('\n');
        }
        return titles.toString();
    }

    private static URI uri(String address) {
        return new URI.Builder(address, "").build();
    }
}

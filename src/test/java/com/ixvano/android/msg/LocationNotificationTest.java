package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.appcompat.widget.Toolbar;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConversationAPI;
import com.ixvano.android.msg.chats.ui.SingleChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * A location shared by a peer posts its notification, one per conversation (the next location of
 * the same peer replaces it); tapping it opens the chat with the peer.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationNotificationTest {

    @Test
    public void incomingLocationsPostNotificationsThatOpenTheChat() throws Exception {
        AppDriver.openMainScreen("+351912345678");
        ShadowNotificationManager shown = shadowOf((NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE));
        ConversationAPI conversation = COMLibApp.comLibInstance().apis().conversation();
        conversation.injectIncomingLocation(uri("tel:+351910000001"), 38.72, -9.14, 10f, null, null);
        conversation.injectIncomingLocation(uri("tel:+351910000002"), 41.15, -8.61, 10f, "Ribeira", "Porto");
        conversation.injectIncomingLocation(uri("tel:+351910000001"), 38.70, -9.20, 10f, "Belem", "Lisboa");
        assertTrue(AppDriver.waitFor(() -> shown.size() == 2));
        Notification ana = null;
        for (Notification notification : shown.getAllNotifications()) {
            String title = String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
            assertEquals(title + " shared a location", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
            ana = title.equals("+351910000001") ? notification : ana;
        }

        AppDriver.skipStartedActivities();
        ana.contentIntent.send();
        ActivityController<SingleChatActivity> chat = Robolectric.buildActivity(SingleChatActivity.class,
                AppDriver.nextStarted(SingleChatActivity.class)).setup();
        AppDriver.idle(500);
        String title = String.valueOf(((Toolbar) chat.get().findViewById(R.id.toolbar)).getTitle());
        assertTrue(title, title.replaceAll("[^0-9]", "").contains("910000001"));
    }

    private static URI uri(String address) {
        return new URI.Builder(address, "").build();
    }
}

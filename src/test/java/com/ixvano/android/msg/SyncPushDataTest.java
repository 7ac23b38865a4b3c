package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.service.notification.StatusBarNotification;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConversationAPI;
import com.google.firebase.messaging.RemoteMessage;
import com.ixvano.android.msg.db.WmcDatabase;
import com.ixvano.android.msg.notifications.NotificationBroadcastReceiver;
import com.ixvano.android.msg.push.PushMessagingService;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import localweb.PushAckServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import unnamed.ConfigManager;
import unnamed.PushNotificationInfo;

/**
 * Received pushes are stored until the engine has synced the messages they announce (those of an
 * earlier run once the account registers); "mark as read" on a push notification waits for that
 * sync, then marks the conversation read. A push that carries its message (here a group chat's) shows
 * its notification once the configured ack server has its ack, and is then synced without its message
 * (once the pushes before it are). A one-to-one push's notification is titled with its sender; its
 * message takes its place while it shows, and is not notified once the user dismissed it.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncPushDataTest {

    private static final String PEER = "tel:+351910000001";

    @Test
    public void pushesAreStoredUntilTheirMessagesAreSyncedAndMarkAsReadWaitsForThem() throws Exception {
        // A push that an earlier run stored; its message comes once the account registers.
        WmcDatabase.getInstance().getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO SYNC_PUSH_DATA VALUES ('m0', '{\"messageId\":\"m0\"}', 0, 1)");
        AppDriver.provision("+351910000009");

        PushMessagingService service = Robolectric.buildService(PushMessagingService.class).create().get();
        service.onMessageReceived(push("m1").build());
        service.onMessageReceived(push("m2").build());
        // A push without a message id is not stored.
        service.onMessageReceived(new RemoteMessage.Builder("push@fcm.googleapis.com").addData("peer", PEER).build());
        assertEquals("m0:0,m1:0,m2:0", stored());

        Intent markAsRead = new Intent("push_notification_mark_as_read").setClass(AppDriver.app(), NotificationBroadcastReceiver.class)
                .putExtra("extra_push_notification_info", new PushNotificationInfo(PEER, false));
        AppDriver.app().sendBroadcast(markAsRead);
        AppDriver.idle(300);

        URI peer = new URI.Builder(PEER, "").build();
        ConversationAPI conversation = COMLibApp.comLibInstance().apis().conversation();
        conversation.injectIncomingMessage(peer, "Hi", null, "m1");
        conversation.injectIncomingMessage(peer, "Hello", null, "m0");
        AppDriver.idle(300);
        assertEquals("m0:1,m1:1,m2:0", stored());
        assertEquals(2, unread(peer));

        conversation.injectIncomingMessage(peer, "Are you there?", null, "m2");
        assertTrue(AppDriver.waitFor(() -> unread(peer) == 0));
        assertEquals("m0:1,m1:1,m2:1", stored());

        String acks = PushAckServer.start();
        AppDriver.app().getSharedPreferences("comlib_configuration", Context.MODE_PRIVATE).edit()
                .putString("/application/serviceproviderext/pushnotifications/ackurl", acks)
                .putString("/application/serviceproviderext/pushnotifications/port", "" + new URL(acks).getPort()).commit();
        ConfigManager.INSTANCE.reload();
        PushAckServer.sent("m3");
        service.onMessageReceived(push("m4").build()); // still waited for while m3 comes, acked
        service.onMessageReceived(new RemoteMessage.Builder("push@fcm.googleapis.com").addData("messageId", "m3")
                .addData("peer", PEER).addData("sender", PEER).addData("conversationId", "sip:climbing@example.com")
                .addData("title", "Climbing").addData("message", "See you at 9").addData("pnVersion", "3").build());
        NotificationManager notifications = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppDriver.waitFor(() -> Shadows.shadowOf(notifications).getAllNotifications().stream().anyMatch(
                n -> "Climbing".contentEquals(n.extras.getCharSequence(Notification.EXTRA_TITLE))
                        && "+351910000001: See you at 9".contentEquals(n.extras.getCharSequence(Notification.EXTRA_TEXT)))));
        assertEquals("[m3 {\"pnVersion\":\"3\",\"processed\":false}]", PushAckServer.acks().toString());
        assertEquals("m0:1,m1:1,m2:1,m3:0,m4:0", stored());
        conversation.injectIncomingMessage(peer, "Later", null, "m4");
        assertTrue(AppDriver.waitFor(() -> stored().equals("m0:1,m1:1,m2:1,m3:1,m4:1")));

        // A one-to-one push shows its sender and text; its message takes its place while it shows, and
        // is not notified again once the user dismissed it.
        service.onMessageReceived(push("m5").addData("message", "Coffee?").build());
        assertTrue(AppDriver.waitFor(() -> shown(notifications, "Coffee?").equals("[6 +351910000001]")));
        conversation.injectIncomingMessage(peer, "Coffee?", null, "m5");
        assertTrue(AppDriver.waitFor(() -> shown(notifications, "Coffee?").equals("[5 +351910000001]")));
        service.onMessageReceived(new RemoteMessage.Builder("push@fcm.googleapis.com").addData("messageId", "m6")
                .addData("peer", "tel:+351910000002").addData("message", "Lunch?").build());
        assertTrue(AppDriver.waitFor(() -> shown(notifications, "Lunch?").equals("[6 +351910000002]")));
        for (StatusBarNotification lunch : notifications.getActiveNotifications()) {
            if ("6".equals(lunch.getTag())) {
                notifications.cancel(lunch.getTag(), lunch.getId()); // swiped away
            }
        }
        conversation.injectIncomingMessage(new URI.Builder("tel:+351910000002", "").build(), "Lunch?", null, "m6");
        AppDriver.receiveMessage(PEER, "Anyone?");
        assertTrue(AppDriver.waitFor(() -> shown(notifications, "Anyone?").equals("[5 +351910000001]")));
        assertEquals("[]", shown(notifications, "Lunch?"));
    }

    /** The tag (type) and title of the notifications shown with [text]. */
    private static String shown(NotificationManager notifications, String text) {
        List<String> shown = new ArrayList<>();
        for (StatusBarNotification notification : notifications.getActiveNotifications()) {
            if (text.contentEquals(notification.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT))) {
                shown.add(notification.getTag() + " " + notification.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE));
            }
        }
        return shown.toString();
    }

    private static RemoteMessage.Builder push(String messageId) {
        return new RemoteMessage.Builder("push@fcm.googleapis.com").addData("messageId", messageId).addData("peer", PEER);
    }

    private static int unread(URI peer) {
        return COMLibApp.comLibCoreInstance().apis().history().getURIEntryTypeUnreadCount(peer, 1);
    }

    private static String stored() {
        StringBuilder rows = new StringBuilder();
        try (Cursor cursor = WmcDatabase.getInstance().getOpenHelper().getReadableDatabase()
                .query("SELECT syncId, wasSynced FROM SYNC_PUSH_DATA ORDER BY syncId")) {
            while (cursor.moveToNext()) {
                rows.append(rows.length() == 0 ? "" : ",").append(cursor.getString(0)).append(':').append(cursor.getInt(1));
            }
        }
        return rows.toString();
    }
}

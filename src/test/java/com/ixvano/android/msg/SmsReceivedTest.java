/*
 * Makes the app the default SMS app on the shadow RoleManager and grants it the SMS permissions.
 * It then broadcasts SMS_DELIVER carrying one 3gpp PDU built by JunkSmsTest.pdu. The received text
 * must appear in the chat list, and again in the chat opened from that row.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.role.RoleManager;
import android.content.Intent;
import android.provider.Telephony;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.chats.ui.SingleChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** With the app as the default SMS app, a delivered SMS shows in its sender's conversation. */
@RunWith(RobolectricTestRunner.class)
public class SmsReceivedTest {

    @Test
    public void aDeliveredSmsShowsInItsConversation() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        RoleManager roles = AppDriver.app().getSystemService(RoleManager.class);
        // A role must be available on the shadow before it can be held.
        shadowOf(roles).addAvailableRole(RoleManager.ROLE_SMS);
        shadowOf(roles).addHeldRole(RoleManager.ROLE_SMS);
        // Grants READ_SMS, SEND_SMS and RECEIVE_SMS on the application's shadow.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS,
                Manifest.permission.RECEIVE_SMS);
        // The extras follow the system's delivery broadcast: an array of PDUs under "pdus" and
        // their encoding under "format".
        AppDriver.app().sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION)
                .putExtra("pdus", new Object[] {JunkSmsTest.pdu("351911111111", "See you at noon")})
                .putExtra("format", "3gpp"));

        RecyclerView chats = main.get().findViewById(R.id.lv_chats);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(chats).contains("See you at noon")));
        AppDriver.skipStartedActivities();
        // The row is found by its text rather than by position.
        AppDriver.clickableText(chats, "See you at noon").performClick();
        Intent started = AppDriver.nextStarted(SingleChatActivity.class);
        ActivityController<SingleChatActivity> chat = Robolectric.buildActivity(SingleChatActivity.class, started).setup();
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(chat.get().findViewById(R.id.chat_messages_list)).contains("See you at noon")));
    }
}

package com.ixvano.android.msg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.URI;
import com.google.android.material.tabs.TabLayout;
import com.ixvano.android.msg.chats.ui.SingleChatActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * SMS latching, as chosen in Settings: with "On" an SMS from the peer of the open RCS chat latches
 * the chat to SMS (its subtitle reads SMS, a text and a notification's reply go by SMS) and the peer's next chat message ends it; with "Ask" the
 * chat asks, and Yes with "Don't ask again" latches it and keeps "On", which the Settings row shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsLatchingTest {

    @Test
    public void anSmsFromThePeerOfTheOpenRcsChatLatchesItAsSet() throws Exception {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        TabLayout tabs = main.get().findViewById(R.id.tab_nav_tabs);
        tabs.getTabAt(3).select();
        AppDriver.idle(300);
        View settings = main.get().findViewById(R.id.rv_settings);
        AppDriver.readyForSms(settings);
        choose(settings, 1);

        tabs.getTabAt(0).select();
        AppDriver.receiveMessage("tel:+351911111111", "Hi by chat");
        RecyclerView chats = main.get().findViewById(R.id.lv_chats);
        assertTrue(AppDriver.waitFor(() -> chats.getChildCount() == 1));
        AppDriver.skipStartedActivities();
        chats.getChildAt(0).performClick();
        ActivityController<SingleChatActivity> chat = Robolectric.buildActivity(SingleChatActivity.class,
                AppDriver.nextStarted(SingleChatActivity.class)).setup();
        Toolbar toolbar = chat.get().findViewById(R.id.toolbar);
        assertTrue(AppDriver.waitFor(() -> "Chat".contentEquals(toolbar.getSubtitle())));
        receiveSms("Now by SMS");
        assertTrue(AppDriver.waitFor(() -> "SMS".contentEquals(toolbar.getSubtitle())));
        ((EditText) chat.get().findViewById(R.id.input_message)).setText("Got it");
        chat.get().findViewById(R.id.chat_input_form_send).performClick();
        URI peer = new URI.Builder("tel:+351911111111", "").build();
        assertTrue(AppDriver.waitFor(() -> ServiceLostSmsTest.sent(peer).equals(Arrays.asList("Got it by SMS"))));
        // The chat away, a reply from the notification of the peer's next SMS goes by SMS too.
        chat.pause();
        ShadowNotificationManager shown = shadowOf((NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE));
        receiveSms("Still there?");
        assertTrue(AppDriver.waitFor(() -> NotificationActionsTest.find(shown, "+351911111111") != null));
        NotificationActionsTest.reply(NotificationActionsTest.find(shown, "+351911111111"), "Yes");
        assertTrue(AppDriver.waitFor(() -> ServiceLostSmsTest.sent(peer).size() == 2 && ServiceLostSmsTest.sent(peer).contains("Yes by SMS")));
        chat.resume();
        AppDriver.receiveMessage("tel:+351911111111", "Back on chat");
        assertTrue(AppDriver.waitFor(() -> "Chat".contentEquals(toolbar.getSubtitle())));

        chat.pause();
        choose(settings, 2);
        chat.resume();
        receiveSms("SMS again");
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        View question = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppDriver.clickableText(question, chat.get().getString(R.string.chat_dialog_not_ask_again)).performClick();
        AppDriver.dialogButton(chat.get().getString(R.string.dialog_yes)).performClick();
        assertTrue(AppDriver.waitFor(() -> "SMS".contentEquals(toolbar.getSubtitle())));
        // The answer is kept where the Settings row reads it: the row now shows On.
        View messages = SettingsTabTest.openGroup(settings, "Messages");
        AppDriver.clickableText(messages, "SMS latching");
        assertTrue(AppDriver.texts(messages), AppDriver.texts(messages).contains("SMS latching\nOn\n"));
    }

    /** Picks the choice at [index] of the "SMS latching" row of Settings → Messages. */
    private static void choose(View settings, int index) {
        View messages = SettingsTabTest.openGroup(settings, "Messages");
        AppDriver.clickableText(messages, "SMS latching").performClick();
        AppDriver.idle(300);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_wmc_options)).getChildAt(index).performClick();
        AppDriver.idle(300);
        SettingsTabTest.lastGroup.pause().stop().destroy();
    }

    /** An SMS from the peer arrives (the system delivers it to the app). */
    private static void receiveSms(String text) {
        AppDriver.app().sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION)
                .putExtra("pdus", new Object[] {JunkSmsTest.pdu("351911111111", text)})
                .putExtra("format", "3gpp"));
    }
}

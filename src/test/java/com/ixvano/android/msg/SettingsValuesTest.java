package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.URI;
import com.google.android.material.tabs.TabLayout;
import com.ixvano.android.msg.chats.ui.BroadcastActivity;
import com.ixvano.android.msg.chats.ui.composer.GroupChatComposerActivity;
import com.ixvano.android.msg.notifications.NotificationChannels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * A switch and a list of the settings change their settings for the code that reads them: with
 * "ask before marking chats as read" off the chat list marks a chat read without asking; the video
 * quality picked (not the one of a dialog left without a pick) is the engine's floor; with SMS to
 * MMS conversion "On" a broadcast to SMS recipients starts without asking, and with "Revoke messages"
 * on "Wait" its undelivered text is not asked about; a new notification sound is the messages'
 * channel's sound, and vibration switched on its vibration. A row whose enabled
 * criterion does not hold (roaming MMS retrieval with auto-retrieve off) shows disabled.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsValuesTest {

    private static final String ANA = "tel:+351910000001";

    @Test
    public void aSwitchAndAListChangeTheSettingsTheAppReads() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        AppDriver.receiveMessage(ANA, "From Ana");
        TabLayout tabs = main.get().findViewById(R.id.tab_nav_tabs);
        tabs.getTabAt(3).select();
        AppDriver.idle(300);
        View list = main.get().findViewById(R.id.rv_settings);

        View messages = SettingsTabTest.openGroup(list, "Messages");
        String ask = "Ask before marking chats as read";
        assertTrue(((CompoundButton) AppDriver.clickableText(messages, ask).findViewById(R.id.k4_setting_switch)).isChecked());
        AppDriver.clickableText(messages, ask).performClick();
        AppDriver.idle(300);
        assertFalse(((CompoundButton) AppDriver.clickableText(messages, ask).findViewById(R.id.k4_setting_switch)).isChecked());
        // Auto-retrieve MMS off: the roaming row follows it, shown disabled, and a tap does not change it.
        String roaming = "Auto-retrieve MMS while roaming";
        assertTrue(AppDriver.clickableText(messages, roaming).isEnabled());
        AppDriver.clickableText(messages, "Auto-retrieve MMS").performClick();
        AppDriver.idle(300);
        View roamingRow = AppDriver.clickableText(messages, roaming);
        assertFalse(roamingRow.isEnabled());
        boolean roamingOn = ((CompoundButton) roamingRow.findViewById(R.id.k4_setting_switch)).isChecked();
        roamingRow.performClick();
        AppDriver.idle(300);
        assertEquals(roamingOn, ((CompoundButton) AppDriver.clickableText(messages, roaming).findViewById(R.id.k4_setting_switch)).isChecked());
        // The SMS to MMS choices are named; "On" converts (a broadcast below starts without asking).
        pick(messages, "Convert long SMS to MMS", "Ask every time", "On");
        // The revoke choices are named too; with "Wait" a broadcast's undelivered text waits without asking (below).
        pick(messages, "Revoke messages", "Send as SMS", "Wait");

        // A new notification sound is the sound of the messages' channel, which shows Ana's message.
        View notifications = SettingsTabTest.openGroup(list, "Notifications");
        AppDriver.clickableText(notifications, "Notification sound").performClick();
        Activity sounds = SettingsTabTest.lastGroup.get();
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        shadowOf(sounds).receiveResult(shadowOf(sounds).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        AppDriver.idle(300);
        AppDriver.dialogButton("Continue").performClick();
        NotificationManager manager = (NotificationManager) sounds.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppDriver.waitFor(() -> tone.equals(NotificationChannels.findChannel(manager, NotificationChannels.MESSAGES).getSound())));
        // Vibrate switched off and on again: the messages' channel vibrates.
        AppDriver.clickableText(notifications, "Vibrate").performClick();
        AppDriver.idle(300);
        AppDriver.clickableText(notifications, "Vibrate").performClick();
        assertTrue(AppDriver.waitFor(() -> NotificationChannels.findChannel(manager, NotificationChannels.MESSAGES).shouldVibrate()));

        View calls = SettingsTabTest.openGroup(list, "Calls");
        AppDriver.clickableText(calls, "Video quality").performClick();
        AppDriver.idle(300);
        ShadowDialog.getLatestDialog().cancel();
        AppDriver.idle(300);
        assertNull(COMLibApp.comLibCoreInstance().mediaConfig().getMinVideoCallQuality(1));
        AppDriver.clickableText(calls, "Video quality").performClick();
        AppDriver.idle(300);
        AppDriver.clickableText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "High").performClick();
        AppDriver.idle(300);
        assertEquals(Integer.valueOf(3), COMLibApp.comLibCoreInstance().mediaConfig().getMinVideoCallQuality(1));

        tabs.getTabAt(0).select();
        AppDriver.idle(300);
        RecyclerView chats = main.get().findViewById(R.id.lv_chats);
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(chats, "From Ana") != null));
        AppDriver.longPressRow(chats, "From Ana");
        AppDriver.tapActionModeItem(main.get(), R.id.action_mark_as_read);
        URI ana = new URI.Builder(ANA, "").build();
        assertTrue(AppDriver.waitFor(() -> COMLibApp.comLibCoreInstance().apis().history().getURIEntryTypeUnreadCount(ana, 0) == 0));

        // A broadcast to two SMS recipients: converted as set, it opens without asking.
        Intent pick = AppDriver.openNewBroadcast(main.get());
        ActivityController<GroupChatComposerActivity> composer = Robolectric.buildActivity(GroupChatComposerActivity.class, pick).setup();
        EditText recipient = composer.get().findViewById(R.id.composer_chip_input);
        Menu menu = ((Toolbar) composer.get().findViewById(R.id.toolbar)).getMenu();
        for (String number : new String[] {"+351910000001", "+351910000002"}) {
            recipient.setText(number);
            recipient.onEditorAction(EditorInfo.IME_ACTION_DONE);
            AppDriver.idle(300);
        }
        assertTrue(AppDriver.waitFor(() -> menu.findItem(R.id.action_done).isEnabled()));
        menu.performIdentifierAction(R.id.action_done, 0);
        shadowOf(main.get()).receiveResult(pick, Activity.RESULT_OK, shadowOf(composer.get()).getResultIntent());
        Intent open = AppDriver.nextStarted(BroadcastActivity.class);
        ActivityController<BroadcastActivity> chat = Robolectric.buildActivity(BroadcastActivity.class, open).setup();
        URI broadcast = (URI) open.getSerializableExtra("com.ixvano.android.msg.intent.extra.PHONE_NUMBER");
        ((EditText) chat.get().findViewById(R.id.input_message)).setText("Dinner at 8");
        chat.get().findViewById(R.id.chat_input_form_send).performClick();
        int[] sent = new int[1];
        assertTrue(AppDriver.waitFor(() -> {
            COMLibApp.comLibCoreInstance().apis().history().loadChat(entries -> entries.forEach(entry -> {
                if (((HistoryEntryData) entry).getData() instanceof GroupChatMessage) {
                    sent[0] = ((GroupChatMessage) ((HistoryEntryData) entry).getData()).getId();
                }
            }), broadcast, null, true);
            return sent[0] != 0;
        }));
        COMLibApp.comLibInstance().apis().broadcast().injectMessageUndelivered(broadcast, sent[0], new URI.Builder("tel:+351910000002", "").build());
        AppDriver.idle(1000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the choices of the list row {@code row}, which name one {@code named}, and picks {@code choice}. */
    private static void pick(View rows, String row, String named, String choice) {
        AppDriver.clickableText(rows, row).performClick();
        AppDriver.idle(300);
        View choices = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(AppDriver.texts(choices), AppDriver.text(choices, named));
        AppDriver.clickableText(choices, choice).performClick();
        AppDriver.idle(300);
    }
}

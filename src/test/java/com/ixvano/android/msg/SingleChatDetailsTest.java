/*
 * Runs through the single chat's details screen. A peer capability is injected and a message from
 * that peer is received. The test opens the chat, then its details, then acts on the details rows
 * one after another: mute, the tones submenu, add participants and export. Each result is checked
 * where it is kept rather than only on screen: MuteManagers for the mute and RingtoneUtils for the
 * per-contact tone. It also checks the started group composer intent and the exported zip, read
 * back through the content resolver.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Capabilities;
import com.dortatra.wcl.Feature;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.UserAgentDefines;
import com.ixvano.android.msg.chats.ui.chatdetails.SingleChatDetailsActivity;
import com.ixvano.android.msg.chats.ui.chatdetails.SubmenuActivity;
import com.ixvano.android.msg.chats.ui.composer.GroupChatComposerActivity;

import java.util.Collections;
import java.util.Scanner;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import unnamed.MuteManagers;
import unnamed.RingtoneUtils;

/**
 * The chat's toolbar opens its details: the chat is muted there, an alert sound picked in the tones
 * submenu is kept for the chat (a cancelled pick keeps none), adding participants starts a group
 * with this contact in the group composer, and
 * exporting the chat offers a zip holding its messages for sharing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SingleChatDetailsTest {

    private static final String PEER = "tel:+351910000001";

    @Test
    public void theChatDetailsMuteSetTheAlertSoundAndExport() throws Exception {
        // Kept as a controller, while the tests below use only its activity.
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        URI peer = new URI.Builder(PEER, "").build();
        // The peer has the chat service, so a group can be started with it.
        COMLibApp.comLibInstance().apis().capability().injectCapabilities(new Capabilities(peer,
                UserAgentDefines.UAStatusCode.UA_SC_OK, Collections.singletonMap(new Feature("CPMSESSION"), true), null));
        AppDriver.receiveMessage(PEER, "Are you there?");
        RecyclerView chats = main.get().findViewById(R.id.lv_chats);
        // Opens the chat from the list's single row.
        Activity chat = AppDriver.openOnlyChat(chats);
        ((Toolbar) chat.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_view_chat_details, 0);
        Activity details = Robolectric.buildActivity(SingleChatDetailsActivity.class, AppDriver.nextStarted(SingleChatDetailsActivity.class)).setup().get();
        AppDriver.idle(500);
        View screen = details.getWindow().getDecorView();

        // The mute is applied asynchronously, so the manager is polled until it reports the peer
        // as muted.
        AppDriver.clickableText(screen, details.getString(R.string.action_mute)).performClick();
        assertTrue(AppDriver.waitFor(() -> MuteManagers.get().isMuted(peer)));

        // The tones submenu: the alert sound row opens the ringtone picker.
        AppDriver.clickableText(screen, details.getString(R.string.chat_details_set_tones)).performClick();
        // Kept as a controller so the submenu can be torn down once the tones checks are done.
        ActivityController<SubmenuActivity> tones = Robolectric.buildActivity(SubmenuActivity.class, AppDriver.nextStarted(SubmenuActivity.class)).setup();
        AppDriver.idle(300);
        View alertSound = AppDriver.clickableText(tones.get().getWindow().getDecorView(), details.getString(R.string.setting_global_alert_sound_title));
        // The shadow is taken before the click so that the picker started for a result can be read
        // from it.
        ShadowActivity shadow = shadowOf(tones.get());
        alertSound.performClick();
        // The picker's intent is taken from the submenu activity, because the submenu started it
        // for a result.
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        // A cancelled pick with no data must leave the contact with no ringtone stored.
        shadow.receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        // Checks the ringtone for the peer that the cancelled pick left, which must be null.
        assertNull(RingtoneUtils.getContactRingtoneUri(details, peer));
        alertSound.performClick();
        picker = shadow.getNextStartedActivityForResult();
        // Any parseable URI will do, because the stored value is compared with equals.
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        // The picked tone is returned under EXTRA_RINGTONE_PICKED_URI, as the system picker does.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        assertTrue(AppDriver.waitFor(() -> tone.equals(RingtoneUtils.getContactRingtoneUri(details, peer))));
        // Destroys the submenu so that later clicks go to the details screen.
        tones.pause().stop().destroy();

        // Add participants: the group composer opens with this contact picked.
        AppDriver.skipStartedActivities();
        AppDriver.clickableText(screen, details.getString(R.string.group_chat_details_add_participants)).performClick();
        Intent group = AppDriver.nextStarted(GroupChatComposerActivity.class);
        // The intent must carry creation mode 2. The default of 0 makes a missing extra fail.
        assertEquals(2, group.getIntExtra("com.ixvano.android.msg.intent.extra.EXTRA_GROUP_CHAT_CREATION_MODE", 0));
        Activity composer = Robolectric.buildActivity(GroupChatComposerActivity.class, group).setup().get();
        // The composer shows the peer's number once it has loaded, proving the contact was
        // preselected.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(composer.getWindow().getDecorView()).contains("+351910000001")));

        // Export: the zip offered for sharing holds the messages.
        AppDriver.skipStartedActivities();
        AppDriver.clickableText(screen, details.getString(R.string.chat_export_conversation)).performClick();
        Intent[] chooser = new Intent[1];
        assertTrue(AppDriver.waitFor(() -> (chooser[0] = shadowOf(AppDriver.app()).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        // The chooser wraps the real ACTION_SEND in EXTRA_INTENT.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content scheme means the zip is served through a provider and must be opened with the
        // content resolver.
        assertEquals("content", stream.getScheme());
        try (ZipInputStream zip = new ZipInputStream(AppDriver.app().getContentResolver().openInputStream(stream))) {
            // Moves to the first entry, so reads return that entry's data only.
            zip.getNextEntry();
            // The "\\A" delimiter makes next() return everything up to the end of the entry. It
            // throws NoSuchElementException if the entry is empty.
            String text = new Scanner(zip).useDelimiter("\\A").next();
            assertTrue(text, text.contains("Are you there?"));
        }
    }
}

/*
 * Checks that a name saved for a group participant in the app's contact editor, with the network
 * address book as the source, is used wherever that number later appears. It creates a group,
 * opens its details and the participant's "Open contact", and saves a name in the editor. It then
 * waits until the app's own contact lookup returns that name. A one-to-one message from the
 * participant must then show the name in the chat list, in a notification's title and in the
 * opened chat's toolbar.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.ixvano.android.msg.chats.ui.GroupChatActivity;
import com.ixvano.android.msg.chats.ui.SingleChatActivity;
import com.ixvano.android.msg.chats.ui.chatdetails.GroupChatDetailsActivity;
import com.ixvano.android.msg.contacts.editor.ui.ContactEditorActivity;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ConfigManager;
import unnamed.ContactUtils;

/**
 * With the network address book as the contacts' source (NAB mode 1), a group participant saved
 * under a name in the app's contact editor is shown under that name in the chat list and in the
 * chat's toolbar, and its notification, once a message from them arrives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ContactNamesTest {
    /**
     * The participant's number, used both in the group and as the sender of the later one-to-one
     * message.
     */
    private static final String RUI = "+351910000001";

    @Test
    public void aContactSavedInTheAppsEditorShowsUnderItsName() {
        // Set before the main screen opens, so the mode is in place when the app starts.
        ConfigManager.INSTANCE.setValue("/wcl/nab/mode", 1);
        Activity main = AppDriver.openMainScreen("+351912345678").get();
        GroupChatAPI groups = COMLibApp.comLibInstance().apis().groupChat();
        // A one-element array lets the callback store the group info; the next line reads it
        // straight away.
        GroupChatInfo[] group = new GroupChatInfo[1];
        groups.startGroupChat(info -> group[0] = info, GroupChatInfo.GroupChatType.GC_TYPE_RCS, Set.of("tel:" + RUI), "Team".getBytes(), null);
        // A message from the participant is what lists the group under "Team".
        groups.injectIncomingGroupChatMessage(group[0].getUri(), new URI.Builder("tel:" + RUI, "").build(), "Hello");
        RecyclerView chats = main.findViewById(R.id.lv_chats);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(chats).contains("Team")));
        AppDriver.skipStartedActivities();
        AppDriver.clickableText(chats, "Team").performClick();
        Activity chat = Robolectric.buildActivity(GroupChatActivity.class, AppDriver.nextStarted(GroupChatActivity.class)).setup().get();
        AppDriver.idle(500);
        ((Toolbar) chat.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_view_group_chat_details, 0);
        Activity details = Robolectric.buildActivity(GroupChatDetailsActivity.class,
                AppDriver.nextStarted(GroupChatDetailsActivity.class)).setup().get();
        View screen = details.getWindow().getDecorView();
        // The participant's row must be drawn before it is tapped.
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(screen, RUI) != null));
        AppDriver.clickableText(screen, RUI).performClick();
        // Lets the participant dialog appear before its "Open contact" entry is looked up.
        AppDriver.idle(300);
        AppDriver.clickableText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                details.getString(R.string.k4_participant_open_contact)).performClick();
        Activity editor = Robolectric.buildActivity(ContactEditorActivity.class, AppDriver.nextStarted(ContactEditorActivity.class)).setup().get();
        // The form is read by child position: name at index 1, the save control at index 4.
        ViewGroup form = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("Rui Lopes");
        form.getChildAt(4).performClick();
        // One contact in the address book means the save went through.
        assertTrue(AppDriver.waitFor(() -> COMLibApp.comLibInstance().apis().nab().getContactCount() == 1));
        // The app's contacts take the saved name in (their cache reloads) before the message comes.
        assertTrue(AppDriver.waitFor(() -> "Rui Lopes".equals(ContactUtils.getDisplayName(new URI.Builder("tel:" + RUI, "").build()))));

        // A one-to-one message from the participant, not a group message, so the list gets a new
        // row named after the contact.
        AppDriver.receiveMessage("tel:" + RUI, "Are you coming?");
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(chats).contains("Rui Lopes")));
        // Every posted notification is searched, since the group message may already have posted
        // another one.
        assertTrue(AppDriver.waitFor(() -> shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().stream().anyMatch(n -> "Rui Lopes".contentEquals(n.extras.getCharSequence(Notification.EXTRA_TITLE)))));
        // Clears earlier started activities so nextStarted returns the chat opened by this click.
        AppDriver.skipStartedActivities();
        AppDriver.clickableText(chats, "Rui Lopes").performClick();
        Activity single = Robolectric.buildActivity(SingleChatActivity.class, AppDriver.nextStarted(SingleChatActivity.class)).setup().get();
        AppDriver.idle(500);
        // The toolbar title is the saved name, not the number.
        assertEquals("Rui Lopes", String.valueOf(((Toolbar) single.findViewById(R.id.toolbar)).getTitle()));
    }
}

/*
 * Walks a group participant who is not a contact through the app's contact editor while the
 * network address book is the contacts' source. It creates a group, injects a message so the group
 * is listed, and opens the group chat and then its details. From the participant's row,
 * openContact opens the editor twice: a save with both fields cleared must add no contact, and a
 * save with a name must add one. The stored contact then gets a second number through NABAPI. Its
 * profile's Edit reopens the editor, and the renamed save must reach the address book and the
 * resumed profile with both numbers kept. The editor's form is read by child position: title
 * toolbar, name, number, e-mail, then the save control.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.NABContact;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.dortatra.wcl.api.NABAPI;
import com.ixvano.android.msg.chats.ui.GroupChatActivity;
import com.ixvano.android.msg.chats.ui.chatdetails.GroupChatDetailsActivity;
import com.ixvano.android.msg.contacts.editor.ui.ContactEditorActivity;
import com.ixvano.android.msg.contacts.profile.ui.ContactProfileActivity;

import java.util.Collections;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ActivityUtils;
import unnamed.ConfigManager;

/**
 * With the network address book as the contacts' source (NAB mode 1), a group participant who is
 * no contact opens the app's contact editor ("Add to contacts", its fields with hints) with the
 * number and no name: saved empty it adds nothing, saved with a name it adds the contact, whose
 * profile's Edit opens the editor with it, and the new name saved there shows in the profile; its
 * second number, which the form does not show, is kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ContactEditorTest {
    /**
     * The group participant's number, also prefilled in the editor's number field.
     */
    private static final String RUI = "+351910000001";
    /**
     * Added only later, as the contact's second number, which the editor's form never shows.
     */
    private static final String OTHER = "+351910000003";

    @Test
    public void aParticipantIsAddedInTheAppsEditorAndEditedFromItsProfile() {
        // Set before the main screen opens, so the mode is in place when the app starts.
        ConfigManager.INSTANCE.setValue("/wcl/nab/mode", 1);
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        GroupChatAPI groups = COMLibApp.comLibInstance().apis().groupChat();
        // A one-element array lets the callback lambdas store the group info; the next line reads
        // it straight away.
        GroupChatInfo[] group = new GroupChatInfo[1];
        groups.startGroupChat(info -> group[0] = info, GroupChatInfo.GroupChatType.GC_TYPE_RCS, Set.of("tel:" + RUI), "Team".getBytes(), null);
        // Makes the own user an admin, and stores the info returned by the callback in place of
        // the old one.
        groups.setAdmins(info -> group[0] = info, group[0].getUri(), Collections.singleton(ActivityUtils.getOwnUri()));
        // A message from the participant puts "Team" in the chat list for the click below.
        groups.injectIncomingGroupChatMessage(group[0].getUri(), new URI.Builder("tel:" + RUI, "").build(), "Hello");
        RecyclerView chats = main.get().findViewById(R.id.lv_chats);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(chats).contains("Team")));
        AppDriver.skipStartedActivities();
        AppDriver.clickableText(chats, "Team").performClick();
        Activity chat = Robolectric.buildActivity(GroupChatActivity.class, AppDriver.nextStarted(GroupChatActivity.class)).setup().get();
        AppDriver.idle(500);
        ((Toolbar) chat.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_view_group_chat_details, 0);
        Activity details = Robolectric.buildActivity(GroupChatDetailsActivity.class,
                AppDriver.nextStarted(GroupChatDetailsActivity.class)).setup().get();
        View screen = details.getWindow().getDecorView();
        // The participant's row must be drawn before openStarted taps it.
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(screen, RUI) != null));
        NABAPI nab = COMLibApp.comLibInstance().apis().nab();

        // Saved with nothing in it, the editor adds nothing.
        ViewGroup form = openContact(details, RUI, ContactEditorActivity.class);
        // The editor's title says it is adding, not editing, for a number with no contact.
        assertEquals(details.getString(R.string.menu_action_add_to_contacts), String.valueOf(((Toolbar) form.getChildAt(0)).getTitle()));
        assertEquals("Name, Phone number, E-mail", ((EditText) form.getChildAt(1)).getHint() + ", "
                + ((EditText) form.getChildAt(2)).getHint() + ", " + ((EditText) form.getChildAt(3)).getHint());
        assertEquals("", ((EditText) form.getChildAt(1)).getText().toString());
        assertEquals(RUI, ((EditText) form.getChildAt(2)).getText().toString());
        ((EditText) form.getChildAt(2)).setText("");
        form.getChildAt(4).performClick();
        AppDriver.idle(300);
        // A fixed idle followed by a zero count: waiting for a change cannot prove that nothing
        // was added.
        assertEquals(0, nab.getContactCount());

        // Reopened from the same row, the form again has the number prefilled; only a name is
        // added.
        form = openContact(details, RUI, ContactEditorActivity.class);
        ((EditText) form.getChildAt(1)).setText("Rui Lopes");
        form.getChildAt(4).performClick();
        assertTrue(AppDriver.waitFor(() -> nab.getContactCount() == 1));

        // Now a contact, with a second number: its profile opens, and Edit opens the editor with it.
        NABContact stored = nab.getContactList().get(0);
        // The second number is written directly in the address book; the empty callback ignores
        // the update's outcome.
        stored.setPhoneNumbers(java.util.List.of(RUI, OTHER));
        nab.updateContact((ok, id, contact) -> { }, stored);
        ActivityController<ContactProfileActivity> profile = Robolectric.buildActivity(ContactProfileActivity.class,
                openStarted(details, RUI, ContactProfileActivity.class)).setup();
        View profileScreen = profile.get().getWindow().getDecorView();
        // The profile may space out the number, so spaces are removed before the check;
        // OTHER.substring(4) drops "+351" and leaves "910000003".
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(profileScreen).contains("Rui Lopes\n")
                && AppDriver.texts(profileScreen).replace(" ", "").contains(OTHER.substring(4))));
        ((Toolbar) profile.get().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_edit, 0);
        // The profile is paused while the editor is in front and resumed after the save; the name
        // check below then expects the new name on the resumed profile.
        profile.pause();
        // The same root lookup as openContact: the form is the first child of the content view.
        form = (ViewGroup) ((ViewGroup) Robolectric.buildActivity(ContactEditorActivity.class,
                AppDriver.nextStarted(ContactEditorActivity.class)).setup().get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Rui Lopes", ((EditText) form.getChildAt(1)).getText().toString());
        assertEquals(RUI, ((EditText) form.getChildAt(2)).getText().toString());
        ((EditText) form.getChildAt(1)).setText("Rui Lopes Silva");
        form.getChildAt(4).performClick();
        // The new name is polled in the address book before the profile is checked.
        assertTrue(AppDriver.waitFor(() -> "Rui Lopes Silva".equals(nab.getContactList().get(0).getDisplayName())));
        profile.resume();
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(profileScreen).contains("Rui Lopes Silva\n")));
        // Still one contact: editing updated the stored contact rather than adding another.
        assertEquals(1, nab.getContactCount());
        // The form shows the first number only; the other one is kept.
        assertEquals(java.util.List.of(RUI, OTHER), nab.getContactList().get(0).getPhoneNumbers());
    }

    /** Taps the participant [number]'s row, then "Open contact": the screen [type] is started. */
    private static Intent openStarted(Activity details, String number, Class<? extends Activity> type) {
        // Requires the details screen to show the number. Its row opens a dialog, and the idle
        // lets that dialog appear before its "Open contact" entry is found.
        AppDriver.clickableText(details.getWindow().getDecorView(), number).performClick();
        AppDriver.idle(300);
        AppDriver.clickableText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                details.getString(R.string.k4_participant_open_contact)).performClick();
        return AppDriver.nextStarted(type);
    }

    /**
     * Builds a ContactEditorActivity from the intent started through openStarted and returns its
     * form root, whose children the test reads by index.
     */
    private static ViewGroup openContact(Activity details, String number, Class<? extends Activity> type) {
        Activity editor = Robolectric.buildActivity(ContactEditorActivity.class, openStarted(details, number, type)).setup().get();
        return (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
    }
}

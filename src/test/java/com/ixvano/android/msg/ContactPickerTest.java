/*
 * Checks the app's contact picker in two modes. Reached from a group's "add participants", it
 * lists the test address book and filters by search, showing its empty view when nothing matches.
 * Two contacts picked across searches and confirmed are returned to the details screen through the
 * activity-result path, and both must join the group. The same picker in address-book mode is
 * opened with an intent from IntentCreator, and a tapped contact must start the profile with that
 * contact's id.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.ixvano.android.msg.chats.ui.GroupChatActivity;
import com.ixvano.android.msg.chats.ui.chatdetails.GroupChatDetailsActivity;
import com.ixvano.android.msg.contacts.list.ui.ContactPickerActivity;
import com.ixvano.android.msg.contacts.profile.ui.ContactProfileActivity;

import java.util.Collections;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import unnamed.ActionType;
import unnamed.ActivityUtils;
import unnamed.ContactOptions;
import unnamed.IntentCreator;

/**
 * A group's "add participants" opens the app's contact picker: the address book's contacts, found
 * by a search (one that matches none says so), two picked and confirmed join the group. The list
 * in address-book mode (which no screen opens: the app's own intent does) opens a tapped contact's
 * profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ContactPickerTest {

    @Test
    public void addParticipantsPicksContactsFoundByNameInTheAppsList() {
        // Installs the test address book whose NAME and NAME2 contacts the picker lists.
        AddressBook.install();
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        GroupChatAPI groups = COMLibApp.comLibInstance().apis().groupChat();
        GroupChatInfo[] group = new GroupChatInfo[1];
        groups.startGroupChat(info -> group[0] = info, GroupChatInfo.GroupChatType.GC_TYPE_RCS,
                Set.of("tel:+351910000001"), "Team".getBytes(), null);
        URI uri = group[0].getUri();
        // Makes the own user an admin, and stores the info returned by the callback in place of
        // the old one.
        groups.setAdmins(info -> group[0] = info, uri, Collections.singleton(ActivityUtils.getOwnUri()));
        // A message from the participant puts "Team" in the chat list for the click below.
        groups.injectIncomingGroupChatMessage(uri, new URI.Builder("tel:+351910000001", "").build(), "Who else?");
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
        String add = details.getString(R.string.group_chat_details_add_participants);
        // Waits for the add-participants entry before the shadow captures what it starts.
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(screen, add) != null));

        // The shadow captures the for-result start and later delivers the picker's result back to
        // the details screen.
        ShadowActivity shadow = shadowOf(details);
        AppDriver.clickableText(screen, add).performClick();
        // Add participants starts the picker for a result, so the intent is taken from the
        // for-result queue.
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        assertEquals(ContactPickerActivity.class.getName(), asked.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(ContactPickerActivity.class, asked.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_contacts_list);
        // Waits until the address book is loaded and NAME2 is listed.
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(list, AddressBook.NAME2) != null));
        EditText search = picker.findViewById(R.id.et_contact_picker_search);
        // A search matching no contact shows the empty view.
        search.setText("Zoe");
        AppDriver.idle(200);
        assertTrue(picker.findViewById(R.id.tv_contacts_list_empty).isShown());
        // "bru" narrows the list so NAME is gone while NAME2 stays tappable.
        search.setText("bru");
        AppDriver.idle(200);
        assertNull(AppDriver.text(list, AddressBook.NAME));
        AppDriver.clickableText(list, AddressBook.NAME2).performClick();
        // Clearing the search brings NAME back; the final participant check expects both picks, so
        // NAME2's selection must survive the search change.
        search.setText("");
        AppDriver.idle(200);
        AppDriver.clickableText(list, AddressBook.NAME).performClick();
        // The action button confirms the picks and finishes the picker with its result set.
        picker.findViewById(R.id.fab_contacts_list_action).performClick();
        assertTrue(picker.isFinishing());

        // Hands the picker's result code and intent to the details screen as its activity result;
        // this is what starts adding the participants.
        shadow.receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The participant set is matched as a string, so only the numbers' digits are checked, not
        // their URI form.
        assertTrue(AppDriver.waitFor(() -> String.valueOf(groups.getGroupChatInfo(uri).getParticipants()).contains("910000004")
                && String.valueOf(groups.getGroupChatInfo(uri).getParticipants()).contains("910000006")));

        ContactOptions addressBook = new ContactOptions.Builder().build();
        // Address-book mode is set on the options after build(), and the intent comes from
        // IntentCreator because no screen opens this mode.
        addressBook.actionType = ActionType.ADDRESS_BOOK;
        Activity contacts = Robolectric.buildActivity(ContactPickerActivity.class, IntentCreator.INSTANCE.createContactPickerIntent(
                (FragmentActivity) details, addressBook, false)).setup().get();
        RecyclerView rows = contacts.findViewById(R.id.rv_contacts_list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(rows, AddressBook.NAME) != null));
        AppDriver.clickableText(rows, AddressBook.NAME).performClick();
        // The tapped contact's profile gets its id as a long extra; the -1 default makes a missing
        // extra fail the check.
        assertEquals(4L, AppDriver.nextStarted(ContactProfileActivity.class).getLongExtra("com.ixvano.android.msg.intent.extra.CONTACT_ID", -1));
    }
}

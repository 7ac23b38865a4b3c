/*
 * Creates a group chat through the composer from the chat tab's button. Two peers are first given
 * chat capabilities in the engine, and an address-book contact (ana) is blocked before being
 * tapped. The composer hands off to NewGroupChatActivity for a result: Done without a subject is
 * cancelled, and Done with one finishes it. The result's group URI is checked against the engine's
 * subject, participants and admins. Handing that result back to the composer starts the group
 * chat, whose details must offer the make-admin option for ana.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Capabilities;
import com.dortatra.wcl.Feature;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.UserAgentDefines;
import com.ixvano.android.msg.blacklist.BlackListManager;
import com.ixvano.android.msg.chats.ui.GroupChatActivity;
import com.ixvano.android.msg.chats.ui.chatdetails.GroupChatDetailsActivity;
import com.ixvano.android.msg.chats.ui.NewGroupChatActivity;
import com.ixvano.android.msg.chats.ui.composer.GroupChatComposerActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.BlackListManagerImpl;

/**
 * The chat tab's "New group chat": participants picked from the address book (a blocked one is
 * unblocked) and typed, Done, a subject (Done without one asks first), Done: the group is created
 * in the engine, with its creator as admin, and opened.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatComposerTest {
    /**
     * The extra under which the new-group screen's result carries the group URI.
     */
    private static final String EXTRA_GROUP_URI = "com.ixvano.android.msg.intent.extra.GROUP_CHAT_INFO_URI";

    @Test
    public void twoParticipantsAndASubjectMakeTheGroupChatThatOpens() {
        // The contact whose NAME and NUMBER are used below; ana's URI is built from that NUMBER,
        // so tapping the contact adds that URI.
        AddressBook.install();
        URI ana = new URI.Builder("tel:" + AddressBook.NUMBER, "").build();
        URI bruno = new URI.Builder("tel:+351910000005", "").build();
        // Capabilities are injected before the composer opens, so they are present when each
        // participant is added.
        for (URI peer : new URI[] {ana, bruno}) {
            COMLibApp.comLibInstance().apis().capability().injectCapabilities(new Capabilities(peer,
                    UserAgentDefines.UAStatusCode.UA_SC_OK, Map.of(new Feature("RCSIM"), true), null));
        }
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        ViewGroup fab = main.get().findViewById(R.id.fab_container);
        // Earlier launches are set aside so that nextStarted reads the composer launched from the
        // FAB.
        AppDriver.skipStartedActivities();
        // The FAB container's second child is tapped before the "New group chat" text is searched
        // for inside the container.
        fab.getChildAt(1).performClick();
        AppDriver.clickableText(fab, "New group chat").performClick();
        ActivityController<GroupChatComposerActivity> composer = Robolectric.buildActivity(GroupChatComposerActivity.class,
                AppDriver.nextStarted(GroupChatComposerActivity.class)).setup();

        RecyclerView contacts = composer.get().findViewById(R.id.rv_contacts_list);
        // The contact's name in the list shows the address book has loaded before blocking and
        // tapping.
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(contacts, AddressBook.NAME) != null));
        // She is blocked: the tap unblocks her and picks her.
        BlackListManagerImpl blocked = (BlackListManagerImpl) BlackListManager.getInstance();
        // Blocking comes after the list loads and is confirmed by polling, so the tap meets her
        // already blocked.
        blocked.block(null, ana);
        assertTrue(AppDriver.waitFor(() -> blocked.isBlocked(ana)));
        AppDriver.clickableText(contacts, AddressBook.NAME).performClick();
        assertTrue(AppDriver.waitFor(() -> !blocked.isBlocked(ana)));
        EditText participant = composer.get().findViewById(R.id.composer_chip_input);
        participant.setText("+351910000005");
        // IME_ACTION_DONE on the chip input, as from the keyboard, turns the typed number into the
        // second participant.
        participant.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Both can chat: the toolbar offers a group chat (not a group MMS) once their capabilities are in.
        Toolbar composerBar = composer.get().findViewById(R.id.toolbar);
        Menu composerMenu = composerBar.getMenu();
        // contentEquals compares the string with the toolbar's CharSequence title by content. Done
        // must also be enabled before it is used.
        assertTrue(AppDriver.waitFor(() -> composer.get().getString(R.string.chat_start_new_group_chat).contentEquals(composerBar.getTitle())
                && composerMenu.findItem(R.id.action_done).isEnabled()));
        // Done in the composer does not create the group: it starts the new-group screen for a
        // result. That launch intent is kept as setup for the result handed back later.
        composerMenu.performIdentifierAction(R.id.action_done, 0);
        Intent setup = AppDriver.nextStarted(NewGroupChatActivity.class);

        ActivityController<NewGroupChatActivity> newGroup = Robolectric.buildActivity(NewGroupChatActivity.class, setup).setup();
        Menu newGroupMenu = ((Toolbar) newGroup.get().findViewById(R.id.toolbar)).getMenu();
        // Done with no subject asks first; cancelled, nothing is created.
        newGroupMenu.performIdentifierAction(R.id.action_done, 0);
        // The missing-subject question is cancelled, and the screen must stay open.
        AppDriver.dialogButton(newGroup.get().getString(R.string.dialog_cancel)).performClick();
        AppDriver.idle(300);
        assertFalse(newGroup.get().isFinishing());
        ((EditText) newGroup.get().findViewById(R.id.ed_group_chat_subject)).setText("Weekend trip");
        // With the subject set, Done creates the group and finishes the screen.
        newGroupMenu.performIdentifierAction(R.id.action_done, 0);
        assertTrue(AppDriver.waitFor(() -> newGroup.get().isFinishing()));

        // The group's URI is read from the result intent, so the engine lookup uses the exact
        // group that was made.
        Intent result = shadowOf(newGroup.get()).getResultIntent();
        URI group = (URI) result.getSerializableExtra(EXTRA_GROUP_URI);
        GroupChatInfo info = COMLibApp.comLibInstance().apis().groupChat().getGroupChatInfo(group);
        assertNotNull(info);
        assertEquals("Weekend trip", info.getSubject());
        // Exactly two participants, ana and bruno, are expected; the creator's own URI is not
        // counted among them.
        assertEquals(2, info.getParticipants().size());
        assertTrue(info.getParticipants().containsAll(List.of(ana, bruno)));
        // Its creator, the user, is its admin.
        assertEquals(List.of(new URI.Builder("tel:+351912345678", "").build()), info.getAdmins());

        // The result is handed back to the composer as the system would do. This is what makes it
        // start the group chat.
        shadowOf(composer.get()).receiveResult(setup, Activity.RESULT_OK, result);
        Intent chat = AppDriver.nextStarted(GroupChatActivity.class);
        // The group chat is started with the group URI under the PHONE_NUMBER extra, the same URI
        // the result carried.
        assertEquals(group, chat.getSerializableExtra("com.ixvano.android.msg.intent.extra.PHONE_NUMBER"));
        ActivityController<GroupChatActivity> groupChat = Robolectric.buildActivity(GroupChatActivity.class, chat).setup();
        Toolbar chatBar = groupChat.get().findViewById(R.id.toolbar);
        // The subject becomes the chat's toolbar title.
        assertTrue(AppDriver.waitFor(() -> "Weekend trip".contentEquals(chatBar.getTitle())));
        // As its admin, the user is offered to manage a participant from the group's details.
        chatBar.getMenu().performIdentifierAction(R.id.action_view_group_chat_details, 0);
        Activity details = Robolectric.buildActivity(GroupChatDetailsActivity.class,
                AppDriver.nextStarted(GroupChatDetailsActivity.class)).setup().get();
        // The details list ana by her contact name, so the row is found by NAME rather than by
        // number.
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(details.getWindow().getDecorView(), AddressBook.NAME) != null));
        AppDriver.clickableText(details.getWindow().getDecorView(), AddressBook.NAME).performClick();
        AppDriver.idle(300);
        // Only the latest dialog is searched, so it must be the one the row tap just opened.
        assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(details.getString(R.string.k4_participant_make_admin)));
    }
}

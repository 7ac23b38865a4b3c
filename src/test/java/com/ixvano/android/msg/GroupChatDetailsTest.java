/*
 * Makes an RCS group with two participants and subject "Team" directly through the engine, and
 * makes the user its only admin. The details screen is then built from IntentCreator's intent
 * rather than through the chat. The test removes a participant through the row dialog and adds one
 * by handing a contact picker result back by hand. It then leaves the group, cancelling once. Each
 * step is checked both in the screen's texts and in the engine's group info.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.ixvano.android.msg.chats.ui.chatdetails.GroupChatDetailsActivity;
import com.ixvano.android.msg.contacts.list.ui.ContactPickerActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ActivityUtils;
import unnamed.CallGroupManager;
import unnamed.IntentCreator;

/**
 * A group chat's details, opened with the intent the group chat's toolbar opens them with (that
 * opener is the group chat screen's own test): the admin removes a participant, adds the one the
 * contact picker returns, and leaves the group (a cancelled leave keeps it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class GroupChatDetailsTest {

    @Test
    public void theAdminRemovesAndAddsParticipantsAndLeaves() {
        Activity home = AppDriver.openMainScreen("+351912345678").get();
        GroupChatAPI groups = COMLibApp.comLibInstance().apis().groupChat();
        // A one-element array lets the callbacks store the engine's GroupChatInfo, since a lambda
        // may only capture effectively final locals.
        GroupChatInfo[] group = new GroupChatInfo[1];
        // The URI is read right after this call, so the callback must already have run; if it has
        // not, group[0] is null and the next line throws. The subject is passed as the bytes of
        // "Team".
        groups.startGroupChat(info -> group[0] = info, GroupChatInfo.GroupChatType.GC_TYPE_RCS,
                Set.of("tel:+351910000001", "tel:+351910000002"), "Team".getBytes(), null);
        URI uri = group[0].getUri();
        // The callback replaces group[0] with the updated info, so the details are built from the
        // group whose only admin is the user.
        groups.setAdmins(info -> group[0] = info, uri, Collections.singleton(ActivityUtils.getOwnUri()));
        // createGroupChatDetailsIntent takes a FragmentActivity, so the home activity is cast.
        Activity details = Robolectric.buildActivity(GroupChatDetailsActivity.class, IntentCreator.INSTANCE.createGroupChatDetailsIntent(
                (FragmentActivity) home, CallGroupManager.getInstance().getCallGroup(group[0]), 3, 0)).setup().get();
        View screen = details.getWindow().getDecorView();
        // The row for the second number must be bound before it is tapped.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(screen).contains("+351910000002")));

        AppDriver.clickableText(screen, "+351910000002").performClick();
        AppDriver.idle(300);
        AppDriver.clickableText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), details.getString(R.string.k4_participant_remove)).performClick();
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(screen).contains("+351910000002")));
        // Only the digits are searched in the printed participant list, so the check does not
        // depend on how a URI prints its scheme or prefix.
        assertFalse(String.valueOf(groups.getGroupChatInfo(uri).getParticipants()).contains("910000002"));

        // The contact picker returns the picked number.
        ShadowActivity shadow = shadowOf(details);
        AppDriver.clickableText(screen, details.getString(R.string.group_chat_details_add_participants)).performClick();
        // The picker is only launched, never built; its intent is taken so a result can be
        // delivered for it.
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(ContactPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // Uri.fromParts gives the tel: URI of the picked number, wrapped in the ArrayList that
        // createContactPickerResultIntent takes.
        ArrayList<Uri> picked = new ArrayList<>(Collections.singletonList(Uri.fromParts("tel", "+351910000003", null)));
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, IntentCreator.INSTANCE.createContactPickerResultIntent(null, picked));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(screen).contains("+351910000003")));
        assertTrue(String.valueOf(groups.getGroupChatInfo(uri).getParticipants()).contains("910000003"));

        // The leave item is found once and tapped twice, and each tap opens its own confirmation.
        View leave = AppDriver.clickableText(screen, details.getString(R.string.group_chat_leave_group));
        leave.performClick();
        AppDriver.idle(300);
        AppDriver.dialogButton(details.getString(R.string.dialog_cancel)).performClick();
        AppDriver.idle(300);
        // After the cancelled leave the engine still knows the group.
        assertNotNull(groups.getGroupChatInfo(uri));
        leave.performClick();
        AppDriver.idle(300);
        AppDriver.dialogButton(details.getString(R.string.group_chat_leave)).performClick();
        // Confirming the leave removes the group from the engine, so getGroupChatInfo returns null
        // for its URI.
        assertTrue(AppDriver.waitFor(() -> groups.getGroupChatInfo(uri) == null));
    }
}

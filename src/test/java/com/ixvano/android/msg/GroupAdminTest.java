/*
 * Builds a group in the engine from an injected invite. The user and ana are set as admins, and an
 * incoming message gives the group a row in the chat list. The group chat and then its details are
 * built by hand from the intents they start. The pick helper taps a participant row and then an
 * option in the dialog that opens, and admins reads the engine's admin set after each step. The
 * steps must run in order, because each expected admin set follows from the one before.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.ixvano.android.msg.chats.ui.GroupChatActivity;
import com.ixvano.android.msg.chats.ui.chatdetails.GroupChatDetailsActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ActivityUtils;

/**
 * An admin of a group opens its details from the group chat's toolbar and manages the other
 * participants' roles: makes one an admin, takes the role from another, and passes it on (once
 * answering No to the confirmation).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class GroupAdminTest {

    @Test
    public void anAdminGivesAndTakesTheAdminRole() {
        Activity home = AppDriver.openMainScreen("+351912345678").get();
        GroupChatAPI groups = COMLibApp.comLibInstance().apis().groupChat();
        URI ana = new URI.Builder("tel:+351910000001", "").build();
        URI rui = new URI.Builder("tel:+351910000002", "").build();
        // The invite comes from ana and names rui as the other participant.
        GroupChatInfo group = groups.injectGroupChatInvite(ana, "Climbing", Arrays.asList(rui));
        // The callback is ignored; the admins are read back later through getGroupChatInfo. Making
        // the user an admin is what lets the details screen offer role changes.
        groups.setAdmins(info -> { }, group.getUri(), new HashSet<>(Arrays.asList(ana, ActivityUtils.getOwnUri())));
        // The message gives the group its chat-list row, which is found below by its subject.
        groups.injectIncomingGroupChatMessage(group.getUri(), ana, "You are admin now");
        RecyclerView chats = home.findViewById(R.id.lv_chats);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(chats).contains("Climbing")));
        // Earlier launches are set aside so that nextStarted reads the intent of the tap that
        // follows.
        AppDriver.skipStartedActivities();
        AppDriver.clickableText(chats, "Climbing").performClick();
        Activity chat = Robolectric.buildActivity(GroupChatActivity.class, AppDriver.nextStarted(GroupChatActivity.class)).setup().get();
        Toolbar bar = chat.findViewById(R.id.toolbar);
        // The title matching the subject shows the chat has loaded before its toolbar menu is
        // used.
        assertTrue(AppDriver.waitFor(() -> "Climbing".equals(String.valueOf(bar.getTitle()))));
        bar.getMenu().performIdentifierAction(R.id.action_view_group_chat_details, 0);
        Activity details = Robolectric.buildActivity(GroupChatDetailsActivity.class,
                AppDriver.nextStarted(GroupChatDetailsActivity.class)).setup().get();
        View screen = details.getWindow().getDecorView();
        // Waiting for rui's number ensures the participant rows are bound before the first pick.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(screen).contains("+351910000002")));

        // For example, the admins go from {ana, user} to {ana, user, rui}, and then to {user, rui}
        // once ana's role is removed.
        pick(details, "+351910000002", R.string.k4_participant_make_admin);
        assertTrue(AppDriver.waitFor(() -> admins(groups, group).contains(rui)));
        pick(details, "+351910000001", R.string.k4_participant_remove_admin);
        assertTrue(AppDriver.waitFor(() -> !admins(groups, group).contains(ana)));
        // Passing the role asks first: No keeps the admins, Yes leaves the role to that participant alone.
        pick(details, "+351910000001", R.string.group_chat_pass_admin_role);
        AppDriver.dialogButton(details.getString(R.string.dialog_no)).performClick();
        AppDriver.idle(300);
        // After No the set must be exactly the user and rui, as before the question.
        assertEquals(new HashSet<>(Arrays.asList(ActivityUtils.getOwnUri(), rui)), admins(groups, group));
        pick(details, "+351910000001", R.string.group_chat_pass_admin_role);
        AppDriver.dialogButton(details.getString(R.string.dialog_yes)).performClick();
        // After Yes, the user and rui lose the role too, and ana is the only admin.
        assertTrue(AppDriver.waitFor(() -> admins(groups, group).equals(Set.of(ana))));
    }

    /**
     * The option is looked up in the latest dialog, so the row tap must have opened it within the
     * pause. The second pause gives a confirmation or an engine update time to appear.
     */
    private static void pick(Activity details, String participant, int action) {
        AppDriver.clickableText(details.getWindow().getDecorView(), participant).performClick();
        AppDriver.idle(300);
        AppDriver.clickableText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), details.getString(action)).performClick();
        AppDriver.idle(300);
    }

    /**
     * Copying into a HashSet makes equals and contains ignore order.
     */
    private static Set<URI> admins(GroupChatAPI groups, GroupChatInfo group) {
        return new HashSet<>(groups.getGroupChatInfo(group.getUri()).getAdmins());
    }
}

/*
 * Checks two ways into LocationActivity. An incoming location is injected, and its chat row and
 * then its message bubble are clicked. The started intent must carry LocationParams in mode 3 with
 * the received place, and the screen shows its no-map view. A group chat is then started, its
 * details screen is built from IntentCreator, and the "show us on map" text is clicked; the intent
 * must hold mode 4 and the group's URI.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.ixvano.android.msg.chats.ui.SingleChatActivity;
import com.ixvano.android.msg.chats.ui.chatdetails.GroupChatDetailsActivity;
import com.ixvano.android.msg.location.ui.LocationActivity;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.CallGroupManager;
import unnamed.IntentCreator;
import unnamed.LocationParams;

/**
 * A location received in a chat shows as a bubble, which opens it on the location screen (the
 * received place, mode 3); a group's details show its participants on the location screen (mode 4).
 * The map itself cannot draw on this host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class LocationMapsTest {

    private static final String PEER = "tel:+351910000001";

    @Test
    public void aReceivedLocationAndAGroupOpenTheLocationScreen() {
        FragmentActivity home = AppDriver.openMainScreen("+351912345678").get();
        RecyclerView chats = home.findViewById(R.id.lv_chats);
        COMLibApp.comLibInstance().apis().conversation().injectIncomingLocation(new URI.Builder(PEER, "").build(),
                38.6916, -9.2160, 10f, "Belem Tower", "Av. Brasilia, Lisboa");
        // The incoming location creates the only chat row, which is clicked once it shows.
        assertTrue(AppDriver.waitFor(() -> chats.getChildCount() == 1));
        AppDriver.skipStartedActivities();
        chats.getChildAt(0).performClick();
        Activity chat = Robolectric.buildActivity(SingleChatActivity.class, AppDriver.nextStarted(SingleChatActivity.class)).setup().get();
        RecyclerView messages = chat.findViewById(R.id.chat_messages_list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(messages, "Belem Tower") != null));
        // The found view is the label; the loop climbs its parents up to the list's direct child,
        // the whole bubble row, which is the view clicked.
        View bubble = AppDriver.text(messages, "Belem Tower");
        while (bubble.getParent() != messages) {
            bubble = (View) bubble.getParent();
        }
        bubble.performClick();
        Intent place = AppDriver.nextStarted(LocationActivity.class);
        LocationParams shown = place.getParcelableExtra("DISPLAY_EXTRA");
        assertTrue(shown.isMode(3));
        assertEquals("Belem Tower", shown.receivedAddress.getName());
        // A delta of 0 demands the exact latitude that was injected.
        assertEquals(38.6916, shown.receivedAddress.getLatitude(), 0);
        Activity placeScreen = Robolectric.buildActivity(LocationActivity.class, place).setup().get();
        // The map cannot draw on this host, so the screen shows its no-map view.
        assertTrue(placeScreen.findViewById(R.id.location_no_map_available).isShown());

        // A group's details: its participants on the map.
        GroupChatAPI groups = COMLibApp.comLibInstance().apis().groupChat();
        // A one-element array lets the callback store the info; group[0] is read right after, so
        // the callback must have run by then.
        GroupChatInfo[] group = new GroupChatInfo[1];
        groups.startGroupChat(info -> group[0] = info, GroupChatInfo.GroupChatType.GC_TYPE_RCS,
                Set.of("tel:+351910000001", "tel:+351910000002"), "Team".getBytes(), null);
        Activity details = Robolectric.buildActivity(GroupChatDetailsActivity.class, IntentCreator.INSTANCE.createGroupChatDetailsIntent(
                home, CallGroupManager.getInstance().getCallGroup(group[0]), 3, 0)).setup().get();
        View screen = details.getWindow().getDecorView();
        // The details screen loads asynchronously, so the test waits for the text, then clicks the
        // clickable view that holds it.
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(screen, details.getString(R.string.group_chat_show_us_on_map)) != null));
        AppDriver.skipStartedActivities();
        AppDriver.clickableText(screen, details.getString(R.string.group_chat_show_us_on_map)).performClick();
        Intent map = AppDriver.nextStarted(LocationActivity.class);
        LocationParams members = map.getParcelableExtra("DISPLAY_EXTRA");
        assertTrue(members.isMode(4));
        assertEquals(group[0].getUri(), members.groupUri);
        // Building the map screen checks that it sets up from this intent without failing.
        Robolectric.buildActivity(LocationActivity.class, map).setup();
    }
}

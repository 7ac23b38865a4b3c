package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.ixvano.android.msg.chats.ui.GroupChatActivity;
import com.ixvano.android.msg.chats.ui.SingleChatActivity;
import com.ixvano.android.msg.location.ui.LocationActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The location button of a chat opens the location screen. The map cannot draw on this host (no
 * Google Play services): the screen shows that, and what its send would answer (the location,
 * or a place) is given back to the chat, which sends it through the engine and shows it. A screen left
 * without a pick sends nothing. A group chat shows the locations sent and received in it at once. The chat
 * list rows show the last place of each chat (its address when it has no name). A chat opened to push the
 * location (another app asks so) opens the location screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatLocationTest {

    private static final String PEER = "tel:+351910000001";

    @Test
    public void aLocationPickedForAChatIsSentInIt() {
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        RecyclerView chats = AppDriver.openMainScreen("+351912345678").get().findViewById(R.id.lv_chats);
        AppDriver.receiveMessage(PEER, "Where are you?");
        Activity chat = AppDriver.openOnlyChat(chats);

        ShadowActivity.IntentForResult asked = openLocationScreen(chat);
        Activity location = Robolectric.buildActivity(LocationActivity.class, asked.intent).setup().get();
        AppDriver.idle(500);
        assertTrue(location.findViewById(R.id.location_no_map_available).isShown());
        shadowOf(chat).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        AppDriver.idle(300);
        assertEquals(0, sent().size());

        shadowOf(chat).receiveResult(openLocationScreen(chat).intent, Activity.RESULT_OK, picked(0, "My location"));
        shadowOf(chat).receiveResult(openLocationScreen(chat).intent, Activity.RESULT_OK, picked(1, "Belem Tower"));
        assertTrue(AppDriver.waitFor(() -> sent().size() == 2));
        assertTrue(sent().toString(), sent().get(1).getLatitude() == 38.6916);
        // The chat shows the sent place at once.
        RecyclerView messages = chat.findViewById(R.id.chat_messages_list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(messages, "Belem Tower") != null));
        // Opened to push the user's location (as another app asks), the chat opens the location screen.
        Intent push = new Intent(chat.getIntent()).setAction("com.ixvano.android.msg.intent.action.START_GEO_LOCATION_PUSH");
        Activity pushed = Robolectric.buildActivity(SingleChatActivity.class, push).setup().get();
        ShadowActivity.IntentForResult[] pushAsked = new ShadowActivity.IntentForResult[1];
        assertTrue(AppDriver.waitFor(() -> (pushAsked[0] = shadowOf(pushed).getNextStartedActivityForResult()) != null));
        assertEquals(LocationActivity.class.getName(), pushAsked[0].intent.getComponent().getClassName());

        // So does a group chat, the place sent and one received.
        URI rui = new URI.Builder("tel:+351910000002", "").build();
        GroupChatAPI groups = COMLibApp.comLibInstance().apis().groupChat();
        GroupChatInfo group = groups.injectGroupChatInvite(rui, "Climbing", Arrays.asList(rui));
        groups.injectIncomingGroupChatMessage(group.getUri(), rui, "Meet at the cape");
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(chats, "Climbing") != null));
        AppDriver.skipStartedActivities();
        AppDriver.clickableText(chats, "Climbing").performClick();
        Activity groupChat = Robolectric.buildActivity(GroupChatActivity.class, AppDriver.nextStarted(GroupChatActivity.class)).setup().get();
        RecyclerView groupMessages = groupChat.findViewById(R.id.chat_messages_list);
        AppDriver.idle(500);
        shadowOf(groupChat).receiveResult(openLocationScreen(groupChat).intent, Activity.RESULT_OK, picked(1, "Cabo da Roca"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(groupMessages, "Cabo da Roca") != null));
        COMLibApp.comLibInstance().apis().conversation().injectIncomingLocation(group.getUri(), 38.78, -9.5, 0f, "Lighthouse", "Cascais");
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(groupMessages, "Lighthouse") != null));
        // The chat list rows show the last place of each chat, not the location's file.
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(chats, "Lighthouse") != null && AppDriver.text(chats, "Belem Tower") != null));
        assertTrue(AppDriver.text(chats, "location.xml") == null);
        // A place without a name shows its address.
        COMLibApp.comLibInstance().apis().conversation().injectIncomingLocation(new URI.Builder("tel:+351910000003", "").build(),
                38.71, -9.14, 0f, "", "Rua Augusta");
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(chats, "Rua Augusta") != null));
    }

    /** Taps the chat's location button: the location screen is asked for. */
    private static ShadowActivity.IntentForResult openLocationScreen(Activity chat) {
        chat.findViewById(R.id.input_location_button).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(LocationActivity.class.getName(), asked.intent.getComponent().getClassName());
        return asked;
    }

    /** What the location screen's send answers for a location ([type] 0) or a place (1). */
    private static Intent picked(int type, String name) {
        return new Intent("com.ixvano.android.msg.intent.action.ACTION_SEND_LOCATION")
                .putExtra("com.ixvano.android.msg.intent.extra.EXTRA_LOCATION_TYPE", type)
                .putExtra("com.ixvano.android.msg.intent.extra.LOCATION_LATITUDE", 38.6916)
                .putExtra("com.ixvano.android.msg.intent.extra.LOCATION_LONGITUDE", -9.2160)
                .putExtra("com.ixvano.android.msg.intent.extra.LOCATION_PRECISION", 0f)
                .putExtra("com.ixvano.android.msg.intent.extra.LOCATION_NAME", name)
                .putExtra("com.ixvano.android.msg.intent.extra.EXTRA_LOCATION_ADDRESS", "Av. Brasilia, Lisboa");
    }

    /** The locations sent in the chat with the peer. */
    private static List<Location> sent() {
        List<Location> locations = new ArrayList<>();
        COMLibApp.comLibCoreInstance().apis().history().loadChat(entries -> {
            for (HistoryEntry entry : entries) {
                Object data = entry instanceof HistoryEntryData ? ((HistoryEntryData) entry).getData() : null;
                if (data instanceof Location && !((Location) data).isIncoming()) {
                    locations.add((Location) data);
                }
            }
        }, new URI.Builder(PEER, "").build(), null, true);
        return locations;
    }
}

/*
 * The test checks that the app follows the call engine's state. It opens the chat with a peer who
 * messaged and places a voice call from the toolbar, then drives that call through ringing,
 * answered and ended by injecting engine events. After each step it reads BlockingPolicy's active
 * call. An incoming call from a second peer is then ended unanswered and must leave one unread
 * history entry. Finally the Calls tab must list two rows, with the second peer above the first.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;
import com.google.android.material.tabs.TabLayout;
import com.ixvano.android.msg.calls.ui.CallsActivity;
import com.ixvano.android.msg.chats.ui.SingleChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import unnamed.BlockingPolicy;

/**
 * The app's calls go through the engine: a call placed from a chat is calling, rings, is answered
 * and ended by the peer as the network says, and the app follows; a call that comes in rings in the
 * app and, left unanswered, is missed; the Calls tab lists both peers from the history.
 */
@RunWith(RobolectricTestRunner.class)
public class CallEngineTest {

    private static final String PEER = "tel:+351910000001";

    @Test
    public void callsFollowTheEngineAndGoToTheCallLog() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        AppDriver.receiveMessage(PEER, "Call me");
        RecyclerView chats = main.get().findViewById(R.id.lv_chats);
        assertTrue(AppDriver.waitFor(() -> chats.getChildCount() == 1));
        AppDriver.skipStartedActivities();
        chats.getChildAt(0).performClick();
        Intent started = AppDriver.nextStarted(SingleChatActivity.class);
        ActivityController<SingleChatActivity> chat = Robolectric.buildActivity(SingleChatActivity.class, started).setup();
        AppDriver.idle(300);
        ((Toolbar) chat.get().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_call, 0);
        AppDriver.idle(300);
        // The call action opens a dialog, and the voice option is picked from it.
        AppDriver.clickableText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Voice call").performClick();
        // The calls screen's intent is only consumed here; the call itself is read from the engine
        // below.
        AppDriver.nextStarted(CallsActivity.class);

        CallAPI engine = COMLibApp.comLibInstance().apis().call();
        assertEquals(1, engine.getCalls().size());
        Call call = engine.getCalls().get(0);
        // Right after it is placed, the one call in the engine is outgoing, in the calling state,
        // and not yet answered.
        assertEquals(Call.State.STATE_CALLING, call.getState());
        assertFalse(call.getIncoming());
        assertTrue(call.getPeer().getUsername().endsWith("910000001"));
        assertFalse(BlockingPolicy.getActiveCall().isAnswered());
        engine.injectCallRinging(call.getId());
        engine.injectCallAnswered(call.getId());
        assertTrue(BlockingPolicy.getActiveCall().isAnswered());
        // Injecting a second answer for a call that is already answered returns false.
        assertFalse(engine.injectCallAnswered(call.getId()));
        engine.injectCallEnded(call.getId());
        assertFalse(BlockingPolicy.isCallOngoing());

        // The call arrives through the engine, so the app starts the calls screen by itself, and
        // that screen's intent is consumed.
        Call incoming = engine.injectIncomingCall(new URI.Builder("tel:+351910000002", "").build(), false);
        AppDriver.nextStarted(CallsActivity.class);
        assertTrue(BlockingPolicy.getActiveCall().isRinging());
        engine.injectCallEnded(incoming.getId());
        assertFalse(BlockingPolicy.isCallOngoing());
        // Ending the call without an answer must give this peer one unread entry of the entry type
        // passed as 8.
        assertEquals(1, COMLibApp.comLibCoreInstance().apis().history().getURIEntryTypeUnreadCount(incoming.getPeer(), 8));

        // The chat screen is torn down before the main screen switches to its Calls tab.
        chat.pause().stop().destroy();
        ((TabLayout) main.get().findViewById(R.id.tab_nav_tabs)).getTabAt(1).select();
        RecyclerView log = main.get().findViewById(R.id.rv_calls_log);
        assertTrue(AppDriver.waitFor(() -> log.getChildCount() == 2));
        // Keeping only digits and newlines makes the order check independent of number formatting;
        // for example, "+351 910 000 002" becomes "351910000002", which contains "910000002".
        String rows = AppDriver.texts(log).replaceAll("[^0-9\n]", "");
        // The call that came in later is expected higher in the log.
        assertTrue(rows, rows.indexOf("910000002") < rows.indexOf("910000001"));
    }
}

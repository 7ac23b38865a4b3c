/*
 * Opens a chat from a received message and places calls through its toolbar call action, choosing
 * the kind in the dialog that pick reads. The video call screen is checked for the peer's number
 * and the Calling state. The same action again must show the on-call toast and leave one call in
 * the engine. Ringing and answer are injected into the engine to bring the screen to Connected,
 * and hang-up must empty the engine's calls and finish the screen. The chat is then paused and
 * resumed, and a voice call is placed without video.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.api.CallAPI;
import com.ixvano.android.msg.calls.ui.CallsActivity;
import com.ixvano.android.msg.chats.ui.SingleChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The chat's call action offers a voice and a video call: the video call's screen opens and stays,
 * shows the peer and the call's state as the peer's side goes, and the hang-up button ends the call
 * and closes it. A second call while the call is on is not placed. The voice call is a voice call.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceCallTest {

    @Test
    public void aCallPlacedFromTheChatShowsOnTheCallScreenUntilHungUp() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        AppDriver.receiveMessage("tel:+351910000001", "Call me");
        RecyclerView chats = main.get().findViewById(R.id.lv_chats);
        assertTrue(AppDriver.waitFor(() -> chats.getChildCount() == 1));
        AppDriver.skipStartedActivities();
        chats.getChildAt(0).performClick();
        ActivityController<SingleChatActivity> chatScreen = Robolectric.buildActivity(SingleChatActivity.class, AppDriver.nextStarted(SingleChatActivity.class)).setup();
        Activity chat = chatScreen.get();
        AppDriver.idle(500);
        Menu menu = ((Toolbar) chat.findViewById(R.id.toolbar)).getMenu();
        menu.performIdentifierAction(R.id.action_call, 0);
        pick("Video call");
        ActivityController<CallsActivity> screen = Robolectric.buildActivity(CallsActivity.class, AppDriver.nextStarted(CallsActivity.class)).setup();
        AppDriver.idle(500);
        assertFalse(screen.get().isFinishing());
        View view = screen.get().getWindow().getDecorView();
        // Texts are joined with newlines, so the peer's formatted number has to come first and
        // Calling… directly after it.
        assertTrue(AppDriver.texts(view), AppDriver.texts(view).startsWith("+351 910 000 001\nCalling…"));
        CallAPI engine = COMLibApp.comLibInstance().apis().call();
        Call call = engine.getCalls().get(0);
        assertEquals(Call.MediaStatus.MEDIASTATUS_ACTIVE, call.getVideoStatus());

        // A second video call while the first is on must be refused, with the on-call toast and
        // still exactly one call.
        menu.performIdentifierAction(R.id.action_call, 0);
        pick("Video call");
        assertEquals(chat.getString(R.string.call_on_call_with_contact), ShadowToast.getTextOfLatestToast());
        assertEquals(1, engine.getCalls().size());

        engine.injectCallRinging(call.getId());
        engine.injectCallAnswered(call.getId());
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(view).contains("0:0") && AppDriver.texts(view).contains("Connected")));
        screen.get().findViewById(R.id.iv_call_terminate).performClick();
        // Hang-up empties the engine at once and is checked without waiting, while the screen's
        // finishing is awaited.
        assertTrue(engine.getCalls().isEmpty());
        assertTrue(AppDriver.waitFor(() -> screen.get().isFinishing()));

        // The call that ended is gone from the engine, so index 0 below is the new voice call.
        chatScreen.pause().resume();
        menu.performIdentifierAction(R.id.action_call, 0);
        pick("Voice call");
        AppDriver.nextStarted(CallsActivity.class);
        // A video status of MEDIASTATUS_NONE is what marks the call as voice only.
        assertEquals(Call.MediaStatus.MEDIASTATUS_NONE, engine.getCalls().get(0).getVideoStatus());
    }

    /**
     * Lets the dialog appear, then taps the option with the given text in the latest dialog.
     */
    private static void pick(String choice) {
        AppDriver.idle(300);
        AppDriver.clickableText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice).performClick();
    }
}

/*
 * Injects incoming calls into the call engine one after another and checks both the call screen
 * and the call notification. The first call, voice only, is answered on screen and ended from the
 * notification. The second, offered with video, is rejected on screen. The third is answered and
 * ended from the notification, and the fourth is rejected there. Button colours are read with
 * InCallControlsTest.colour, and each step also checks the engine's own call list or call state.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;
import com.ixvano.android.msg.calls.ui.CallsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * A call that comes in opens the incoming call screen: it shows the caller ringing and answers
 * (its controls then become the call's) or rejects the call, each button in a colour of its own;
 * the call's notification answers, rejects and ends calls too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IncomingCallTest {

    @Test
    public void anIncomingCallIsAnsweredOrRejectedFromItsScreenAndNotification() throws Exception {
        AppDriver.openMainScreen("+351912345678");
        // Camera permission is granted as well as audio, because the later calls are offered with
        // video.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        CallAPI engine = COMLibApp.comLibInstance().apis().call();
        // A false second argument makes a voice call, whose screen hides the video answer button;
        // calls injected with true show that button.
        Call voice = engine.injectIncomingCall(peer("+351910000002"), false);
        ActivityController<CallsActivity> screen = Robolectric.buildActivity(CallsActivity.class, AppDriver.nextStarted(CallsActivity.class)).setup();
        AppDriver.idle(300);
        View view = screen.get().getWindow().getDecorView();
        // The caller's number is shown grouped and followed by the ringing state; the whole screen
        // text doubles as the failure message.
        assertTrue(AppDriver.texts(view), AppDriver.texts(view).startsWith("+351 910 000 002\nRinging…"));
        assertEquals(View.GONE, screen.get().findViewById(R.id.rl_answer_call_video_container).getVisibility());
        int answer = InCallControlsTest.colour(screen.get().findViewById(R.id.iv_answer_call_voice));
        assertNotEquals(answer, InCallControlsTest.colour(screen.get().findViewById(R.id.iv_reject_call)));
        screen.get().findViewById(R.id.iv_answer_call_voice).performClick();
        // The answer shows in the engine as soon as the click returns, with no wait.
        assertEquals(Call.State.STATE_CONNECTED, engine.getCall(voice.getId()).getState());
        // The screen then switches to the in-call controls, so the test polls until the hang-up
        // button is shown.
        assertTrue(AppDriver.waitFor(() -> screen.get().findViewById(R.id.iv_call_terminate) != null && screen.get().findViewById(R.id.iv_call_terminate).isShown()));
        tapNotificationAction("End call");
        assertTrue(engine.getCalls().isEmpty());
        assertTrue(AppDriver.waitFor(() -> screen.get().isFinishing()));

        Call rejected = engine.injectIncomingCall(peer("+351910000003"), true);
        ActivityController<CallsActivity> second = Robolectric.buildActivity(CallsActivity.class, AppDriver.nextStarted(CallsActivity.class)).setup();
        AppDriver.idle(300);
        int answerVideo = InCallControlsTest.colour(second.get().findViewById(R.id.iv_answer_call_video));
        assertTrue(second.get().findViewById(R.id.iv_answer_call_video).isShown() && answerVideo != answer);
        assertNotEquals(answerVideo, InCallControlsTest.colour(second.get().findViewById(R.id.iv_reject_call)));
        second.get().findViewById(R.id.iv_reject_call).performClick();
        assertTrue(engine.getCalls().isEmpty());
        // No unread history entry of type 8 is left for the rejected caller.
        assertEquals(0, COMLibApp.comLibCoreInstance().apis().history().getURIEntryTypeUnreadCount(rejected.getPeer(), 8));
        assertTrue(AppDriver.waitFor(() -> second.get().isFinishing()));

        Call video = engine.injectIncomingCall(peer("+351910000004"), true);
        tapNotificationAction("Answer");
        assertEquals(Call.State.STATE_CONNECTED, engine.getCall(video.getId()).getState());
        // Answering a video call from the notification answers it with video active.
        assertEquals(Call.MediaStatus.MEDIASTATUS_ACTIVE, engine.getCall(video.getId()).getVideoStatus());
        tapNotificationAction("End call");
        engine.injectIncomingCall(peer("+351910000005"), false);
        tapNotificationAction("Reject");
        assertTrue(engine.getCalls().isEmpty());
    }

    private static URI peer(String number) {
        return new URI.Builder("tel:" + number, "").build();
    }

    /** Taps the action [title] of the call's notification. */
    private static void tapNotificationAction(String title) throws Exception {
        NotificationManager manager = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // A one-element array lets the lambda record each action it checks; anyMatch stops at the
        // first match, so found[0] then holds that action.
        Notification.Action[] found = new Notification.Action[1];
        assertTrue(title, AppDriver.waitFor(() -> shadowOf(manager).getAllNotifications().stream()
                .filter(n -> n.actions != null).flatMap(n -> java.util.Arrays.stream(n.actions))
                .anyMatch(a -> title.contentEquals((found[0] = a).title))));
        // Sends the action's pending intent, as a tap would, and idles so the app handles it
        // before the caller's next check.
        found[0].actionIntent.send();
        AppDriver.idle(300);
    }
}

/*
 * Drives the call through the CallAPI engine's inject methods and checks both the screen and the
 * engine's state after each step. The calls screen is kept as an ActivityController, so intents
 * the app starts for it later reach the same instance through newIntent.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * In an answered voice call the peer's request for video is shown and declined; our own request
 * (the video button) is withdrawn with a second tap, asked again and, once the peer accepts, the
 * call is a video call.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoUpgradeTest {

    @Test
    public void aVoiceCallIsTurnedIntoAVideoCall() {
        AppDriver.openMainScreen("+351912345678");
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        CallAPI engine = COMLibApp.comLibInstance().apis().call();
        // The incoming call from the peer opens the calls screen.
        Call call = engine.injectIncomingCall(new URI.Builder("tel:+351910000002", "").build(), false);
        ActivityController<CallsActivity> screen = Robolectric.buildActivity(CallsActivity.class, AppDriver.nextStarted(CallsActivity.class)).setup();
        AppDriver.idle(300);
        screen.get().findViewById(R.id.iv_answer_call_voice).performClick();
        assertTrue(AppDriver.waitFor(() -> screen.get().findViewById(R.id.iv_video_call_share) != null
                && screen.get().findViewById(R.id.iv_video_call_share).isShown()));
        View video = screen.get().findViewById(R.id.iv_video_call_share);
        View waiting = screen.get().findViewById(R.id.pw_video_upgrade);

        engine.injectVideoUpgradeRequest(call.getId());
        // The request starts the calls screen again; its intent goes to the open screen as a new
        // intent.
        screen.newIntent(AppDriver.nextStarted(CallsActivity.class));
        AppDriver.idle(300);
        assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("wants to turn this into a video call"));
        AppDriver.clickableText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Decline").performClick();
        AppDriver.idle(300);
        // After the decline no upgrade is pending and the call still has no video.
        assertEquals(0, engine.getVideoUpgradeState(call.getId()));
        assertEquals(Call.MediaStatus.MEDIASTATUS_NONE, engine.getCall(call.getId()).getVideoStatus());

        video.performClick();
        // The first tap asks for video: the upgrade state becomes 1 and the waiting indicator
        // shows.
        assertEquals(1, engine.getVideoUpgradeState(call.getId()));
        assertTrue(AppDriver.waitFor(waiting::isShown));
        video.performClick();
        // A second tap withdraws the request, back to state 0.
        assertEquals(0, engine.getVideoUpgradeState(call.getId()));
        assertTrue(AppDriver.waitFor(() -> !waiting.isShown()));
        video.performClick();
        // A third tap asks again, and the peer's acceptance makes the video active.
        engine.injectVideoUpgradeAnswer(call.getId(), true);
        assertEquals(Call.MediaStatus.MEDIASTATUS_ACTIVE, engine.getCall(call.getId()).getVideoStatus());
        // The video button gives way to the hide-video one.
        assertTrue(AppDriver.waitFor(() -> !video.isShown() && screen.get().findViewById(R.id.iv_call_hide_video_call).isShown()));
    }
}

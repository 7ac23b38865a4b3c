/*
 * The test answers an incoming call by voice on the calls screen and then checks the call
 * receivers. It sends picture-in-picture microphone broadcasts to PIPActionsReceiver and reads the
 * engine's mute state after each one. It then changes the ringer mode and broadcasts the change,
 * and RingerModeState must report the new mode.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;
import com.ixvano.android.msg.calls.receiver.PIPActionsReceiver;
import com.ixvano.android.msg.calls.ui.CallsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.BlockingPolicy;
import unnamed.RingerModeState;

/**
 * The call receivers: the picture-in-picture microphone action mutes and unmutes the call (an
 * action without a peer is ignored); a change of the ringer mode is followed.
 */
@RunWith(RobolectricTestRunner.class)
public class CallReceiversTest {

    @Test
    public void theReceiversActOnTheCall() {
        AppDriver.openMainScreen("+351912345678");
        // The microphone permission is granted before the call is answered by voice.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CallAPI engine = COMLibApp.comLibInstance().apis().call();
        Call call = engine.injectIncomingCall(new URI.Builder("tel:+351910000002", "").build(), false);
        Activity screen = Robolectric.buildActivity(CallsActivity.class, AppDriver.nextStarted(CallsActivity.class)).setup().get();
        AppDriver.idle(300);
        screen.findViewById(R.id.iv_answer_call_voice).performClick();
        AppDriver.idle(300);

        // This first broadcast has no call_action_peer extra, so the call must stay unmuted.
        Intent mic = new Intent(AppDriver.app(), PIPActionsReceiver.class).setAction("call_action_pip_audio_mic");
        AppDriver.app().sendBroadcast(mic);
        AppDriver.idle(300);
        assertFalse(engine.isMuted(call.getId()));
        // With the active call's peer info added, each send toggles the mute state: the first
        // mutes the call and the second unmutes it.
        mic.putExtra("call_action_peer", BlockingPolicy.getActiveCall().getPeerInfo());
        AppDriver.app().sendBroadcast(mic);
        assertTrue(AppDriver.waitFor(() -> engine.isMuted(call.getId())));
        AppDriver.app().sendBroadcast(mic);
        assertTrue(AppDriver.waitFor(() -> !engine.isMuted(call.getId())));

        ((AudioManager) AppDriver.app().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        AppDriver.app().sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        assertTrue(AppDriver.waitFor(() -> RingerModeState.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE));
    }
}

/*
 * Toggles the microphone mute state of an active call in response to a picture-in-picture
 * broadcast. The intent must carry the one supported action and a peer extra. The call is looked
 * up for that peer, and its mute flag is flipped through the calls manager. Any other action, a
 * missing peer, or a peer without an active call is logged and ignored.
 */
package com.ixvano.android.msg.calls.receiver;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvano.android.msg.SafeBroadcastReceiver;
import com.ixvano.android.msg.calls.CallsManager;

import unnamed.ActiveCall;
import unnamed.CallsOngoingState;
import unnamed.PeerIdentifier;
import unnamed.Logger2;

/**
 * Receiver for picture in picture actions of active calls
 *
 */
public class PIPActionsReceiver extends SafeBroadcastReceiver {

    private static final String LOG_TAG = "PIPActionsReceiver";

    @Override
    public final void onValidIntentReceived(@Nullable Context context, @NonNull Intent intent) {
        if (!"call_action_pip_audio_mic".equals(intent.getAction())) {
            Logger2.error(LOG_TAG, "onValidIntentReceived", "Unsupported action for PIP. Action " +
                    intent.getAction());
            return;
        }
        PeerIdentifier peer = intent.getParcelableExtra("call_action_peer");
        if (peer == null) {
            Logger2.info(LOG_TAG, "onValidIntentReceived", "Peer was null. Ignoring...");
            return;
        }
        ActiveCall call = CallsOngoingState.getCallForPeer(peer);
        if (call == null) {
            Logger2.info(LOG_TAG, "onValidIntentReceived", "No call active for existing peer. Ignoring...");
            return;
        }
        Logger2.info(LOG_TAG, "onValidIntentReceived", "Going to update mic state from PIP for uri " + peer);
        // Sets the opposite of the call's current mute flag, so a muted call becomes unmuted and
        // an unmuted one becomes muted.
        CallsManager.getInstance().setMuted(call.getCallId(), !call.isMuted());
    }
}

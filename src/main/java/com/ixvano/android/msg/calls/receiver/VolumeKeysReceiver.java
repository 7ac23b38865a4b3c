/*
 * Handles volume-change and screen-off broadcasts by logging the volume value when the intent
 * carries it. It then checks the current call and, when one exists with state 1, logs a silencing
 * message and reads the call's URI through the calls manager path.
 */
package com.ixvano.android.msg.calls.receiver;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvano.android.msg.SafeBroadcastReceiver;
import com.ixvano.android.msg.calls.CallsManager;

import unnamed.CallsOngoingState;
import unnamed.CallRequest;
import unnamed.CallsController;
import unnamed.Logger2;

/**
 * Intent receiver for Volume change & Screen Off events.<br>
 * Logs these events while a call is incoming.
 *
 */
public class VolumeKeysReceiver extends SafeBroadcastReceiver {

    private static final String LOG_TAG = "VolumeKeysReceiver";

    @Override
    public final void onValidIntentReceived(@Nullable Context context, @NonNull Intent intent) {
        // Only volume changes and screen off are handled
        if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction()) ||
                "android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
            // Only the volume extra's presence decides whether a value is logged, so the 0 default
            // is never printed; intents without the extra, such as screen-off, skip this log.
            if (intent.hasExtra("android.media.EXTRA_VOLUME_STREAM_VALUE")) {
                int volume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0);
                Logger2.info(LOG_TAG, "onValidIntentReceived", "Action : " + intent.getAction() + " / volume : " + volume);
            }
            CallRequest currentCall = CallsOngoingState.getCurrentCall();
            // The check runs for both actions, whether or not a volume was logged; when there is
            // no current call, nothing more happens.
            if (currentCall != null && currentCall.getState() == 1) {
                Logger2.info(LOG_TAG, "onValidIntentReceived", "Silencing incoming call");
                CallsController callsManager = CallsManager.getInstance();
                currentCall.getUri();
            }
        }
    }
}

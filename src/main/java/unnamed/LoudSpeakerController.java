/*
 * Controls the device speakerphone through the platform service for the supported call types.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.sdk.platform.PlatformService;

public final class LoudSpeakerController implements LoudSpeaker {
    @Override
    public final boolean isSupportedCallType(@ActiveCall.CallType int callType) {
        // Only call types 1 and 3 are supported; every other type returns false.
        return callType == 1 || callType == 3;
    }

    @Override
    public final boolean isLoudSpeakerOn() {
        boolean isSpeakerOn = PlatformService.getInstance().isSpeakerphoneOn();
        LogHelper.logBoolean("isSpeakerOn=", "LoudSpeakerVoipImpl", "isLoudSpeakerOn", isSpeakerOn);
        return isSpeakerOn;
    }

    @Override
    public final void setLoudSpeakerOn(boolean enabled, @NonNull SpeakerStateListener voipControlListener) {
        AppLog.debug("LoudSpeakerVoipImpl", "setLoudSpeakerOn", "value=" + enabled);
        PlatformService.getInstance().setSpeakerphoneOn(enabled);
        // The listener gets the state read back from the platform, not the requested value, so it
        // reflects what the device actually did.
        voipControlListener.onSpeakerStateChanged(isLoudSpeakerOn());
    }
}

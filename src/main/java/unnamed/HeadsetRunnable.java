package unnamed;

import com.ixvano.android.msg.calls.CallsManager;

/**
 * What the headset's media button does on the incoming call controls: it answers a ringing call and
 * ends a call that was already answered. {@code source} tells which control passed the press on,
 * logged with it.
 */
public final class HeadsetRunnable implements Runnable {
    private final IngoingCallControlFragment fragment;
    private final int source;

    public HeadsetRunnable(IngoingCallControlFragment fragment, int source) {
        this.fragment = fragment;
        this.source = source;
    }

    @Override
    public void run() {
        ActiveCall call = CallsOngoingState.getActiveCall();
        if (call == null) {
            AppLog.debug(fragment.tag, "headsetMediaButtonPressed", "no active call (source=" + source + ")");
            return;
        }
        if (call.isRinging()) {
            if (!fragment.callActionsDisabled) {
                fragment.answerCall();
            }
        } else {
            CallsManager.getInstance().terminateCall(call.getCallId());
        }
    }
}

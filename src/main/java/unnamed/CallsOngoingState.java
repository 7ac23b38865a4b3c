package unnamed;

import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;
import com.ixvano.android.msg.BaseActivity;
import com.ixvano.android.msg.calls.ui.BaseCallActivity;

/** The state of the calls in progress, as the chat and call screens ask for it (kept by {@link BlockingPolicy}). */
public final class CallsOngoingState {
    private CallsOngoingState() {
    }

    /** The call in progress the user is in, or null. */
    @Nullable
    public static ActiveCall getActiveCall() {
        return BlockingPolicy.getActiveCall();
    }

    /** Whether any call is in progress. */
    public static boolean isCallOngoing() {
        return BlockingPolicy.isCallOngoing();
    }

    /** Whether a call with the peer [uri] is in progress. */
    public static boolean isCallOngoing(@Nullable URI uri) {
        return BlockingPolicy.findCall(uri) != null;
    }

    /** The call in progress the user is in (the one the call screens show), or null. */
    @Nullable
    public static CallSession getCurrentCall() {
        return BlockingPolicy.getCurrentCall();
    }

    /** The call in progress with the peer {@code peer}, or null. */
    @Nullable
    public static ActiveCall getCallForPeer(@Nullable PeerIdentifier peer) {
        return peer instanceof CallInfo ? BlockingPolicy.findCall((CallInfo) peer) : null;
    }

    /** Whether the call in progress the user is in is a video call. */
    public static boolean isVideoCall() {
        ActiveCall call = getActiveCall();
        return call != null && call.isVideoCall();
    }

    /** Whether the call in progress the user is in is an incoming call that rings. */
    public static boolean isRinging() {
        ActiveCall call = getActiveCall();
        return call != null && call.isRinging();
    }

    /**
     * Whether the call controls (speaker, answer, reject) can be used: a call is in progress and
     * this side does not hold it.
     */
    public static boolean canToggleSpeaker() {
        ActiveCall call = getActiveCall();
        return call != null && call.isOngoing() && !call.isOnLocalHold();
    }

    /** Whether the screen of the call in progress is in front. */
    public static boolean isOngoingVisible() {
        return isCallOngoing() && BaseActivity.currentActivity instanceof BaseCallActivity;
    }
}

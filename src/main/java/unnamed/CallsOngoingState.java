package unnamed;

import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;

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
}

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
}

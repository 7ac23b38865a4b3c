package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A call in progress as the content share and video screens see it: an {@link ActiveCall} with
 * what those screens track beside it, kept by call id for the whole process: the orientation and
 * rotation of its camera, which camera it uses, whether a video upgrade is pending, and the state
 * of its enriched calling session (active, peer capable, established). {@link #of(ActiveCall)}
 * gives the session of a call; the state the screens set stays with the call id.
 */
public final class CallSession extends ActiveCall {

    /** No request of the call is pending. */
    public static final int STATE_IDLE = 0;
    /** This side asked the peer to upgrade the call to video. */
    public static final int STATE_UPGRADE_REQUESTED = 1;
    /** The peer asks to upgrade the call to video; the user did not answer yet. */
    public static final int STATE_UPGRADE_INCOMING = 2;

    /** What is kept per call id. */
    private static final class Extras {
        volatile int state = STATE_IDLE;
        volatile int orientation;
        volatile int cameraRotation;
        volatile int cameraId = 1;
        volatile boolean videoCaptureEnabled = true;
        volatile boolean enrichedActive;
        volatile boolean enrichedCapable;
        volatile boolean enrichedEstablished;
    }

    private static final Map<String, Extras> EXTRAS = new ConcurrentHashMap<>();
    private static final Set<String> UPGRADES = ConcurrentHashMap.newKeySet();
    private static final Set<String> MUTED = ConcurrentHashMap.newKeySet();

    @NonNull
    private final ActiveCall call;

    private CallSession(@NonNull ActiveCall call) {
        this.call = call;
    }

    /** The session of [call], null for a null call. */
    @Nullable
    public static CallSession of(@Nullable ActiveCall call) {
        if (call == null) {
            return null;
        }
        if (call instanceof CallSession) {
            return (CallSession) call;
        }
        return new CallSession(call);
    }

    /** Whether a video upgrade of the call with id [callId] is pending. */
    public static boolean isUpgradePending(@Nullable String callId) {
        return callId != null && UPGRADES.contains(callId);
    }

    /** Records whether a video upgrade of the call with id [callId] is pending. */
    public static void setUpgradePending(@NonNull String callId, boolean pending) {
        if (pending) {
            UPGRADES.add(callId);
        } else {
            UPGRADES.remove(callId);
        }
    }

    /** The request state of the call with id [callId] ({@link #STATE_IDLE} when unknown). */
    public static int stateOf(@Nullable String callId) {
        Extras extras = callId == null ? null : EXTRAS.get(callId);
        return extras == null ? STATE_IDLE : extras.state;
    }

    /** Whether the microphone is muted in the call with id [callId]. */
    public static boolean isMuted(@Nullable String callId) {
        return callId != null && MUTED.contains(callId);
    }

    /** Records whether the microphone is muted in the call with id [callId]. */
    public static void setMuted(@NonNull String callId, boolean muted) {
        if (muted) {
            MUTED.add(callId);
        } else {
            MUTED.remove(callId);
        }
    }

    /** Forgets what was kept for the call with id [callId] (the call ended). */
    public static void forget(@NonNull String callId) {
        EXTRAS.remove(callId);
        UPGRADES.remove(callId);
        MUTED.remove(callId);
    }

    @NonNull
    private Extras extras() {
        Extras extras = EXTRAS.get(getCallId());
        if (extras == null) {
            extras = new Extras();
            Extras previous = ((ConcurrentHashMap<String, Extras>) EXTRAS).putIfAbsent(getCallId(), extras);
            if (previous != null) {
                extras = previous;
            }
        }
        return extras;
    }

    /** The call this session shows. */
    @NonNull
    public ActiveCall getCall() {
        return call;
    }

    // region ActiveCall

    @Override
    public boolean hasNoAudio() {
        return call.hasNoAudio();
    }

    @NonNull
    @Override
    public CallDefinitions.CallType getCallType() {
        return call.getCallType();
    }

    @Override
    public int getDirection() {
        return call.getDirection();
    }

    @NonNull
    @Override
    public String getCallId() {
        return call.getCallId();
    }

    @Override
    public int getCallKind() {
        return call.getCallKind();
    }

    @NonNull
    @Override
    public List getParticipants() {
        return call.getParticipants();
    }

    @Override
    public CallInfo getPeerInfo() {
        return call.getPeerInfo();
    }

    @Override
    public int getTechnology() {
        return call.getTechnology();
    }

    @NonNull
    @Override
    public URI getPeer() {
        return call.getPeer();
    }

    @Override
    public boolean isOngoing() {
        return call.isOngoing();
    }

    @Override
    public boolean isAnswered() {
        return call.isAnswered();
    }

    @Override
    public boolean isOnLocalHold() {
        return call.isOnLocalHold();
    }

    @Override
    public boolean isOnRemoteHold() {
        return call.isOnRemoteHold();
    }

    @Override
    public boolean isVideoCall() {
        return call.isVideoCall();
    }

    // endregion

    /** Whether the call is incoming. */
    public boolean getIncoming() {
        return getDirection() == 1;
    }

    /** Whether the call has ended. */
    public boolean isTerminated() {
        return !isOngoing();
    }

    /** Whether the call carries audio only. */
    public boolean isAudioOnly() {
        return !isVideoCall();
    }

    /** The number of video streams of the call: one for a video call, none otherwise. */
    public int getVideoCount() {
        return isVideoCall() ? 1 : 0;
    }

    /** Whether the call can carry video: it is not a call of the phone network. */
    public boolean hasVideoCapability() {
        return getTechnology() != 2;
    }

    /** Whether this device may send video in this call (a camera is there and not turned off). */
    public boolean isVideoCaptureEnabled() {
        return hasVideoCapability() && extras().videoCaptureEnabled;
    }

    public void setVideoCaptureEnabled(boolean enabled) {
        extras().videoCaptureEnabled = enabled;
    }

    /** Sets the request state of the call ({@link #STATE_IDLE}, {@link #STATE_UPGRADE_INCOMING}...). */
    public void setState(int state) {
        extras().state = state;
        setUpgradePending(getCallId(), state != STATE_IDLE);
    }

    /** The screen orientation the call's video was last set up for. */
    public int getOrientation() {
        return extras().orientation;
    }

    public void setOrientation(int orientation) {
        extras().orientation = orientation;
    }

    /** The rotation of the call's camera, in degrees. */
    public int getCameraRotation() {
        return extras().cameraRotation;
    }

    public void setCameraRotation(int rotation) {
        extras().cameraRotation = rotation;
    }

    /** The camera the call captures with: 1 front, 0 back. */
    public int getCameraId() {
        return extras().cameraId;
    }

    public void setCameraId(int cameraId) {
        extras().cameraId = cameraId;
    }

    /** Whether an enriched calling session of the call is active. */
    public boolean isActive() {
        return extras().enrichedActive;
    }

    /** Whether the peer can take part in an enriched calling session. */
    public boolean isCapable() {
        return extras().enrichedCapable;
    }

    /** Whether the enriched calling session of the call is established. */
    public boolean isEstablished() {
        return extras().enrichedEstablished;
    }

    /** Records the state of the enriched calling session of the call. */
    public void setEnrichedState(boolean active, boolean capable, boolean established) {
        Extras extras = extras();
        extras.enrichedActive = active;
        extras.enrichedCapable = capable;
        extras.enrichedEstablished = established;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ActiveCall)) {
            return false;
        }
        return getCallId().equals(((ActiveCall) other).getCallId());
    }

    @Override
    public int hashCode() {
        return getCallId().hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "CallSession{" + call + ", state=" + getState() + "}";
    }
}

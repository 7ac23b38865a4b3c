package unnamed;

import androidx.annotation.Nullable;

/**
 * What the call composer knows of the peer it composes a call to: the peer's announced
 * capabilities ({@link CapabilityInfo}, null while unknown) and the call already running with the
 * peer ({@link CallSession}, null when there is none). {@link
 * EnrichedCallUtils#getEnrichedCallMode(PeerCapabilities)} derives the enriched calling mode from
 * the session; the feature checks tell which composer tools the peer can receive.
 */
public final class PeerCapabilities {

    @Nullable
    private final CapabilityInfo capabilities;

    @Nullable
    private final CallSession session;

    public PeerCapabilities(@Nullable CapabilityInfo capabilities, @Nullable CallSession session) {
        this.capabilities = capabilities;
        this.session = session;
    }

    /** The peer's capabilities, null while unknown. */
    @Nullable
    public CapabilityInfo getCapabilities() {
        return capabilities;
    }

    /** The call running with the peer, null when there is none. */
    @Nullable
    public CallSession getSession() {
        return session;
    }

    /** Whether the peer can receive a composed (enriched) call. */
    public boolean hasCallComposer() {
        return capabilities != null && capabilities.capabilities != null
                && capabilities.hasCapability(CapabilityType.ENRICHED_CALL);
    }

    /** Whether the peer can take part in a shared map. */
    public boolean hasSharedMap() {
        return capabilities != null && capabilities.capabilities != null
                && capabilities.hasCapability(CapabilityType.SHARED_MAP);
    }

    /** Whether the peer can take part in a shared sketch. */
    public boolean hasSharedSketch() {
        return capabilities != null && capabilities.capabilities != null
                && capabilities.hasCapability(CapabilityType.SHARED_SKETCH);
    }
}

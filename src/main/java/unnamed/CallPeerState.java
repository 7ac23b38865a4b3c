package unnamed;

import androidx.annotation.Nullable;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;

/**
 * What the peer of a call sent with it (enriched call): its call composer data (subject,
 * importance, picture, location) and the transfer of the picture, if any.
 */
public final class CallPeerState {
    @Nullable
    public final URI peer;
    @Nullable
    public final EnrichedCallingCallComposer composer;
    @Nullable
    public final FileTransferInfo fileTransfer;

    public CallPeerState(@Nullable URI peer, @Nullable EnrichedCallingCallComposer composer,
            @Nullable FileTransferInfo fileTransfer) {
        this.peer = peer;
        this.composer = composer;
        this.fileTransfer = fileTransfer;
    }

    /** The same as {@link #composer}. */
    public EnrichedCallingCallComposer getComposerData() {
        return composer;
    }

    @Override
    public String toString() {
        return "CallPeerState{peer=" + peer + ", composer=" + composer + "}";
    }
}

package unnamed;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GenericFileTransferAPI;

/**
 * Follows the state of the file transferred during a call (for example the picture of an enriched
 * call), told each of its changes.
 */
public interface CallStateHolder extends GenericFileTransferAPI.StateChangedCallback {

    /** What the peer {@code uri} sent with its call, or null when nothing is known. */
    CallPeerState getPeerState(URI uri);
}

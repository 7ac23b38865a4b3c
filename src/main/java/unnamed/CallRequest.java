package unnamed;

import com.dortatra.wcl.URI;

/**
 * A call as the call receivers and the enriched call views ask for it (an {@link ActiveCall}):
 * its peer and its state.
 */
public interface CallRequest {

    /** The peer of the call. */
    URI getUri();

    /** The state of the call (1 while it rings). */
    int getState();
}

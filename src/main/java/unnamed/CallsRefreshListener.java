package unnamed;

import com.dortatra.wcl.URI;

/**
 * Told of a yes/no result about a peer URI (a capability became available, a check or operation
 * succeeded). The callers name the callback in several ways; each listener overrides the form it
 * is called through, the others do nothing.
 */
public interface CallsRefreshListener {
    /** A capability of the peer changed; available says whether it is now there. */
    default void onCapabilityChanged(URI uri, boolean available) {
    }

    /** The result for the peer: available or not. */
    default void onUriResult(URI uri, boolean available) {
    }

    /** The outcome of a dialog about the peer: accepted or not. */
    default void onDialogResult(URI uri, boolean accepted) {
    }

    /** A blacklist operation on the peer ended; success says whether it worked. */
    default void onBlacklistOperation(URI uri, boolean success) {
    }
}

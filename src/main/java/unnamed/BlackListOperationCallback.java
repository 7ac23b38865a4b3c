package unnamed;

import com.dortatra.wcl.URI;

/**
 * Result of a {@link BlackListManagerImpl} request, on a background thread: whether an unblock
 * worked, or whether a checked peer is blocked. A callback overrides the form it asked for.
 */
public interface BlackListOperationCallback {
    /** An unblock (or block) of the peer ended; success says whether the list changed. */
    default void onBlacklistOperation(URI uri, boolean success) {
    }

    /** Answer to {@link BlackListManagerImpl#checkBlocked}. */
    default void onBlockedStateChecked(URI uri, boolean blocked) {
    }
}

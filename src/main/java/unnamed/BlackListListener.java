package unnamed;

import com.dortatra.wcl.URI;

import java.util.List;

/**
 * Told by {@link BlackListManagerImpl} when peers are blocked or unblocked, on a background
 * thread. Both forms are called for each change; a listener overrides the one it uses.
 */
public interface BlackListListener {
    /** The peers whose blocked state changed. */
    default void onBlackListChanged(List<URI> uris) {
    }

    /** One peer's new blocked state. */
    /** The contact at {@code uri} was blocked. */
    default void onContactBlocked(URI uri) {
    }

    default void onBlockedStateChanged(URI uri, boolean blocked) {
        onPeerStatusChanged(uri, blocked);
    }

    /** Same as {@link #onBlockedStateChanged(URI, boolean)}, under the name the chat details take it by. */
    default void onPeerStatusChanged(URI uri, boolean blocked) {
    }
}
